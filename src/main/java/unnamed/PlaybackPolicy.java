package unnamed;

/**
 * Child row data for GroupedChildAdapter. text is the row title, and note and extra fill the two
 * secondary lines.
 */
public class PlaybackPolicy {

    private Integer childId, sortIndex;
    private String text;
    private Integer level;
    private String detail, extra;
    private String note;
    private Integer weight;

    /**
     * Leaves every field null. A row bound from such an instance shows an empty title.
     */
    public PlaybackPolicy() {
    }

    /**
     * The setters are independent of each other, so the order in which they are called here does
     * not matter.
     */
    public PlaybackPolicy(Integer childId, Integer sortIndex, String text, Integer level, String detail, String extra, String note, Integer weight) {
        setChildId(childId);
        setSortIndex(sortIndex);
        setText(text);
        setDetail(detail);
        setLevel(level);
        setExtra(extra);
        setNote(note);
        setWeight(weight);
    }

    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getText() {
        return text;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDetail() {
        return detail;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public String getNote() {
        return note;
    }

}
