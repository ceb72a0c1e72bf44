/*
 * Plain holder of one charge. Fields are set one by one, and nothing is checked.
 */
package com.drateno.android.dmp;

/**
 * One charge of real money as analytics reports it. Pay channel: 1 WeChat, 2 Alipay, 4 carrier billing, other values
 * the store's own channel.
 */
public class Yodo1DMPPay {

    private String orderId;
    /**
     * Stays 0 until set, which is one of the other values in the channel list.
     */
    private int payChannel;
    private String productName;
    /**
     * productPrice and coin default to 0.0; the class does not convert between them or check their
     * sign.
     */
    private double productPrice;
    private double coin;
    /**
     * The currency code as given, null until set.
     */
    private String currencyType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
