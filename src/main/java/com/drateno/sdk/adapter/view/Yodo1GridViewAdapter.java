/*
 * Adapter that gives the cashier grid one TextView per SelectBean, reusing recycled views.
 */
package com.drateno.sdk.adapter.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drateno.sdk.adapter.entity.SelectBean;

import java.util.ArrayList;

/**
 * Shows each choice of the select dialog as its icon over its name.
 */
public class Yodo1GridViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied; changes to the list show only after the grid is told that the
     * data changed.
     */
    private final ArrayList<SelectBean> data;

    public Yodo1GridViewAdapter(Context context, ArrayList<SelectBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView and builds a new one for anything else.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        SelectBean bean = data.get(position);
        item.setGravity(Gravity.CENTER);
        item.setText(bean.getName());
        // The icon goes on top; an id of 0 clears it, so a recycled cell keeps no old icon.
        item.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
        return item;
    }
}
