/*
 * Stand-in for the app store's in-app billing result (the store's billing library is not
 * rebuilt). Written from the purchase screens, which ask isSuccess / isFailure and read
 * toString for the store's "code:description" text.
 */
package unnamed;

public class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ":" + describe(response) + ")";
    }

    static String describe(int response) {
        switch (response) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            default: return "Unknown";
        }
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
