package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.ai.xjenglish.R;

/**
 * One Toast is kept in a static field and reused by all calls. It holds the application context
 * of the context passed on the first call.
 */
public class CenterToast {

    private static Toast toast;

    public static void showCenterText(Context context, String msg){
        context = context.getApplicationContext();
        // A fresh view is inflated on each call and swapped into the shared Toast.
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_center_text_cc000000_radius12, null,false);
        if(toast == null){
            toast = new Toast(context);
        }
        TextView tv = (TextView) toastView.findViewById(R.id.toast_tv);
        tv.setText(msg);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
