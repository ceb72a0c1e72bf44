/*
 * Payment calls from Unity; most name the game object and callback meant to receive the answer.
 */
package com.drateno.bridge.interfaces;

/**
 * What Unity's bridge calls on the Payment part.
 */
public interface Yodo1PaymentInterface {

    /**
     * The discount travels as a double alongside the product id and extra text.
     */
    void purchase(String productId, double discount, String extra, String gameObjcet, String callback);

    void requestProductsData(String gameObjcet, String callback);

    void requestProductsDataById(String productId, String gameObjcet, String callback);

    void queryMissOrder(String gameObjcet, String callback);

    /**
     * Each delivery call comes in an array form and a single-string form.
     */
    void sendGoods(String[] orders);

    void sendGoods(String orders);

    void sendGoodsFail(String[] orders);

    void sendGoodsFail(String orders);

    void querySubscriptions(String gameObjcet, String callback);

    void restorePurchases(String gameObjcetName, String callbackName);

    void verifyPurchases(String gameObjcetName, String callbackName);
}
