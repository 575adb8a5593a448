// Stand-in for the in-app billing library (not the store): the observer the activity registers.
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingObserver {
    private boolean transactionsRestored;

    /** The store's answers reach the observer directly here, so the activity is not kept. */
    public AbstractBillingObserver(Activity activity) {
    }

    public boolean isTransactionsRestored() {
        return transactionsRestored;
    }

    public void onTransactionsRestored() {
        // Kept only in this object, so a new observer starts false; the library stores it in
        // preferences.
        transactionsRestored = true;
    }

    public abstract void onBillingChecked(boolean supported);

    public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

    public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

    public abstract void onSubscriptionChecked(boolean supported);
}
