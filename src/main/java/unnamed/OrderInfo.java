/*
 * Carries one bookmark: its own id, the book's id and name, a title and the bookmark point, plus
 * an app version. Every field except appVersion can be read back.
 */
package unnamed;

/**
 * Data holder for a bookmark. The no-arg constructor leaves every field null.
 */
public class OrderInfo {

    private Integer bookmarkId;
    private Integer bookId;
    private String bookName;
    private String title;
    /**
     * Kept as a String; this class does not parse or check its format.
     */
    private String bookmarkPoint;
    private Integer appVersion;

    public OrderInfo() {

    }

    /**
     * Each argument passes through its setter, and the setters only assign, so nulls and any other
     * values are stored unchanged.
     */
    public OrderInfo(Integer bookmarkId, Integer bookId, String bookName, String title, String bookmarkPoint, Integer appVersion) {
        setBookmarkId(bookmarkId);
        setBookId(bookId);
        setBookName(bookName);
        setTitle(title);
        setBookmarkPoint(bookmarkPoint);
        setAppVersion(appVersion);
    }

    public Integer getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(Integer bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setBookmarkPoint(String bookmarkPoint) {
        this.bookmarkPoint = bookmarkPoint;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * App version has a setter but no getter in this class.
     */
    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookmarkPoint() {
        return bookmarkPoint;
    }

    public String getTitle() {
        return title;
    }
}
