package unnamed;

/**
 * Event row shown by DetailAdapter. There is no no-arg constructor, so every instance gets all
 * six fields at creation.
 */
public class AddressInfo {

    private String title;
    private String description;
    private String url;
    private String date;
    private String venue;
    private String time;

    /**
     * DetailAdapter calls equals or trim on date, venue and description, so those three must be
     * non-null for a row to bind.
     */
    public AddressInfo(String title, String description, String url, String date, String venue, String time) {
        setTitle(title);
        setDescription(description);
        setUrl(url);
        setDate(date);
        setVenue(venue);
        setTime(time);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
