/*
 * Shows short toasts in two styles: the platform's default text toast, or a custom inflated view
 * centered on screen. Any layout used for a custom toast must contain a TextView with id toast_tv
 * that receives the message.
 */
package com.brarelio.ai.xjenglish.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.ai.xjenglish.R;

public class ToastUtils {

    public static void showToastWithLayout(Context context, int layoutRes, String message) {
        Toast toast = new Toast(context);
        // Inflated with no parent because the toast owns the view; a layout lacking a toast_tv
        // TextView fails at the cast or the setText call.
        View root = LayoutInflater.from(context).inflate(layoutRes, null, false);
        toast.setView(root);
        TextView content = (TextView) root.findViewById(R.id.toast_tv);
        content.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showCenterToast(Context context, String message){
        Toast toast = new Toast(context);
        // Same steps as showToastWithLayout, with a fixed layout.
        View root = LayoutInflater.from(context).inflate(R.layout.toast_center_text_cc000000_radius12, null, false);
        toast.setView(root);
        TextView content = (TextView) root.findViewById(R.id.toast_tv);
        content.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans, unlike showToast's String.
     */
    public static void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
