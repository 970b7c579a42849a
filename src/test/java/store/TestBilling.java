package store;

/** Test-side switch of the billing stand-in: only tests may make a purchase complete. */
public final class TestBilling {

    private TestBilling() {
    }

    public static void setPaid(boolean paid) {
        BillingStore.paid = paid;
    }
}
