package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog from a layout: texts and click handlers by view id, views that close it, then
 * {@link #setDialogType} shows it ("dialog_type_bottom" anchors it to the bottom at full width, any other type
 * centres it). Subclasses fill the inflated view in {@link #initView}.
 */
public class BottomDialogBuilder {

    public interface OnResultListener {
        void onSelected(String str);
    }

    private Context context;
    private Dialog dialog;
    protected OnResultListener resultListener;
    private int layoutRes;
    private final SparseArray<CharSequence> texts = new SparseArray<>();
    private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
    private final List<Integer> closeIds = new ArrayList<>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setText(int viewId, CharSequence text) {
        texts.put(viewId, text);
        if (dialog != null && dialog.findViewById(viewId) instanceof TextView) {
            ((TextView) dialog.findViewById(viewId)).setText(text);
        }
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        clicks.put(viewId, listener);
        if (dialog != null && dialog.findViewById(viewId) != null) {
            dialog.findViewById(viewId).setOnClickListener(listener);
        }
    }

    /** A click on this view closes the dialog. */
    public void setCloseViewId(int viewId) {
        closeIds.add(viewId);
        if (dialog != null && dialog.findViewById(viewId) != null) {
            dialog.findViewById(viewId).setOnClickListener(v -> dismiss());
        }
    }

    public void setSelectListener(OnResultListener listener) {
        resultListener = listener;
    }

    public OnResultListener getListener() {
        return resultListener;
    }

    /** Builds the dialog of the given type and shows it. */
    public void setDialogType(String type) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < texts.size(); i++) {
            View target = view.findViewById(texts.keyAt(i));
            if (target instanceof TextView) {
                ((TextView) target).setText(texts.valueAt(i));
            }
        }
        for (int i = 0; i < clicks.size(); i++) {
            View target = view.findViewById(clicks.keyAt(i));
            if (target != null) {
                target.setOnClickListener(clicks.valueAt(i));
            }
        }
        for (int id : closeIds) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setOnClickListener(v -> dismiss());
            }
        }
        dismiss();
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        initView(view);
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity("dialog_type_bottom".equals(type) ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    public void show(String type) {
        setDialogType(type);
    }

    /** The dialog, built and shown as a bottom dialog when it is not yet. */
    public Dialog create() {
        if (dialog == null) {
            setDialogType("dialog_type_bottom");
        }
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Called with the inflated layout before the dialog is shown. */
    public void initView(View view) {
    }
}
