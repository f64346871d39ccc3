/*
 * Shows the scored report for the fifth course part. Once the page has been set up and then
 * becomes visible, it reads the speech evaluation result from the host activity, plays a star
 * animation for the overall score, and fills a tag flow plus four card lists. Any card whose list
 * is null or empty is hidden. One MediaPlayer is shared by the user's own-recording button and
 * every list row. Each tap stops any clip that is playing, records the kind of source in playMode,
 * and prepares the new URL asynchronously; playback then starts in onPrepared after audio focus is
 * requested. Completion, focus loss and page navigation all end in stopPlayback. The practice bean
 * arrives through setData and is kept across recreation in the saved-state bundle.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5CJBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5Level0Item;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5Level1Item;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5TagBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.Part5YFBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.Part5CJAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.Part5CJsonAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.Part5TagAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.Part5YFAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description
 * 课程part5评价页的fragment
 */
public class CoursePartFiveResultFragment extends CourseBaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,ScreenAutoTracker {
    /**
     * Host activity, cast in initFragmentData. It supplies the voice result, page navigation and
     * the unzip callback, and it is null until that method runs.
     */
    CoursePartFiveActivity activity;
    CoursePartFourBean.PracticeBean practiceBean;
    /**
     * Re-read from the activity on each resetFlags call. While it is null, the own-recording
     * button does nothing.
     */
    VoiceStreamResult voiceResult;
    /**
     * The only player on the page. It is created in initFragmentData, returned to idle by
     * stopPlayback before each reuse, and released and nulled in onDestroy.
     */
    MediaPlayer mediaPlayer;
    Part5TagAdapter tagAdapter;
    Part5CJAdapter congjuAdapter;
    Part5CJAdapter juxingAdapter;
    Part5CJsonAdapter yuqiAdapter;
    Part5YFAdapter yufaAdapter;
    /**
     * Set at the end of setup so that setUserVisibleHint only rebuilds the report once views,
     * player and activity are in place.
     */
    boolean initialized = false;
    /**
     * Indicator inside the list row tapped last. onPrepared animates it when playMode is 1, and
     * stopPlayback puts the static icon back.
     */
    LottieAnimationView playingAnimationView;

    /**
     * A single dialog serves both the back arrow and the activity's unzip start. Every show call
     * is guarded by isShowing, so repeated triggers do not open it twice.
     */
    CoursePartStopDialog stopDialog;
    List<Part5TagBean> importantWords;
    List<Part5CJBean> congjuItems;
    List<Part5CJBean> juxingItems;
    List<Part5CJBean.AudioBean> subjunctiveItems;
    List<Part5YFBean> gramprobItems;

