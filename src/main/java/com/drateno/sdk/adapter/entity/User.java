package com.drateno.sdk.adapter.entity;

/** The signed-in user an order is made for. */
public class User {
}
