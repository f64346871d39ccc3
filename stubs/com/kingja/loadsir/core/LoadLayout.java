// Stand-in for LoadSir (com.kingja.loadsir, not served by the registry): the frame that holds the wrapped
// (success) view and shows one Callback's view over it at a time.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the success view full size with at most one Callback view over it. showCallback and
 * showSuccess run on the main thread and detach the previous callback's view before attaching the
 * next; showCallback throws for callbacks never added.
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private View successView;
    private Callback current;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setSuccessView(View view) {
        successView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback.setCallback(getContext(), onReloadListener));
    }

    public void showCallback(final Class<? extends Callback> status) {
        if (!callbacks.containsKey(status)) {
            throw new IllegalArgumentException(status.getSimpleName() + " must be added with addCallback");
        }
        runOnMain(() -> show(callbacks.get(status)));
    }

    public void showSuccess() {
        runOnMain(() -> show(null));
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private void show(Callback callback) {
        if (current == callback) {
            return;
        }
        if (current != null) {
            current.onDetach();
            removeView(current.getRootView());
        }
        current = callback;
        if (callback == null) {
            successView.setVisibility(View.VISIBLE);
            return;
        }
        successView.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        View rootView = callback.getRootView();
        addView(rootView);
        callback.onAttach(getContext(), rootView);
    }
}
