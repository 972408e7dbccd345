/*
 * Holds one chapter's record as eight nullable fields, each with a getter and a setter that assign
 * and return the value as given, with no checks or copying. The full constructor sends every
 * argument through its setter, so any logic later added to a setter also runs at construction.
 */
package unnamed;

public class Chapter {

    private Integer id;
    private String title;
    private Integer bookId;
    private String length;
    private String fileName;
    private Integer status;
    private String info;
    private Integer appVersion;

    /**
     * Leaves every field null. A caller that unboxes getId, getBookId, getStatus or getAppVersion into
     * an int then gets a NullPointerException.
     */
    public Chapter() {

    }

    /**
     * Parameter order matches field order; length, fileName and info are all Strings and the four
     * Integers are likewise interchangeable, so the compiler cannot catch an argument given in the
     * wrong slot.
     */
    public Chapter(Integer id, String title, Integer bookId, String length, String fileName, Integer status, String info, Integer appVersion) {
        setId(id);
        setTitle(title);
        setBookId(bookId);
        setLength(length);
        setFileName(fileName);
        setStatus(status);
        setInfo(info);
        setAppVersion(appVersion);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLength() {
        return length;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public Integer getAppVersion() {
        return appVersion;
    }
}
