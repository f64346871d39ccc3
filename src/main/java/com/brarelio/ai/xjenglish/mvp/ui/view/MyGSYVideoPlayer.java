/*
 * Adapts the inherited player with its own layout, lock and play/pause icons, and its own handling
 * of the prepared event. onPrepared acts only while the player is still preparing: it marks the
 * media prepared, notifies the inherited callback if this player is the current media listener,
 * then pauses or starts according to mStartAfterPrepared. setTitle and setUrl write the inherited
 * title and URL fields directly.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brarelio.ai.xjenglish.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

public class MyGSYVideoPlayer extends NormalGSYVideoPlayer {

    public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_video_player;
    }

    @Override
    protected void lockTouchLogic() {
        // The base call runs first so mLockCurScreen already holds the new lock state when the
        // icon is picked.
        super.lockTouchLogic();

        if (!mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.ifun_unlock);
        } else {
            mLockScreen.setImageResource(R.mipmap.ifun_lock);
        }
    }

    @Override
    protected void updateStartImage() {
        // Every state other than playing shows the play icon; a start button that is not an
        // ImageView is left as it is.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.ico_video_stop);
            } else {
                imageView.setImageResource(R.mipmap.ico_video_play);
            }
        }
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;

        mHadPrepared = true;
        if (mVideoAllCallBack != null&&isCurrentMediaListener()) {
            Debuger.printfLog("onPrepared");
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            startAfterPrepared();
        }
    }


    public void setTitle(String title) {
        this.mTitle = title;
        if (title != null && mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

}
