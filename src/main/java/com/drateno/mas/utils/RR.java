/*
 * Resolves layout and view ids by name against the host app's package at run time; the result is 0
 * when no resource of that name and type exists.
 */
package com.drateno.mas.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class RR {

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
