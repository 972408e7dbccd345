package unnamed;

/**
 * Data holder whose fields are all nullable. Only label, summary and url have getters.
 */
public class MediaItem {

    private String label;
    private String summary;
    private byte[] imageData;
    private Integer code;
    private String url;
    private Integer sortOrder;

    public MediaItem() {

    }

    /**
     * The constructor sets fields through the setters, so any logic added to a setter also runs at
     * construction.
     */
    public MediaItem(Integer code, String label, String summary, byte[] imageData, String url, Integer sortOrder) {
        setCode(code);
        setLabel(label);
        setSummary(summary);
        setImageData(imageData);
        setUrl(url);
        setSortOrder(sortOrder);
    }

    public String getLabel() {
        return label;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the array reference as given, so later changes by the caller show through.
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getSummary() {
        return summary;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
