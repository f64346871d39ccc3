package com.tencent.liteav.demo.play.controller;

import java.lang.ref.WeakReference;

/** Hides a controller after its delay; holds it weakly so a pending post keeps no view alive. */
public class HideViewControllerViewRunnable implements Runnable {
    public WeakReference<IController> mWefControllerBase;

    public HideViewControllerViewRunnable(IController controller) {
        mWefControllerBase = new WeakReference<>(controller);
    }

    @Override
    public void run() {
        IController controller = mWefControllerBase.get();
        if (controller != null) {
            controller.hide();
        }
    }
}
