/*
 * Stand-in for the app store's inventory of owned items (the store's billing library is not
 * rebuilt). A plain data holder of purchases by sku; the billing stand-in hands out an
 * empty one, as nothing was ever bought.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
