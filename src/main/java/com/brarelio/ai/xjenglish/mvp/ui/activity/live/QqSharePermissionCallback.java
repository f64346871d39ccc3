/*
 * Handles the result of a permission request made before sharing to QQ from the class screen. On
 * success it checks that QQ is installed and shows a centred toast if it is not. Otherwise it
 * starts a new thread running ShareToQqTask, which reads this object's activity and Tencent
 * fields. Both failure callbacks show the same toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live;

import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.tencent.tauth.Tencent;

import java.util.List;

class QqSharePermissionCallback implements PermissionUtil.RequestPermission {
    final TICClassMainActivity activity;
    final Tencent tencent;

    QqSharePermissionCallback(TICClassMainActivity tICClassMainActivity, Tencent tencent) {
        this.activity = tICClassMainActivity;
        this.tencent = tencent;
    }

    @Override
    public void onRequestPermissionSuccess() {
        if (!this.tencent.isQQInstalled(this.activity)) {
            ToastUtils.showCenterToast(this.activity, "未安装QQ");
        } else {
            // A separate thread is used because the task blocks while the share image loads.
            new Thread(new ShareToQqTask(this)).start();
        }
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {
        ToastUtils.showCenterToast(this.activity, "需要读写外部存储权限");
    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
        ToastUtils.showCenterToast(this.activity, "需要读写外部存储权限");
    }
}
