/*
 * Carries one book's title, author, cover image bytes, id, intro and app version, set through the
 * constructor or the setters.
 */
package unnamed;

/**
 * Data holder whose fields are all nullable. Only bookName, author and intro have getters.
 */
public class MediaItem {

    private String bookName;
    private String author;
    /**
     * The array reference is stored as given, so later changes to the caller's array show here
     * too.
     */
    private byte[] image;
    private Integer bookId;
    private String intro;
    private Integer appVersion;

    public MediaItem() {

    }

    /**
     * Parameter order differs from field order: bookId comes first here but is declared after
     * image.
     */
    public MediaItem(Integer bookId, String bookName, String author, byte[] image, String intro, Integer appVersion) {
        setBookId(bookId);
        setBookName(bookName);
        setAuthor(author);
        setImage(image);
        setIntro(intro);
        setAppVersion(appVersion);
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getAuthor() {
        return author;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

}
