// Stand-in for LoadSir (com.kingja.loadsir, not served by the registry): puts a LoadLayout where the target view
// was (same parent, index and layout params; for an Activity, its content view) and switches its states.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, LoadSir.Builder builder) {
        View oldContent;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            oldContent = content.getChildAt(0);
        } else {
            oldContent = (View) target;
        }
        ViewGroup parent = (ViewGroup) oldContent.getParent();
        loadLayout = new LoadLayout(oldContent.getContext(), onReloadListener);
        if (parent != null) {
            int index = parent.indexOfChild(oldContent);
            ViewGroup.LayoutParams params = oldContent.getLayoutParams();
            parent.removeView(oldContent);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.setSuccessView(oldContent);
        for (Callback callback : builder.callbacks) {
            loadLayout.addCallback(callback.copy());
        }
        if (builder.defaultCallback != null) {
            loadLayout.showCallback(builder.defaultCallback);
        }
    }

    public void showSuccess() {
        loadLayout.showSuccess();
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
