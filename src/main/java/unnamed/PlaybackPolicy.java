/*
 * Holds one highlight record: its id, the chapter and book it belongs to by id and name, start and
 * stop times, and an app version. Every field is nullable, and bookId and appVersion have setters
 * but no getters, so they can be stored but not read back through this class.
 */
package unnamed;

/**
 * Highlight row data for GroupedChildAdapter. chapterName is the row title, and startTime and
 * stopTime fill the two secondary lines.
 */
public class PlaybackPolicy {

    private Integer highlightId, chapterId;
    private String chapterName;
    private Integer bookId;
    /**
     * startTime and stopTime are plain Strings with no parsing, so whatever text is passed in is
     * shown as it is.
     */
    private String bookName, startTime;
    private String stopTime;
    private Integer appVersion;

    public PlaybackPolicy() {
    }

    /**
     * The constructor sets bookName before bookId, unlike the parameter order; the setters only
     * assign, so this order has no effect.
     */
    public PlaybackPolicy(Integer highlightId, Integer chapterId, String chapterName, Integer bookId, String bookName, String startTime, String stopTime, Integer appVersion) {
        setHighlightId(highlightId);
        setChapterId(chapterId);
        setChapterName(chapterName);
        setBookName(bookName);
        setBookId(bookId);
        setStartTime(startTime);
        setStopTime(stopTime);
        setAppVersion(appVersion);
    }

    public Integer getHighlightId() {
        return highlightId;
    }

    public void setHighlightId(Integer highlightId) {
        this.highlightId = highlightId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBookName() {
        return bookName;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

}
