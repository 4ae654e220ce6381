// Stand-in for the app store's billing service: every purchase is unpaid unless a test's own call
// to recordPurchase records it.
package store;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BillingService {
    private static final Set<String> purchases = ConcurrentHashMap.newKeySet();

    public static void recordPurchase(String paymentToken) {
        purchases.add(paymentToken);
    }

    /** Consumes a recorded purchase; false when there is none. */
    public static boolean consume(String paymentToken) {
        return purchases.remove(paymentToken);
    }
}
