/*
 * Thin AppCompatImageView subclass whose three constructors pass the context, attributes and
 * default style straight to the superclass, so it can be created in code or inflated from XML.
 */
package com.drateno.sdk.base.android;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Yodo1BaseImageView extends AppCompatImageView {
    public Yodo1BaseImageView(Context context) {
        super(context);
    }

    public Yodo1BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yodo1BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
