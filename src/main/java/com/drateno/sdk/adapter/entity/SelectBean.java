/*
 * Immutable pair of label and drawable id that Yodo1GridViewAdapter turns into one grid cell, with
 * the icon drawn above the text.
 */
package com.drateno.sdk.adapter.entity;

/**
 * One choice of the select dialog: its name and its icon (a drawable id, 0 for none).
 */
public class SelectBean {
    private final String name;
    private final int icon;

    public SelectBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
