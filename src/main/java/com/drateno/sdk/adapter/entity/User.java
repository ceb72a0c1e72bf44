package com.drateno.sdk.adapter.entity;

/** The signed-in user an order is made for. */
public class User {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
