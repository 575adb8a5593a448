// Stand-in for the in-app billing library (not the store). It answers unpaid: billing checks as
// supported, restoring finds no purchase, and a purchase request completes none (the user cancels).
// Only a test's own call to recordPurchase stores a purchase and tells the observers.
package net.robotmedia.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class BillingController {
    private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
    private static final List<Transaction> transactions = new ArrayList<Transaction>();
    /** Every product a purchase was requested for, in order. */
    public static final List<String> requests = new ArrayList<String>();

    public static void registerObserver(AbstractBillingObserver observer) {
        observers.add(observer);
    }

    public static void unregisterObserver(AbstractBillingObserver observer) {
        observers.remove(observer);
    }

    public static void checkBillingSupported(Context context) {
        // Observers are told before the call returns, where the library answers later, once the
        // store's service replies.
        for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers))
            observer.onBillingChecked(true);
    }

    public static void restoreTransactions(Context context) {
        for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers))
            observer.onTransactionsRestored();
    }

    public static List<Transaction> getTransactions(Context context) {
        return new ArrayList<Transaction>(transactions);
    }

    public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
        // The confirm and developerPayload arguments are ignored here, though the library passes
        // them on with the request.
        requests.add(itemId);
        System.out.println("billing: purchase of " + itemId + " requested, not paid");
        for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers))
            observer.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_USER_CANCELED);
    }

    /** For tests only: a completed purchase of the product, as the store would report it. */
    public static void recordPurchase(String itemId) {
        transactions.add(new Transaction(itemId, Transaction.PurchaseState.PURCHASED));
        for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers))
            observer.onPurchaseStateChanged(itemId, Transaction.PurchaseState.PURCHASED);
    }
}
