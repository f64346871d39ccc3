/*
 * Shows a full-width share sheet anchored to the bottom of the screen, with three share icons and
 * a cancel label, and passes taps on to a ShareListener. Each share icon calls its matching
 * listener method and then cancel(). The overridden cancel() also reports onCancel, so a share tap
 * gives two callbacks in that order. The chainable setters restyle views found in the constructor,
 * so they work before or after show().
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomShareDialog extends Dialog {
    LinearLayout    container;
    View            placeholderView;

    TextView        titleText;
    ImageView       qqIcon;
    ImageView       wechatIcon;
    ImageView       friendIcon;
    TextView        qqText;
    TextView        wechatText;
    TextView        friendText;
    TextView        cancelText;

    ShareListener   listener;

    public BottomShareDialog(@NonNull Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_bottom_share);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Gravity and size are set on the window after setContentView, so the sheet fills the
        // screen width, sits at the bottom and takes the layout's height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        container       = (LinearLayout) findViewById(R.id.container);
        placeholderView = findViewById(R.id.view_placeholder);
        titleText       = (TextView) findViewById(R.id.title_text);
        qqText          = (TextView) findViewById(R.id.text_qq);
        wechatText      = (TextView) findViewById(R.id.text_vx);
        friendText      = (TextView) findViewById(R.id.text_friend);
        qqIcon          = (ImageView) findViewById(R.id.icon_qq);
        wechatIcon      = (ImageView) findViewById(R.id.icon_vx);
        friendIcon      = (ImageView) findViewById(R.id.icon_friend);
        cancelText      = (TextView) findViewById(R.id.text_cancel);


        // Only the three icons and the cancel label get click listeners; the text labels under the
        // icons have none.
        qqIcon.setOnClickListener(view -> onQqClicked(view));
        wechatIcon.setOnClickListener(view -> onWechatClicked(view));
        friendIcon.setOnClickListener(view -> onFriendClicked(view));
        cancelText.setOnClickListener(view -> onCancelClicked(view));
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View view) {
        // The tracking call is made after cancel() has already sent onCancel to the listener.
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFriendClicked(View view) {
        // With no listener set, a tap only closes the dialog.
        if (listener != null) {
            listener.onFriend();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onWechatClicked(View view) {
        if (listener != null) {
            listener.onWechat();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onQqClicked(View view) {
        if (listener != null) {
            listener.onQq();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public BottomShareDialog setContainerBackground(int res) {
        if (container != null) {
            container.setBackgroundResource(res);
        }
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
     * not in "#RRGGBB" form. The same color is applied to all three share labels.
     */
    public BottomShareDialog setShareTextColor(String colorString) {
        if (wechatText != null) {
            wechatText.setTextColor(Color.parseColor(colorString));
        }
        if (qqText != null) {
            qqText.setTextColor(Color.parseColor(colorString));
        }
        if (friendText != null) {
            friendText.setTextColor(Color.parseColor(colorString));
        }
        return this;
    }

    public BottomShareDialog setTitleText(String text, String colorString) {
        if (titleText != null) {
            titleText.setText(text);
            titleText.setTextColor(Color.parseColor(colorString));
        }
        return this;
    }

    public BottomShareDialog setPlaceholderColor(String colorString) {
        if (placeholderView != null) {
            placeholderView.setBackgroundColor(Color.parseColor(colorString));
        }
        return this;
    }

    public BottomShareDialog setCancelText(String text, String colorString) {
        if (cancelText != null) {
            cancelText.setText(text);
            cancelText.setTextColor(Color.parseColor(colorString));
        }
        return this;
    }

    /**
     * Outside touches, the back key, the cancel label and each share icon all end here, so
     * onCancel fires once per cancel() call, after the dialog has been cancelled.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setListener(ShareListener listener) {
        // A null argument is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }


    public interface ShareListener {
        void onQq();
        void onWechat();
        void onFriend();
        void onCancel();
    }
}
