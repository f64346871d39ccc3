/*
 * Shows the linked student's avatar and name while a mic link is in progress, and makes the video
 * view visible or invisible based on mode. The constructor is protected, so only subclasses or
 * code in the same package can create it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 直播-连麦中弹框
 */
public class LiveProgressLinkMicDialog extends Dialog {
    /**
     * 1 hides the video view, 2 shows it, and any other value leaves its visibility unchanged.
     */
    private int mode=0;
    private String avatarUrl;
    private String studentName;
    TXCloudVideoView cloudVideoView;
    private Context context;
    protected LiveProgressLinkMicDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();

        CircleImageView studentIcon = (CircleImageView)findViewById(R.id.iv_student_avatar);
        // Uses getContext(), the dialog's own context, rather than the stored context field.
        Glide.with(getContext()).load(avatarUrl)
                .into(studentIcon);


        TextView studentName_ = (TextView) findViewById(R.id.tv_student_name);
        studentName_.setText(this.studentName);
        if(mode==1){
            if(cloudVideoView!=null){
                cloudVideoView.setVisibility(View.INVISIBLE);
            }
        }else if(mode==2){
            if(cloudVideoView!=null){
                cloudVideoView.setVisibility(View.VISIBLE);
            }
        }
    }
}