    // 0: playing the user's own recording, 1: playing an item from one of the lists
    int playMode = 0;
    /**
     * Fetched lazily the first time focus is requested.
     */
    private AudioManager audioManager;
    /**
     * Kept in a field because the same listener instance must be passed to both requestAudioFocus
     * and abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> onAudioFocusChanged(focusChange);

    @BindView(R.id.iv_course_five_back)
    ImageView mIVBack;
    @BindView(R.id.iv_my_audio)
    ImageView mIVMyAudio;
    @BindView(R.id.lav_my_score)
    LottieAnimationView mLAVMyScore;
    @BindView(R.id.rv_try_again)
    RelativeLayout mRLTryAgain;
    @BindView(R.id.tv_zdch_title)
    TextView mTVZDCHTitle;
    @BindView(R.id.tfl_cihui)
    TagFlowLayout mTFLCiHui;
    @BindView(R.id.card_congju)
    CardView mCardViewCongJu;
    @BindView(R.id.rv_congju)
    RecyclerView mRVCongJu;
    @BindView(R.id.card_juxing)
    CardView mCardViewJuXing;
    @BindView(R.id.rv_juxing)
    RecyclerView mRVJuXing;
    @BindView(R.id.card_yuqi)
    CardView mCardViewYuQi;
    @BindView(R.id.rv_yuqi)
    RecyclerView mRVYuQi;
    @BindView(R.id.card_yufa)
    CardView mCardViewYuFa;
    @BindView(R.id.rv_yufa)
    RecyclerView mRVYuFa;
    @BindView(R.id.bt_bottom)
    Button mBTBottom;

    /**
     * Permanent or transient loss of focus stops and resets the player outright rather than
     * pausing it. Gain and ducking are ignored, so a clip never resumes when focus returns.
     */
    private void onAudioFocusChanged(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()){
                     stopPlayback();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * Runs from onPrepared before each start. Any exception, for example from a null context, is
     * printed and swallowed.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of every stopPlayback. It does nothing until focus has been requested at
     * least once.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }



    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_part_five_result, container, false);
        return view;
    }

    /**
     * Puts the static icon back on a list row's indicator, replacing the looping animation. A null
     * view is ignored.
     */
    public void setIconImage(LottieAnimationView animationView){
        if(animationView!=null){
            animationView.setImageResource(R.mipmap.ico_report_voide);
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    /**
     * Handles only a Message whose what is 0; its obj carries the practice bean. Null, any other
     * type and any other what are ignored.
     */
    @Override
    public void setData(Object message) {
        if (message==null)return;
        if (!(message instanceof Message)) return;

        Message msg = (Message) message;
        switch (msg.what) {
            case 0:
                setPracticeBean(msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * setDataSource works only on an idle player, so callers stop a playing clip first;
     * stopPlayback resets the player to idle. prepareAsync keeps loading off the UI thread, and
     * playback begins in onPrepared. Errors are printed and the tap has no effect.
     */
    public void playAudio(String url){
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the saved bean, then builds the player and all listeners. The cast assumes the host
     * is CoursePartFiveActivity; any other host throws ClassCastException here.
     */
    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            // Reads the key that onSaveInstanceState writes.
            practiceBean = savedInstanceState.getParcelable("mPracticeBean");
        }
        initialized = true;
        activity = (CoursePartFiveActivity) getActivity();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);

        // Stops any clip before moving back a page, so audio does not continue behind the previous
        // page.
        mRLTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                activity.previousPage();
            }
        });
        // Same stop-then-navigate order as the try-again button, but moving forward.
        mBTBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                activity.nextPage();
            }
        });
        // Ignored until a result exists. It starts the recording when nothing is playing or when a
        // list clip is playing; a tap while the recording itself plays does nothing. Example: a
        // list clip is playing, so stopPlayback restores that row's icon while playMode is still
        // 1, then playMode becomes 0 and the recording loads.
        mIVMyAudio.setOnClickListener(v -> {
            if (voiceResult == null)return;
            if (!mediaPlayer.isPlaying() || playMode!=0) {
                if (mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                // Set only after stopPlayback, because stopPlayback uses the old mode to choose
                // which icon to restore.
                playMode = 0;
                playAudio(voiceResult.getAudioUrl());
                // Shows the disabled icon while the recording plays; stopPlayback switches back to
                // the enabled one.
                mIVMyAudio.setImageResource(R.mipmap.ico_audio_repeat_unabld);
            }
        });

        stopDialog = new CoursePartStopDialog(getContext());
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if(stopDialog.isShowing()){
                    stopDialog.cancel();
                }
            }

            // Closes the dialog and stops audio before the activity is finished, so playback does
            // not outlive the page.
            @Override
            public void onExitClicked() {
                if(stopDialog.isShowing()){
                    stopDialog.cancel();
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                activity.killMyself();
            }
        });

        // Opens the stop dialog whenever the activity reports that an unzip has started.
        activity.setUnzipListener(new CoursePartFiveActivity.UnzipListener() {
            @Override
            public void onUnzipStart() {
                if(!stopDialog.isShowing()){
                    stopDialog.show();
                }
            }
        });

        mIVBack.setOnClickListener(v -> {
            if(!stopDialog.isShowing()){
                stopDialog.show();
            }
        });

    }

    /**
     * Loads the looping sound animation from the asset path into the tapped row. It is called only
     * from onPrepared in playMode 1, so the animation starts together with the audio rather than
     * at tap time.
     */
    public void playAnimation(LottieAnimationView animationView){
        if(animationView!=null){
             animationView.setAnimation("playvido/soundplay.json");
             animationView.loop(true);
             animationView.playAnimation();
        }
    }

    /**
     * Unchecked cast: an obj of another type throws ClassCastException, and null stays null.
     */
    public void setPracticeBean(Object data){
        practiceBean = (CoursePartFourBean.PracticeBean)data;

    }

    /**
     * Rebuilds the whole report from the activity's current result each time the page becomes
     * visible, creating new adapters so fresh data replaces the old content. If the result is
     * null, it returns and leaves the views as they were.
     */
    public void resetFlags(){
        voiceResult = activity.getVoiceStreamResult();
        if (voiceResult == null)return;
        // The overall score drives the star animation in the score view.
        StarScoreHelper.playStarAnimation(mLAVMyScore, Float.valueOf(voiceResult.getOverall()));
        importantWords = voiceResult.getImportantWords();
        tagAdapter = new Part5TagAdapter(getContext(), importantWords);
        mTFLCiHui.setAdapter(tagAdapter);

        congjuItems = voiceResult.getClauseType();
        // Turned off so these lists do not take part in nested scrolling and their content scrolls
        // with the enclosing layout.
        mRVCongJu.setNestedScrollingEnabled(false);
        mRVJuXing.setNestedScrollingEnabled(false);
        // Read once and handed to every list adapter below.
        String profilePicUrl = SharedPrefsKt.getString(getContext(),"profilePicUrl","");
        if (congjuItems==null || congjuItems.size()==0){
            mCardViewCongJu.setVisibility(View.GONE);
        }else {
            // Flattens each group into a level-0 header with one level-1 child per audio. For
            // example, groups holding 3 and 1 audios give 2 headers and 4 children.
            List<MultiItemEntity> list = new ArrayList<>();
            for (int i=0;i<congjuItems.size();i++){
                Part5Level0Item level0Item = new Part5Level0Item(congjuItems.get(i).getType());
                List<Part5CJBean.AudioBean> audios = congjuItems.get(i).getAudio();
                for (int j=0;j<audios.size();j++){
                    level0Item.addSubItem(new Part5Level1Item(audios.get(j).getAudioUrl(),audios.get(j).getAudioTime()));
                }
                list.add(level0Item);
            }

            congjuAdapter = new Part5CJAdapter(list,profilePicUrl);
            mRVCongJu.setAdapter(congjuAdapter);
            mRVCongJu.setLayoutManager(new LinearLayoutManager(getContext()));
            // Expands every header so the audio rows show without a tap.
            congjuAdapter.expandAll();
            congjuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions index the expanded data, which mixes headers and children. Only
                    // view type 1 rows, the children, are cast to Part5Level1Item and played;
                    // header taps do nothing.
                    int type = adapter.getItemViewType(position);
                    if (type == 1) {
                        if (mediaPlayer.isPlaying()) {
                            stopPlayback();
                        }
                        playingAnimationView = view.findViewById(R.id.iv_my_audio_ind);
                        Part5Level1Item bean = (Part5Level1Item) adapter.getData().get(position);
                        timber.log.Timber.d(bean.audioTime+""+ bean.audioUrl);
                        playMode = 1;
                        playAudio( bean.audioUrl);
                    }
                }
            });
        }

        // Built and wired the same way as the clause-type list, with its own adapter.
        juxingItems = voiceResult.getSentenceType();
        if (juxingItems==null || juxingItems.size()==0){
            mCardViewJuXing.setVisibility(View.GONE);
        }else {
            List<MultiItemEntity> list = new ArrayList<>();
            for (int i=0;i<juxingItems.size();i++){
                Part5Level0Item level0Item = new Part5Level0Item(juxingItems.get(i).getType());
                List<Part5CJBean.AudioBean> audios = juxingItems.get(i).getAudio();
                for (int j=0;j<audios.size();j++){
                    level0Item.addSubItem(new Part5Level1Item(audios.get(j).getAudioUrl(),audios.get(j).getAudioTime()));
                }
                list.add(level0Item);
            }

            juxingAdapter = new Part5CJAdapter(list,profilePicUrl);
            mRVJuXing.setAdapter(juxingAdapter);
            mRVJuXing.setLayoutManager(new LinearLayoutManager(getContext()));
            juxingAdapter.expandAll();
            juxingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    int type = adapter.getItemViewType(position);
                    if (type == 1) {
                        if (mediaPlayer.isPlaying()) {
                            stopPlayback();
                        }
                        playingAnimationView = view.findViewById(R.id.iv_my_audio_ind);
                        Part5Level1Item bean = (Part5Level1Item) adapter.getData().get(position);
                        timber.log.Timber.d(bean.audioTime+""+ bean.audioUrl);
                        playMode = 1;
                        playAudio( bean.audioUrl);
                    }
                }
            });
        }


        // This list is flat: every row is an audio bean, so any row tap plays it with no view-type
        // check.
        subjunctiveItems = voiceResult.getSubjunctive();
        if (subjunctiveItems==null || subjunctiveItems.size()==0){
            mCardViewYuQi.setVisibility(View.GONE);
        }else {

            yuqiAdapter = new Part5CJsonAdapter(subjunctiveItems,profilePicUrl);
            mRVYuQi.setAdapter(yuqiAdapter);
            mRVYuQi.setLayoutManager(new LinearLayoutManager(getContext()));
            mRVYuQi.setNestedScrollingEnabled(false);
            yuqiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mediaPlayer.isPlaying()) {
                            stopPlayback();
                        }
                        playingAnimationView = view.findViewById(R.id.iv_my_audio_ind);
                        Part5CJBean.AudioBean bean = (Part5CJBean.AudioBean) adapter.getData().get(position);
                        timber.log.Timber.d(bean.getAudioTime()+""+ bean.getAudioUrl());
                        playMode = 1;
                        playAudio( bean.getAudioUrl());
                }
            });
        }

        gramprobItems = voiceResult.getGramprob();
        if (gramprobItems==null || gramprobItems.size()==0){
            mCardViewYuFa.setVisibility(View.GONE);
        }else {

            // Playback here is triggered by a child-view click, not a row click, so the indicator
            // is looked up inside the clicked child.
            yufaAdapter = new Part5YFAdapter(gramprobItems,profilePicUrl);
            mRVYuFa.setAdapter(yufaAdapter);
            mRVYuFa.setLayoutManager(new LinearLayoutManager(getContext()));
            mRVYuFa.setNestedScrollingEnabled(false);
            yufaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the answer area of a row starts audio; other child clicks are ignored.
                if(view.getId()==R.id.rl_flu_exc_words_answer){
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    }
                    playingAnimationView = view.findViewById(R.id.iv_my_audio_ind);
                    Part5YFBean bean = (Part5YFBean) adapter.getData().get(position);
                    timber.log.Timber.d(bean.getAudioTime()+""+ bean.getAudioUrl());
                    playMode = 1;
                    playAudio( bean.getAudioUrl());
                }
                }
            });
        }
    }

    /**
     * Restores the icon that matches the current playMode, then stops the player and resets it to
     * idle so the next setDataSource is accepted, then gives up focus. The view and player null
     * checks cover calls arriving from focus changes or completion after teardown.
     */
    public void stopPlayback(){
        if (playMode == 0){
            if (mIVMyAudio!=null){
                mIVMyAudio.setImageResource(R.mipmap.ico_audio_repeat_abld);
            }
        }else {
            setIconImage(playingAnimationView);
        }
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        abandonAudioFocus();
    }
    @Override
    public void lazyLoad() {

    }
    /**
     * Fixed page identifier reported to the analytics tracker for this screen.
     */
    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/StudyPart5Report";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("$title","");
        return object;
    }

    /**
     * A clip that reaches its natural end goes through the same teardown as a manual stop,
     * restoring icons and releasing focus.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    /**
     * Requests focus just before starting. Only list clips animate their row here; the recording
     * button already changed its icon when tapped.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer!=null){
            requestAudioFocus(getContext());
            if(playMode == 1){
                playAnimation(playingAnimationView);
            }

            mediaPlayer.start();
        }
    }

    /**
     * Frees the player's native resources. Nulling the field lets the null checks in stopPlayback
     * and the click handlers skip it afterwards.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Stores the bean under the key read back in initFragmentData.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mPracticeBean",practiceBean);
    }

    /**
     * Serves as the refresh trigger: each time the page becomes visible after setup, the report is
     * rebuilt; becoming hidden only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && initialized) {
            System.out.println("======打开part5的评价页面可见======");
            resetFlags();
        } else {
            System.out.println("======打开part5的评价页面不可见======");
        }
    }


}
