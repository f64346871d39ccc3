/*
 * Shows one question's picture and word, with a microphone button that switches between a looping
 * Lottie animation (while holding audio focus) and an idle state that hands control back to the
 * host EvluationHotActivity. The question bean must arrive through setData/setQuestion before
 * initData runs, or be restored from the saved bundle under "mQuestionsBean". initData builds the
 * image path from that bean. The close button and the end of a recording both call methods on
 * hostActivity, so the fragment has to be hosted by that activity. needsInit and visibleToUser
 * track the first time the fragment becomes visible, whether that is seen by initData or by
 * setUserVisibleHint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHotActivity;

public class EvluationExerciseThreeFragment extends BaseFragment {


    @BindView(R.id.evluation_three_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_three_image)
    ImageView mImageView;
    @BindView(R.id.evluation_three_word)
    TextView mTextView;
    @BindView(R.id.evluation_three_mic)
    LottieAnimationView mImageViewMic;
    @BindView(R.id.evluation_three_desc)
    TextView mTextViewDesc;
    /**
     * Set by setQuestion before the view exists and saved or restored through the instance-state
     * bundle; initData reads it without a null check.
     */
    EvluationBean.DataBean.QuestionsBean questionsBean;
    ImageLoader imageLoader;
    String imagePath;
    /**
     * Mirrors the latest visibility hint; set from initData and setUserVisibleHint.
     */
    private boolean visibleToUser;
    /**
     * Stays true until onFirstVisible has run for the current view; resetFlags sets it true again
     * on every inflation.
     */
    private boolean needsInit;

    /**
     * True between a tap that starts the animation and the next tap that ends it.
     */
    boolean recording = false;
    EvluationHotActivity hostActivity;
    /**
     * 当第一次对用户可见的时候调用
     */
    private void onFirstVisible() {

    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because this runs on each inflation, a recreated view gets its first-visible callback
        // again.
        resetFlags();
        // The loader must be in place before initData calls loadImage.
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getActivity()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_exercise_three, container, false);
    }
    private void resetFlags() {
        needsInit = true;
        visibleToUser = false;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast throws ClassCastException if another activity hosts this fragment.
        hostActivity =(EvluationHotActivity)getActivity();

        // On a fresh creation the bundle is null, so the bean must already have come from setData.
        if(savedInstanceState!=null){
            questionsBean = savedInstanceState.getParcelable("mQuestionsBean");
        }

        // The image path is the folder EvluationHotActivity copies the "hot" assets into plus the
        // bean's file name.
        imagePath = Environment.getExternalStorageDirectory() + PathConfig.evaluationHotDir + questionsBean.getImage();
        mTextView.setText(questionsBean.getText());
        imageLoader.loadImage(getContext(), ImageConfigImpl.builder().url(imagePath).imageView(mImageView).build());


        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap gives up focus, restores the idle text and the static icon
                // (replacing the animation), then lets the host move on.
                if(recording){
                    releaseAudioFocus();
                    recording = false;
                    mTextViewDesc.setText("点击按钮 开始录音");
                    mImageViewMic.setImageResource(R.mipmap.ico_evluation_mic);
                    finishRecordingStage();
                }else{
                    // The first tap takes audio focus before starting the looping animation.
                    requestAudioFocus(getContext());
                    recording = true;
                    mTextViewDesc.setText("点击按钮 结束录音");
                    startRecordingAnimation();
                }
            }
        });
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });
        // If the hint arrived before initView, needsInit was still its default false and nothing
        // fired, so this check is the one that runs onFirstVisible.
        if (getUserVisibleHint()) {
            if (needsInit) {
                onFirstVisible();
                needsInit = false;
            }
            visibleToUser = true;
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void setData(Object data) {
        // Only Message payloads are accepted; their obj is taken as the question bean, and any
        // other type is ignored.
        if(data!=null && data instanceof Message){
            setQuestion((((Message) data).obj));
        }
    }

    public void setQuestion(Object data) {
        // Throws ClassCastException if obj is not a QuestionsBean.
        this.questionsBean = (EvluationBean.DataBean.QuestionsBean)data;
    }

    public void closeWithResult(){
        Message backMsg = new Message();
        // The host's close dialog receives a message with what = 0.
        backMsg.what=0;
        hostActivity.showCloseDialog(backMsg);
    }

    public void finishRecordingStage(){

        // The next-page sound is requested before the delayed page change.
        hostActivity.playNextPageSound();
        hostActivity.delayNextPage();
    }

    public void startRecordingAnimation(){
        // The animation is loaded from the app's assets; loop(true) keeps it running until the
        // stop tap replaces the image.
        mImageViewMic.setAnimation("mictorunning/greenvoice.json");
        mImageViewMic.loop(true);
        mImageViewMic.playAnimation();
    }

    /**
     * Fetched lazily on the first start tap, so releaseAudioFocus does nothing before that.
     */
    private  AudioManager audioManager;
    /**
     * Kept in a field so the same listener instance is passed to both requestAudioFocus and
     * abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> onAudioFocusChange(focusChange);
    private static void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            default:
                break;
        }
    }
    /**
     * Any exception is printed and swallowed, and the focus request's result is not checked.
     */
    private void requestAudioFocus(Context activity) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
    @Override
    public void onDestroy() {
        // Gives up focus if the fragment is destroyed while the animation is running.
        releaseAudioFocus();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initData restore the bean after the fragment is recreated.
        outState.putParcelable("mQuestionsBean",questionsBean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires the first-visible callback only once per inflated view.
        if (needsInit && isVisibleToUser) {
            onFirstVisible();
            needsInit = false;
        }
        if (isVisibleToUser) {
            visibleToUser = true;
        } else if (visibleToUser) {
            visibleToUser = false;
        }
    }

}
