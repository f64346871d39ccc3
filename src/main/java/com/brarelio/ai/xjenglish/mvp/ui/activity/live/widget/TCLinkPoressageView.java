/*
 * Shows the waiting screen for a link-mic request. Each time the view becomes visible, it loads
 * the nickname and avatar from shared preferences. It shows or hides the video view according to
 * the state from setParmas and builds a queue hint from the count given to setLoadNumber. Taps on
 * cancel, close or send go to a ProgressListener, and the view never hides itself, leaving that to
 * the listener. Both setters must run before the view is shown, because their values are read only
 * on the VISIBLE transition.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TCLinkPoressageView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private CircleImageView avatar;
    private TextView nameText;
    private TXCloudVideoView videoView;
    private TextView hintText;
    private TextView closeText;
    private TextView sendText;

    private ProgressListener callBack;
    /**
     * Stored as text and compared to "0" exactly. "0" shows only the one-person note; any other
     * value, such as "2", is inserted into a waiting-count line placed before that note.
     */
    private String loadNumber = "0";
    /**
     * Holds 0 until setParmas is called. The value is passed back unchanged in onSend.
     */
    private int linkState = 0;

    public TCLinkPoressageView(Context context) {
        super(context);
        initView(context);
    }

    public TCLinkPoressageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.dialog_live_linkmic_progress_h, this);
        avatar = (CircleImageView) findViewById(R.id.iv_student_avatar);
        nameText = (TextView) findViewById(R.id.tv_student_name);
        videoView = (TXCloudVideoView) findViewById(R.id.cloud_video_view);
        hintText = (TextView) findViewById(R.id.tv_link_mic_hint);
        closeText = (TextView) findViewById(R.id.tv_cancel);
        sendText = (TextView) findViewById(R.id.tv_send);
        closeText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public TXCloudVideoView getCloudVideoView() {
        return videoView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        // Cancel and close both report onCancel and leave visibility to the listener.
        if (i == R.id.tv_cancel || i == R.id.iv_close) {
            if (callBack != null) {
                callBack.onCancel();
            }
        } else if (i == R.id.tv_send) {
            if (callBack != null) {
                // Reports the state last given to setParmas, which is 0 if it was never called.
                callBack.onSend(linkState);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Only states 1 and 2 set the video view's visibility: 1 hides it and 2 shows it. Any
            // other state keeps whatever the previous showing left.
            if (linkState == 1) {
                videoView.setVisibility(GONE);
            } else if (linkState == 2) {
                videoView.setVisibility(VISIBLE);
            }

            String studentNameStr = SharedPrefsKt.getString(context, "nickname", "");
            String profilePicUrlStr = SharedPrefsKt.getString(context, "profilePicUrl", "");
            Glide.with(context).load(profilePicUrlStr).into(avatar);
            nameText.setText(studentNameStr);
            // An exact string match is used, so a value like "00" still gets the waiting-count
            // wording.
            String hint = "0".equals(loadNumber) ? "仅支持1人连麦" : "前面有" + loadNumber + "人等待连麦...\n仅支持1人连麦";
            hintText.setText(hint);
        }
    }

    public void setCallBack(ProgressListener callBack) {
        this.callBack = callBack;
    }

    public void setLoadNumber(String number) {
        loadNumber = number;
    }

    public void setParmas(int state) {
        linkState = state;
    }


    public interface ProgressListener {
        void onCancel();

        void onSend(int linkState);
    }
}
