/*
 * Resolves resource ids at run time through Resources.getIdentifier, looking in the app's own
 * package by type and name. This lets code reach layouts, views, styles, drawables, strings and
 * colours without compiled R references. Every lookup gives 0 when no resource of that type and
 * name exists. stringTo turns that 0 into an empty string and colorTo into colour 0, instead of
 * passing the bad id on to a call that would fail.
 */
package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public final class RR {

    private RR() {
    }

    private static int get(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, "layout", name);
    }

    public static int id(Context context, String name) {
        return get(context, "id", name);
    }

    public static int style(Context context, String name) {
        return get(context, "style", name);
    }

    public static int drawable(Context context, String name) {
        return get(context, "drawable", name);
    }

    public static int string(Context context, String name) {
        return get(context, "string", name);
    }

    /** The text of the string resource with that name, or "" when there is none. */
    public static String stringTo(Context context, String name) {
        int id = string(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    /** The colour value of the colour resource with that name, or 0 when there is none. */
    public static int colorTo(Context context, String name) {
        int id = get(context, "color", name);
        // Resources.getColor with a theme argument needs API 23 or newer.
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
