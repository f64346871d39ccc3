/*
 * Tells the user that a permission is switched off and offers cancel and go-to-settings buttons.
 * setPermissionType chooses which permission the texts describe, and show writes the matching
 * title and description just before displaying. Both buttons only forward to the listener and
 * never close the dialog, so the listener must dismiss it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

/**
 * 权限请求弹窗
 */
public class RequestPermissionDialog extends Dialog {

    private TextView titleText;
    private TextView descText;

    private Button cancelButton;
    private Button settingButton;

    /**
     * 1 selects the camera texts, 2 the microphone texts and 3 the data storage texts; the default
     * is camera.
     */
    private int permissionType = 1;

    private PermissionListener listener;

    public RequestPermissionDialog(@NonNull Context context) {
        this(context, R.style.Dialog_CloseFragment);
    }

    public RequestPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_request_permission);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        // Outside touches are ignored, but the back key can still cancel it, because cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);

        titleText = (TextView) findViewById(R.id.tv_request_permission_title);
        descText = (TextView) findViewById(R.id.tv_request_permission_desc);
        cancelButton = (Button) findViewById(R.id.dialog_request_permission_cancel);
        settingButton = (Button) findViewById(R.id.dialog_request_permission_setting);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnCancel();
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnSetting();
                }
            }
        });
    }

    public void setPermissionType(int type) {
        permissionType = type;
    }

    public void setPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    public interface PermissionListener {
        void OnCancel();
        void OnSetting();
    }

    @Override
    public void show() {
        // Any type other than 1, 2 or 3 leaves both texts as they were, from the layout or from
        // the previous show.
        if (permissionType == 1) {
            titleText.setText("相机权限未开启");
            descText.setText("点击去设置开启相机权限\n以正常设置头像");
        } else if (permissionType == 2) {
            titleText.setText("麦克风权限未开启");
            descText.setText("点击去设置开启麦克风权限\n以正常使用录音功能");
        } else if (permissionType == 3) {
            titleText.setText("数据存储权限未开启");
            descText.setText("点击去设置开启数据存储权限\n以下载数据包学习使用");
        }
        // The texts are set before super.show, so the window never appears with the wording of an
        // earlier type.
        super.show();
    }
}
