package unnamed;

/**
 * Data holder for a chapter. All fields are boxed or String, so every one of them may be null.
 */
public class Chapter {

    private Integer count;
    private String title;
    private Integer rank;
    private String subtitle;
    private String description;
    private Integer year;
    private String imageUrl;
    private Integer score;

    /**
     * Leaves every field null. A caller that unboxes getCount, getRank, getYear or getScore into
     * an int then gets a NullPointerException.
     */
    public Chapter() {

    }

    /**
     * Each field goes through its setter, so logic added to a setter also runs at construction.
     */
    public Chapter(Integer count, String title, Integer rank, String subtitle, String description, Integer year, String imageUrl, Integer score) {
        setCount(count);
        setTitle(title);
        setRank(rank);
        setSubtitle(subtitle);
        setDescription(description);
        setYear(year);
        setImageUrl(imageUrl);
        setScore(score);
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getRank() {
        return rank;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public Integer getYear() {
        return year;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getScore() {
        return score;
    }
}
