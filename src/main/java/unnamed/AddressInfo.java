package unnamed;

/**
 * Address row shown by DetailAdapter. There is no no-arg constructor, so every instance gets all
 * six fields at creation.
 */
public class AddressInfo {

    private String title;
    private String line1;
    private String line2;
    private String city;
    private String region;
    private String postalCode;

    /**
     * DetailAdapter calls equals or trim on city, region and line1, so those three must be
     * non-null for a row to bind.
     */
    public AddressInfo(String title, String line1, String line2, String city, String region, String postalCode) {
        setTitle(title);
        setLine1(line1);
        setLine2(line2);
        setCity(city);
        setRegion(region);
        setPostalCode(postalCode);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

}
