// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): the framework's static helpers.
package com.jess.arms.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {
    private static Toast mToast;

    private ArmsUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = getResources(context).getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getScreenWidth(Context context) {
        return getResources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getResources(context).getDisplayMetrics().heightPixels;
    }

    /** Shows the text in one reused Toast, so a new message replaces the one on screen. */
    public static void makeText(Context context, String string) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), string, Toast.LENGTH_SHORT);
        }
        mToast.setText(string);
        mToast.show();
    }

    /** Shows the text as a Snackbar on the activity in front (nothing when no activity is in front). */
    public static void snackbarText(String text) {
        AppManager.getAppManager().showSnackbar(text);
    }

    public static void startActivity(Intent intent) {
        AppManager.getAppManager().startActivity(intent);
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        if (!(context.getApplicationContext() instanceof App))
            throw new IllegalStateException("Application must implement " + App.class.getName());
        return ((App) context.getApplicationContext()).getAppComponent();
    }
}
