// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): a player view with title,
// back, start, fullscreen and lock controls over a cover image. It keeps the player's state and callbacks
// (set up -> preparing -> playing/paused, fullscreen in a copy over the window) but decodes and shows no video:
// preparing finishes at once and playback never ends by itself.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.lib.R;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Extends FrameLayout directly, unlike GSYVideoPlayer, where this class sits on a chain of base
 * players down to a texture render view.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mHadPrepared;
    protected boolean mStartAfterPrepared = true;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mCache;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected String mPlayTag = "";
    protected GSYSampleCallBack mVideoAllCallBack;
    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected FrameLayout mThumbImageViewLayout;
    protected int mEnlargeImageRes = R.drawable.video_enlarge;
    protected int mShrinkImageRes = R.drawable.video_shrink;
    private StandardGSYVideoPlayer mFullPlayer;
    private StandardGSYVideoPlayer mOriginPlayer;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 0 builds the default controls; a subclass may name its own layout (views found by the lib ids). */
    public int getLayoutId() {
        // GSYVideoPlayer returns its standard layout resource here; this stub returns 0, so the
        // controls are built in code.
        return 0;
    }

    /**
     * Only the cover, title, back, start, fullscreen and lock views are made, and findOrAdd adds
     * any of these ids a custom layout lacks. GSYVideoPlayer's standard layout also has a seek
     * bar, time labels and a loading view.
     */
    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mThumbImageViewLayout = findOrAdd(R.id.thumb, new FrameLayout(context), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mTitleTextView = findOrAdd(R.id.title, new TextView(context), LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTitleTextView.setTextColor(Color.WHITE);
        mBackButton = findOrAdd(R.id.back, new ImageView(context), dp(36), dp(36), Gravity.TOP | Gravity.START);
        mStartButton = findOrAdd(R.id.start, new ImageView(context), dp(56), dp(56), Gravity.CENTER);
        mFullscreenButton = findOrAdd(R.id.fullscreen, new ImageView(context), dp(48), dp(48),
                Gravity.BOTTOM | Gravity.END);
        mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes);
        mLockScreen = findOrAdd(R.id.lock_screen, new ImageView(context), dp(36), dp(36),
                Gravity.CENTER_VERTICAL | Gravity.START);
        mLockScreen.setVisibility(GONE);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mLockScreen.setOnClickListener(v -> lockTouchLogic());
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                backFromFull();
            } else {
                startWindowFullscreen(getContext(), false, true);
            }
        });
        mBackButton.setOnClickListener(v -> backFromFull());
        updateStartImage();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findOrAdd(int id, T fallback, int width, int height, int gravity) {
        View view = findViewById(id);
        if (view != null) {
            return (T) view;
        }
        fallback.setId(id);
        addView(fallback, new LayoutParams(width, height, gravity));
        return fallback;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void backFromFull() {
        if (mOriginPlayer != null) {
            mOriginPlayer.onBackFullscreen();
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (title != null) {
            mTitleTextView.setText(title);
        }
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (!mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        if (mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(shrinkImageRes);
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** The fullscreen copy while one is shown, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /** True while this player, or its fullscreen copy, fills the window. */
    public boolean isIfCurrentIsFullscreen() {
        // In GSYVideoPlayer this returns only the player's own flag, so the small player reports
        // false while its copy is shown.
        return mIfCurrentIsFullscreen || mFullPlayer != null;
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR ? VISIBLE : INVISIBLE);
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void lockTouchLogic() {
        // Only the flag flips. Nothing reads it, so the icon stays and touches are not blocked,
        // unlike GSYVideoPlayer, which swaps the lock icon and hides the controls.
        mLockCurScreen = !mLockCurScreen;
    }

    /** The start button: starts, pauses or resumes as the state asks. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResume();
        } else {
            // Starts without checking the network, unlike GSYVideoPlayer, which first shows a
            // Wi-Fi confirmation dialog when not on Wi-Fi.
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            prepareVideo();
        }
    }

    /** Takes the media slot and prepares; preparing ends on the next loop turn. */
    protected void prepareVideo() {
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        post(() -> {
            if (isCurrentMediaListener()) {
                onPrepared();
            }
        });
    }

    public void startAfterPrepared() {
        if (!mHadPrepared) {
            mStartAfterPrepared = true;
            prepareVideo();
            return;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            startAfterPrepared();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Gives up the media if this player (or its fullscreen copy) holds it. */
    public void release() {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this || (mFullPlayer != null && manager.listener() == mFullPlayer)) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /** Released (another player took the media, or releaseAllVideos): back to the cover. */
    @Override
    public void onCompletion() {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onAutoCompletion() {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /**
     * These four events change nothing here; GSYVideoPlayer updates its progress, buffering
     * display and video view size from them.
     */
    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    /** The full-window copy shown by startWindowFullscreen, null while there is none. */
    public StandardGSYVideoPlayer getFullWindowPlayer() {
        return mFullPlayer;
    }

    /**
     * Shows a copy of this player (same class, same url, title, callbacks and state) over the activity's
     * window and returns it.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here; GSYVideoPlayer hides the action bar and status
        // bar as these arguments ask.
        Activity activity = activityOf(context);
        if (activity == null || mFullPlayer != null) {
            return mFullPlayer;
        }
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            full = new StandardGSYVideoPlayer(activity, true);
        }
        full.mOriginPlayer = this;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mStartAfterPrepared = mStartAfterPrepared;
        full.mNeedLockFull = mNeedLockFull;
        full.mEnlargeImageRes = mEnlargeImageRes;
        full.mShrinkImageRes = mShrinkImageRes;
        full.setUp(mOriginUrl, mCache, mTitle);
        full.mHadPrepared = mHadPrepared;
        full.setStateAndUi(mCurrentState);
        if (mShrinkImageRes != 0) {
            full.mFullscreenButton.setImageResource(mShrinkImageRes);
        }
        full.mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListenerQuietly(full);
        }
        // The copy goes into the activity's content view; GSYVideoPlayer adds it to the window's
        // decor view instead.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Removes the fullscreen copy; this player takes over its state. */
    @Override
    public void onBackFullscreen() {
        StandardGSYVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (getGSYVideoManager().listener() == full) {
            getGSYVideoManager().setListenerQuietly(this);
        }
        mHadPrepared = full.mHadPrepared;
        setStateAndUi(full.mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
