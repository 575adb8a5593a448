// Stand-in for the in-app billing library (not the store): a purchase record.
package net.robotmedia.billing.model;

public class Transaction {
    public enum PurchaseState { PURCHASED, CANCELLED, REFUNDED }

    public String productId;
    public PurchaseState purchaseState;

    public Transaction(String productId, PurchaseState purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }
}
