/*
 * Places a banner view inside a shared ConstraintLayout that is created on demand in the
 * activity's content frame, and removes it again. showBanner reads alignment bits and an "x,y"
 * pixel offset from the extra JSON and turns them into constraints and margins through
 * getLayoutParams. It sizes the banner either to the anchored adaptive size or to a fixed 320x50
 * dp. Because every show clears the shared root first, at most one view added here stays in it.
 */
package com.drateno.mas.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdSize;
import com.drateno.mas.R;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasBanner {

    /**
     * The root is looked up by its resource id inside the content frame, so repeated calls reuse
     * one container and only the first call creates and attaches it.
     */
    private static ConstraintLayout getRoot(Activity activity) {
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        ConstraintLayout rootLayout = contentView.findViewById(R.id.drateno_mas_root);
        if (rootLayout == null) {
            rootLayout = new ConstraintLayout(activity);
            rootLayout.setId(R.id.drateno_mas_root);
            contentView.addView(rootLayout);
        }

        return rootLayout;
    }

    private static ConstraintLayout.LayoutParams getLayoutParams(int align, int width, int height, int x, int y) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
        // bit 2: centered horizontally, bit 4: aligned right, otherwise aligned left
        if ((align & 2) == 2) {
            layoutParams.leftToLeft = R.id.drateno_mas_root;
            layoutParams.rightToRight = R.id.drateno_mas_root;
        } else if ((align & 4) == 4) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightToRight = R.id.drateno_mas_root;
        } else {
            layoutParams.leftToLeft = R.id.drateno_mas_root;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }

        // bit 0x10: centered vertically, bit 0x20: aligned bottom, otherwise aligned top
        if ((align & 0x10) == 0x10) {
            layoutParams.topToTop = R.id.drateno_mas_root;
            layoutParams.bottomToBottom = R.id.drateno_mas_root;
        } else if ((align & 0x20) == 0x20) {
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = R.id.drateno_mas_root;
        } else {
            layoutParams.topToTop = R.id.drateno_mas_root;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        }

        // A positive x becomes a left margin; zero or negative x becomes a right margin of -x, so
        // "10,-30" gives leftMargin 10 and bottomMargin 30.
        if (x > 0) {
            layoutParams.leftMargin = x;
        } else {
            layoutParams.rightMargin = -x;
        }
        if (y > 0) {
            layoutParams.topMargin = y;
        } else {
            layoutParams.bottomMargin = -y;
        }

        return layoutParams;
    }

    public static void showBanner(Activity activity, View view, JSONObject extra) {
        // The view is detached from any previous parent first, because Android rejects adding a
        // view that still has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }

        // default: bottom, horizontally centered
        int align = 34;
        int x = 0, y = 0;
        if (extra != null) {
            try {
                if (extra.has("arg_banner_align")) {
                    align = extra.getInt("arg_banner_align");
                }
                if (extra.has("arg_banner_offset")) {
                    String offset = extra.getString("arg_banner_offset");
                    // Expects "x,y", for example "10,-30". With fewer than two parts both offsets
                    // stay 0. Spaces around a part are ignored; a non-numeric part leaves both
                    // offsets at 0.
                    String[] offsets = offset.split(",");
                    if (offsets.length > 1) {
                        // x is held in a local and assigned only after y parses, so a bad second
                        // part cannot leave x changed while y stays 0.
                        int parsedX = Integer.parseInt(offsets[0].trim());
                        y = Integer.parseInt(offsets[1].trim());
                        x = parsedX;
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = layoutParams != null ? layoutParams.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = layoutParams != null ? layoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width and height passed in here are replaced right below by the adaptive or fixed
        // size, while the constraints and margins are kept.
        ConstraintLayout.LayoutParams newLayoutParams = getLayoutParams(align, width, height, x, y);
        Yodo1MasAdBuildConfig config = Yodo1MasHelper.getInstance().getAdBuildConfig();
        if (config != null && config.isEnableAdaptiveBanner()) {
            // getAdaptiveBannerHeight returns dp, so it is converted to pixels; with adaptive
            // banners the width spans the whole root.
            newLayoutParams.height = dp2px(activity, getAdaptiveBannerHeight(activity));
            newLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        }else {
            // Fixed 320x50 dp; at density 2.0 this gives 640x100 pixels.
            newLayoutParams.height = dp2px(activity, 50);
            newLayoutParams.width = dp2px(activity, 320);
        }

        ConstraintLayout root = getRoot(activity);
        view.setLayoutParams(newLayoutParams);
        // Clearing the root before adding means any banner shown earlier is dropped.
        root.removeAllViews();
        root.addView(view);
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 50 dp at density 2.625 is
        // 131.25 + 0.5 = 131.75, giving 131.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void removeBanner(Activity activity) {
        // getRoot creates the container if it is missing, so this call also attaches an empty
        // root.
        ConstraintLayout root = getRoot(activity);
        root.removeAllViews();
    }

    public static void removeBanner(View view) {
        if (view.getParent() instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent();
            // Clears every child of that parent, not only the given view; a view with any other
            // parent type is left in place.
            constraintLayout.removeAllViews();
        }
    }
    public static int getAdaptiveBannerHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width to dp with truncation, for example 1080 px / 2.625 = 411.4,
        // giving 411 dp, which AdSize uses to pick the anchored banner size.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        return adSize.getHeight();
    }
    public static int getAdaptiveBannerWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        return adSize.getWidth();
    }
}
