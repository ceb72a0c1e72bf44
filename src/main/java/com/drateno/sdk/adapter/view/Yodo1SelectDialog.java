/*
 * Shows a non-cancelable dialog as soon as it is constructed, laying out the given SelectBean list
 * in a grid and reporting either a tapped position or a press of the exit button. Listeners are
 * read at click time, so they can be set after the constructor returns. The exit button and an
 * item click both dismiss the dialog.
 */
package com.drateno.sdk.adapter.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.drateno.sdk.adapter.entity.SelectBean;
import com.drateno.sdk.kit.RR;

import java.util.ArrayList;

public class Yodo1SelectDialog {
    private Context mContext;
    AlertDialog alertDialog;
    private ArrayList<SelectBean> data;
    private onExitListener exitListener;
    private onItemSelectListener selectListener;

    public Yodo1SelectDialog(Context context, ArrayList<SelectBean> data) {
        this.mContext = context;
        this.data = data;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        // The dialog is shown before its window content is set, because an AlertDialog installs
        // its own layout when first shown and would replace a view set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(RR.layout(mContext, "drateno_games_layout_select"));
        initView(window);
    }

    public void setOnExitListener(onExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setOnItemSelectListener(onItemSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Clearing the reference makes repeated calls, such as one from a listener after the dialog
     * has already closed itself, do nothing.
     */
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void initView(Window window) {
        ImageButton ibExit = window.findViewById(RR.id(mContext, "drateno_select_exit"));
        ibExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog closes before the exit callback runs; an item click does the
                // reverse.
                Yodo1SelectDialog.this.dismiss();
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
        Yodo1CashierGridView gv = window.findViewById(RR.id(mContext, "drateno_select_gv"));
        //设置GirdView布局无选中颜色
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        Yodo1GridViewAdapter adapter = new Yodo1GridViewAdapter(mContext, data);
        // Columns are the item count capped at four: 6 items give 4 columns over two rows, 3 items
        // give 3 columns in one row.
        if (data.size() > 4) {
            gv.setNumColumns(4);
        } else {
            gv.setNumColumns(data.size());
        }
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener != null) {
                    // The position is the grid index, which is the same index into the data list.
                    selectListener.onItemSelect(position);
                }
                Yodo1SelectDialog.this.dismiss();
            }
        });

    }


    public interface onExitListener {
        void onExit();
    }

    public interface onItemSelectListener {
        void onItemSelect(int position);
    }
}
