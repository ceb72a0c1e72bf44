/*
 * GridView subclass that changes only how its height is measured.
 */
package com.drateno.sdk.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, so the dialog shows every choice without scrolling.
 */
public class Yodo1CashierGridView extends GridView {

    public Yodo1CashierGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST size lets GridView lay out every row; the shift keeps that size
        // within the bits MeasureSpec gives it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
