package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import com.brarelio.ai.xjenglish.app.utils.ToastUtils;

/**
 * Tells the user, on the main thread, that the live room's data could not be loaded.
 */
class RoomInfoFailedRunnable implements Runnable {
    final TICClassMainActivity activity;

    RoomInfoFailedRunnable(TICClassMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showCenterToast(activity, "房间登录失败，请退出重试");
    }
}
