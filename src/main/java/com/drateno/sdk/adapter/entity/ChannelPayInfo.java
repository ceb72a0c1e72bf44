/*
 * Mutable record a channel fills in to describe a product or an order. It is handed back to
 * callers through the pay adapter and the product callback.
 */
package com.drateno.sdk.adapter.entity;

/** One product of an order or a query, as a channel reports it. */
public class ChannelPayInfo {
    private String channelFid;
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String currency;
    /**
     * The numeric price, kept apart from priceDisplay, which holds the price as text.
     */
    private double productPrice;
    private String priceDisplay;
    /**
     * Product kind by the numbering SkuType uses: 0 for consumables, 2 for auto-renewing
     * subscriptions.
     */
    private int isRepeated;
    private int coin;
    private long paytime;
    private long expiresTime;
    private boolean autoRenewing;
    private String response;

    /**
     * Plain getters and setters with no checks; every field stays null, zero or false until a
     * channel sets it.
     */
    public String getChannelFid() { return channelFid; }
    public void setChannelFid(String channelFid) { this.channelFid = channelFid; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public double getProductPrice() { return productPrice; }
    public void setProductPrice(double productPrice) { this.productPrice = productPrice; }
    public String getPriceDisplay() { return priceDisplay; }
    public void setPriceDisplay(String priceDisplay) { this.priceDisplay = priceDisplay; }
    /**
     * Returns the int kind, not a flag; compare it with SkuType.val(), for example 2 for
     * Auto_Subscription.
     */
    public int isRepeated() { return isRepeated; }
    public void setIsRepeated(int isRepeated) { this.isRepeated = isRepeated; }
    public int getCoin() { return coin; }
    public void setCoin(int coin) { this.coin = coin; }
    public long getPaytime() { return paytime; }
    public void setPaytime(long paytime) { this.paytime = paytime; }
    public long getExpiresTime() { return expiresTime; }
    public void setexpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
    public boolean isAutoRenewing() { return autoRenewing; }
    public void setAutoRenewing(boolean autoRenewing) { this.autoRenewing = autoRenewing; }
    public String getResponse() { return response; }
    public void setResponse(String response) { this.response = response; }
}
