// Stand-in for the app store's billing service, which is not rebuilt here: it answers every
// purchase unpaid.
package store;

import java.util.UUID;

import soldatia.com.vehicleinspection.util.IabException;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase
 * answers unpaid: the store's "user canceled" response, thrown as an IabException. Nothing in the
 * app, no setting and no start switches it to paid; only test code may set {@link #paid}.
 */
public final class BillingStore {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    static boolean paid = false;

    private BillingStore() {
    }

    /**
     * Buys the product and returns the store's order id, or throws when the purchase did not
     * complete.
     */
    public static String purchase(String productId) throws IabException {
        if (!paid) {
            throw new IabException(BILLING_RESPONSE_RESULT_USER_CANCELED, "The purchase of " + productId + " did not complete.");
        }
        return "ORDER-" + UUID.randomUUID();
    }
}
