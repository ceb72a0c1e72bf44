/*
 * App-open ad outcomes carried as the "adAction" extra of local broadcasts.
 */
package com.drateno.mas.appopenad;

public enum Yodo1MasBroadcastAdAction {
    AD_OPENED,
    AD_CLOSED,
    AD_SHOW_FAIL
}
