/*
 * Stand-in for the app store's record of one purchase (the store's billing library is not
 * rebuilt). A plain data holder: the billing stand-in never makes one, since the store that
 * would grant a purchase is not here.
 */
package unnamed;

public class Purchase {
    String sku;
    String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
