/*
 * Shows a listening clip in a GSY video player, a flow layout of phrase tags and an intro text
 * that can be expanded, all read from a CoursePartTwoBean. The bean must arrive through setData
 * (message what 0) or saved state before initData runs, which builds the player and the tags from
 * it. The rest of the setup (registering with the host activity, intro text, card size) runs once
 * per created view, on the first moment the view exists and the page is visible, via a
 * pendingSetup flag shared by initView, initData and setUserVisibleHint. Audio focus is requested
 * when playback resumes and given up in onStop; losing focus pauses the video. The finish button
 * hands control back to the activity to open part three.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoDYBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePartSecondFourFragment extends BaseFragment implements ScreenAutoTracker {

  @BindView(R.id.vp_course_part_four_video)
  MyGSYVideoPlayer mVideoPlayer;
  @BindView(R.id.bt_course_part_four_over)
  Button mButtonOver;
  @BindView(R.id.cv_course_part_four_video)
  CardView mCardView;
  @BindView(R.id.tv_course_part_four_video_desc)
  TextView mTextViewVideoDesc;

  @BindView(R.id.tfl_part_four_duanyu)
  TagFlowLayout mFlowLayout;
  @BindView(R.id.ll_course_part_four_yindao_short)
  LinearLayout mLinearLayoutShort;
  @BindView(R.id.tv_course_part_four_video_desc_long)
  TextView mTextViewVideoDescLong;
  @BindView(R.id.ll_course_part_foue_zhankai)
  LinearLayout mLinearLayoutZhanKai;
  @BindView(R.id.ll_course_part_four_yindao_long)
  LinearLayout mLinearLayoutLong;
  @BindView(R.id.ll_course_part_foue_shouqi)
  LinearLayout mLinearLayoutShouQi;

  /**
   * Set by setData or restored from the "mPartTwoBean" key in initData, and written back under
   * that key in onSaveInstanceState.
   */
  CoursePartTwoBean partTwoBean;
  CoursePartTwoActivity activity;
  String courseId;
  GSYVideoOptionBuilder videoOptionBuilder;
  /**
   * The same list instance backs tagAdapter, so refilling it and calling notifyDataSetChanged is
   * how the tags get updated.
   */
  List<CoursePartTwoDYBean> wordBeans;
  private AudioManager audioManager;
  private TagAdapter tagAdapter;
  private boolean isVisibleToUser;
  boolean hasStarted=false;
  /**
   * True from initView until setupContent has run, so each created view is set up exactly once, by
   * whichever of initData or setUserVisibleHint sees it visible first.
   */
  private boolean pendingSetup;

    /**
     * A single listener instance is kept so that abandonAudioFocus releases the same registration
     * that requestAudioFocus made.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> handleAudioFocusChange(focusChange);

    /**
     * Both permanent and transient loss pause the video, but only while the player state is 2;
     * ducking and regaining focus change nothing, so playback is not resumed automatically.
     */
    private void handleAudioFocusChange(int focusChange) {
    switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            break;
        case AudioManager.AUDIOFOCUS_LOSS:
            // state 2: playing
            if (mVideoPlayer != null && mVideoPlayer.getCurrentState() == 2) {
                mVideoPlayer.onVideoPause();
            }
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            if (mVideoPlayer != null && mVideoPlayer.getCurrentState() == 2) {
                mVideoPlayer.onVideoPause();
            }
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            break;
        default:
            break;
    }
}
    /**
     * The AudioManager is fetched once and reused; any exception is printed and swallowed so a
     * focus failure never stops the resume callback that called it.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  /**
   * Glide decodes the video frame at 3,000,000 microseconds, that is 3 seconds in, and crops it to
   * fill the thumbnail view.
   */
  private void loadThumbnail(ImageView thumb, String url) {
    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
    Glide.with(getContext())
            .load(url)
            .apply(
                    new RequestOptions()
                            .frame(3000000)
                            .centerCrop())
            .into(thumb);
  }

  /**
   * The tap does nothing when DensityUtils.canEnterFullscreen says no.
   */
  private void enterFullscreenIfAllowed(StandardGSYVideoPlayer player) {
    if (DensityUtils.canEnterFullscreen(getContext())) {
      player.startWindowFullscreen(getContext(), false, true);
    }
  }
  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Re-armed on every view creation, so a recreated view gets setupContent again once visible.
    markPendingSetup();
    return inflater.inflate(R.layout.fragment_course_part_second_four, container, false);
  }

  @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      partTwoBean=savedInstanceState.getParcelable("mPartTwoBean");
    }
    // The host must be a CoursePartTwoActivity, otherwise this cast throws.
    activity = (CoursePartTwoActivity) getActivity();
    courseId =activity.getCourseDirPath();
    wordBeans=new ArrayList<>();
    tagAdapter=new TagAdapter(getContext(),wordBeans);
    mFlowLayout.setAdapter(tagAdapter);
    mButtonOver.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ((CoursePartTwoActivity) getActivity()).openPartThree();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    });

        // The training audio URL is used both as the playback source and as the source of the
        // thumbnail frame.
        String path = partTwoBean.getTrainingAudioUrl();
      System.out.println("========path:"+path);
        ImageView imageView = new ImageView(getContext());
        loadThumbnail(imageView,partTwoBean.getTrainingAudioUrl());
        videoOptionBuilder = new GSYVideoOptionBuilder();
        // Release-on-audio-loss is turned off here because focus loss is handled by
        // audioFocusListener, which pauses rather than releases the player.
        videoOptionBuilder.setReleaseWhenLossAudio(false)
                .setThumbImageView(imageView)
                .setUrl(path)
                .setIsTouchWiget(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setFullHideStatusBar(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    // Focus is requested on every resume, in normal or fullscreen mode, so
                    // audioFocusListener is registered before sound plays again.
                    @Override
                    public void onClickResume(String url, Object... objects) {
                        requestAudioFocus(getContext());
                        super.onClickResume(url, objects);
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        requestAudioFocus(getContext());
                        super.onClickResumeFullscreen(url, objects);
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        mVideoPlayer.isIfCurrentIsFullscreen();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .build(mVideoPlayer);


    // Title and back button are hidden; the fullscreen button stays, and its click is routed
    // through onFullscreenButtonClick so the permission check and click tracking both apply.
    mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
    mVideoPlayer.getBackButton().setVisibility(View.GONE);
    mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
    mVideoPlayer.getFullscreenButton().setOnClickListener(v -> onFullscreenButtonClick(v));
   // Each entry must hold English and Chinese text split by a newline: "hello\nni hao" gives en
   // "hello" and cn "ni hao"; lines after the second are dropped, and an entry with no newline
   // makes parts[1] throw. A null or empty list leaves the tags empty.
   if (partTwoBean.getListeningWords()!=null&&partTwoBean.getListeningWords().size()!=0){
     wordBeans.clear();
     for (int i = 0; i < partTwoBean.getListeningWords().size(); i++) {
       String[] parts = partTwoBean.getListeningWords().get(i).split("\n");
       CoursePartTwoDYBean bean = new CoursePartTwoDYBean();
      bean.setEnText(parts[0]);
       bean.setCnText(parts[1]);
       wordBeans.add(bean);
     }
     tagAdapter.notifyDataSetChanged();
   }

      // When the page is already visible by the time data is ready, setup runs here; otherwise it
      // waits for setUserVisibleHint(true).
      if (this.getUserVisibleHint() ) {
          if (pendingSetup) {
              setupContent();
              pendingSetup = false;
          }
          isVisibleToUser = true;
      }
  }

  @Override
  public void setupFragmentComponent( @NonNull com.jess.arms.di.component.AppComponent appComponent) {
  }

  /**
   * Only android.os.Message objects are handled; what 0 carries the bean in obj, while what 1,
   * other codes, null and other types change nothing.
   */
  @Override
  public void setData(@Nullable Object message) {
    Message message1;
    if (null != message && message instanceof Message) {
      message1 = (Message) message;
    } else {
      return;
    }

    switch (message1.what) {
      case 0:
        setPartTwoBean(message1.obj);
        break;
      case 1:
        break;
    }
  }

  /**
   * The object must be a CoursePartTwoBean or the cast throws; it is only stored here and is read
   * by initData and setupContent.
   */
  public void setPartTwoBean(Object partTwoBean) {
    this.partTwoBean = (CoursePartTwoBean) partTwoBean;
  }

    @SensorsDataInstrumented
    private void onFullscreenButtonClick(View v) {
        enterFullscreenIfAllowed(mVideoPlayer);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true when the back press was used to leave fullscreen, and false so the caller
     * handles back as usual.
     */
    public boolean handleBackPressed() {
        // 在页面处理 全屏时的返回键
        if (mVideoPlayer.isIfCurrentIsFullscreen()) {
            mVideoPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }

  /**
   * Does nothing if focus was never requested, since audioManager is only created in
   * requestAudioFocus.
   */
  public void abandonAudioFocus() {
    if (audioManager != null) {
        audioManager.abandonAudioFocus(audioFocusListener);
    }
  }

    /**
     * Supplies the page URL and title that the Sensors auto tracker records for this screen.
     */
    @Override
    public String getScreenUrl() {
        return "exampleapp://page/StudyPart2Report";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "听力浸泡报告页");
        return properties;
    }

  @Override
  public void onDestroy() {
    // Releases every GSY player held by GSYVideoManager, not only this fragment's, before the
    // fragment is destroyed.
    GSYVideoManager.releaseAllVideos();
      super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same key that initData reads back after recreation.
    outState.putParcelable("mPartTwoBean", partTwoBean);
  }
  @Override
  public void onStop() {
        // Leaving the screen always pauses the clip and drops audio focus; the clip is not
        // restarted in onResume.
        mVideoPlayer.onVideoPause();
        abandonAudioFocus();
    super.onStop();

  }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initView, pendingSetup is still false, so an early visibility hint triggers
        // nothing and initData checks getUserVisibleHint instead.
        if (pendingSetup && isVisibleToUser) {
            setupContent();
            pendingSetup = false;
        }
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            if (this.isVisibleToUser) {
                this.isVisibleToUser = false;
            }
        }
    }

  /**
   * Also marks the page as not yet visible, so visibility is recorded again for the new view.
   */
  private void markPendingSetup() {
      pendingSetup = true;
      isVisibleToUser = false;
  }

    /**
     * Registers this fragment as current with the activity, calls saveAnswers and installs a
     * listener whose pause, exit and resume hooks do nothing, then fills the intro and sizes the
     * video card.
     */
    private void setupContent() {
        activity.setCurrentFragment(this);
        activity.saveAnswers();
        activity.setActivityListener(new CoursePartTwoActivity.ActivityListener() {
            @Override
            public void onPauseRequested() {
            }

            @Override
            public void onExitConfirmed() {

            }

            @Override
            public void onResumeRequested() {

            }
        });
        mTextViewVideoDesc.setText(partTwoBean.getListeningIntro());
        // An intro longer than two lines is cut to two with an ellipsis and gets the expand row.
        // The full text is a separate view that the expand and collapse rows swap in.
        // Posted so the line count is known after layout.
        mTextViewVideoDesc.post(() -> {
            if (mTextViewVideoDesc.getLineCount() > 2) {
                mTextViewVideoDesc.setMaxLines(2);
                mTextViewVideoDesc.setEllipsize(TextUtils.TruncateAt.END);
                mLinearLayoutZhanKai.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutZhanKai.setVisibility(View.GONE);
            }
        });
        mTextViewVideoDescLong.setText(partTwoBean.getListeningIntro());
        // Each setup starts in the collapsed state; the expand and collapse rows only swap which
        // of the two containers is shown.
        mLinearLayoutShort.setVisibility(View.VISIBLE);
        mLinearLayoutLong.setVisibility(View.GONE);
        mLinearLayoutZhanKai.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mLinearLayoutShort.setVisibility(View.GONE);
                mLinearLayoutLong.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLinearLayoutShouQi.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mLinearLayoutShort.setVisibility(View.VISIBLE);
                mLinearLayoutLong.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Posted so the card has been measured; the parent's params must be
        // RelativeLayout.LayoutParams. Dividing before multiplying rounds down: width 1000 gives
        // 62 * 9 = 558 rather than 562.
        mCardView.post(new Runnable() {

            @Override
            public void run() {
                int width = mCardView.getWidth();
                // keep a 16:9 aspect ratio
                int height = width / 16 * 9;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardView
                        .getLayoutParams();
                layoutParams.height = height;
                mCardView.setLayoutParams(layoutParams);
            }
        });
    }
}
