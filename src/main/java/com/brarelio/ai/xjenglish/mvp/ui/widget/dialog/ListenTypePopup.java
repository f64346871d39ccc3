/*
 * Wraps a full-width popup of caller-given height around the inflated type layout. show() fills
 * its title and grid, and a grid tap is forwarded through the adapter's linked callback to the
 * select listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenTypeChooseBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenTypeAdapter;

import java.util.List;

/**
 * Drop-down of the tab-list screens: a title over a grid of the sub-tab names (ListenTypeAdapter),
 * the selected one highlighted. A tap reports the row position to the select listener.
 */
public class ListenTypePopup extends PopupWindow {
    private final Context context;
    private OnTypeSelectListener selectListener;

    public interface OnTypeSelectListener {
        void onTypeSelected(int position);
    }

    /**
     * The content view is inflated once here with no parent, so later show() calls only refill it.
     */
    public ListenTypePopup(Context context, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_listen_type, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0x99000000));
    }

    /**
     * Fills the view only, and no display call happens here. Each call makes a new adapter that
     * replaces the grid's previous one.
     */
    public void show(String title, List<ListenTypeChooseBean> items) {
        View content = getContentView();
        ((TextView) content.findViewById(R.id.tv_title)).setText(title);
        ListenTypeAdapter adapter = new ListenTypeAdapter(context, items);
        // The listener is read at tap time, so setSelectListener may come before or after show().
        // With none set, taps are ignored.
        adapter.setLinkedAdapter(position -> {
            if (selectListener != null) selectListener.onTypeSelected(position);
        });
        ((GridView) content.findViewById(R.id.grid_type)).setAdapter(adapter);
    }

    public void setSelectListener(OnTypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
