/*
 * Runs a picture-choice exercise: it plays the question audio one second after the fragment first
 * becomes visible, shows three option images, and finishes on the first tap on any option. Paths
 * from the question bean feed the image loader, and the audio path travels as message 0 through a
 * Handler to a MediaPlayer. hasPlayed, pendingAudio and the handler are shared by the visibility
 * hint, the lifecycle callbacks, the replay button and the click handler, so playback is scheduled
 * at most once at a time and again after onStart. setQuestion (or a saved bundle) must come before
 * initData, and requestPlayAudio needs the handler and audioPath that initData creates.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.io.IOException;

import timber.log.Timber;

public class EvluationExerciseTwoFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,View.OnClickListener {


    EvluationBean.DataBean.QuestionsBean questionsBean;
    /**
     * Created in initData and released and nulled in onDestroyView; stopAudio resets it so a new
     * data source can be set for a replay.
     */
    MediaPlayer mediaPlayer;
    ImageLoader imageLoader ;
    @BindView(R.id.text_mic_desc)
    TextView mTextViewDesc;
    @BindView(R.id.evluation_two_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_two_repeace)
    ImageView mImageViewRepeace;

    /**
     * This view, mImageViewCard4 and mImageViewCard3and4 are dividers whose height initData forces
     * to 10 px.
     */
    @BindView(R.id.cad1_and_card2)
    ImageView mImageViewCard1andCard2;
    @BindView(R.id.car4)
    ImageView mImageViewCard4;
    @BindView(R.id.card3_and_car4)
    ImageView mImageViewCard3and4;

    @BindView(R.id.evluation_two_card1)
    CardView mCardView1;
    @BindView(R.id.evluation_two_card2)
    CardView mCardView2;
    @BindView(R.id.evluation_two_card3)
    CardView mCardView3;

    @BindView(R.id.evluation_two_image1)
    ImageView mImageOne;
    @BindView(R.id.evluation_two_image2)
    ImageView mImageTwo;
    @BindView(R.id.evluation_two_image3)
    ImageView mImageThree;

    @BindView(R.id.evluation_two_check1)
    RelativeLayout mCheckOne;
    @BindView(R.id.evluation_two_check2)
    RelativeLayout mCheckTwo;
    @BindView(R.id.evluation_two_check3)
    RelativeLayout mCheckThree;

    @BindView(R.id.evluation_two_check_view2)
    LottieAnimationView mCheckView1;
    @BindView(R.id.evluation_two_check_view3)
    LottieAnimationView mCheckView2;
    @BindView(R.id.evluation_two_check_view1)
    LottieAnimationView mCheckView3;


    String mediaDir;
    /**
     * Built in initData as mediaDir plus the bean's audio file name and carried as the obj of
     * message 0.
     */
    String audioPath;
    String optionOnePath;
    String optionTwoPath;
    String optionThreePath;
    /**
     * Set as soon as a play message is handled, even if prepare fails, and cleared by the replay
     * button; while true, requestPlayAudio and onStart schedule nothing.
     */
    boolean hasPlayed = false;
    EvluationHotActivity hostActivity;
    private boolean visibleToUser;
    private boolean needsInit;

    /**
     * Created in initData on the thread running it, so its play messages run on that thread.
     */
    private Handler handler;
    private AudioManager audioManager;
    /**
     * The same instance is used for requesting and abandoning focus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =focusChange -> handleAudioFocusChange(focusChange);
    public EvluationExerciseTwoFragment(){

    }

    /**
     * A full or transient loss stops playback and brings back the replay controls; ducking is
     * ignored.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if(mediaPlayer.isPlaying()){
                    stopAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if(mediaPlayer.isPlaying()){
                    stopAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            default:
                break;
        }
    }

    /**
     * The request's result is not checked; exceptions are printed and swallowed.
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

    private void resetFlags() {
        needsInit = true;
        visibleToUser = false;
    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resetFlags();
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getContext()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_exercise_two, container, false);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        hostActivity =(EvluationHotActivity)getActivity();
        // A new player is made on every initData; its completion callback is onCompletion below.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);


        // The check overlays stay hidden until an option is chosen.
        mCheckOne.setVisibility(View.INVISIBLE);
        mCheckTwo.setVisibility(View.INVISIBLE);
        mCheckThree.setVisibility(View.INVISIBLE);
        mImageOne.setOnClickListener(this);
        mImageTwo.setOnClickListener(this);
        mImageThree.setOnClickListener(this);
        mediaDir = Environment.getExternalStorageDirectory()+ PathConfig.evaluationHotDir;
        if(savedInstanceState!=null){
            questionsBean = savedInstanceState.getParcelable("mQuestionsBean");
        }

        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });

        // Replay clears hasPlayed, stops and resets the player, then hides the controls. That
        // hiding must follow stopAudio, which makes them visible. Playback is then rescheduled in
        // one second.
        mImageViewRepeace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasPlayed = false;
                stopAudio();
                mImageViewRepeace.setVisibility(View.INVISIBLE);
                mTextViewDesc.setVisibility(View.INVISIBLE);
                playAudioDelayed();
            }
        });

        // Requires at least three options; get(2) throws IndexOutOfBoundsException otherwise. All
        // paths are in the folder EvluationHotActivity copies the "hot" assets into.
        audioPath = mediaDir+questionsBean.getAudio();
        optionOnePath = mediaDir+questionsBean.getOptions().get(0).getAnswerImage();
        optionTwoPath = mediaDir+questionsBean.getOptions().get(1).getAnswerImage();
        optionThreePath = mediaDir+questionsBean.getOptions().get(2).getAnswerImage();
        loadImage(optionOnePath,mImageOne);
        loadImage(optionTwoPath,mImageTwo);
        loadImage(optionThreePath,mImageThree);
        // Message 0 marks hasPlayed and hides the controls before trying to play. If the file
        // fails to load, the player is reset and the replay controls are shown so the user can
        // retry.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hasPlayed = true;
                mImageViewRepeace.setVisibility(View.INVISIBLE);
                mTextViewDesc.setVisibility(View.INVISIBLE);
                switch (msg.what) {
                    case 0:
                        String audioPath = (String) msg.obj;
                       Timber.tag(TAG).d("题目的路径："+audioPath);
                        try {
                            // setDataSource needs the player in its idle state, which is why
                            // stopAudio resets it before each replay.
                            mediaPlayer.setDataSource(audioPath);
                            mediaPlayer.prepare();

                        } catch (IOException e) {
                            e.printStackTrace();
                            mediaPlayer.reset();
                            mImageViewRepeace.setVisibility(View.VISIBLE);
                            mTextViewDesc.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Focus is requested after playback has already started.
                        mediaPlayer.start();
                        requestAudioFocus(getContext());
                        break;
                }
            }
        };

        // A posted runnable runs after layout, so getWidth is the measured width; setting the
        // height to it makes the card square, for example 300 px wide becomes 300 x 300. The cast
        // needs a LinearLayout parent.
        mCardView1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mCardView1.getLayoutParams();
                linearParams.width =  mCardView1.getWidth();
                linearParams.height = mCardView1.getWidth();
                mCardView1.setLayoutParams(linearParams);
            }
        });
        // Keeps the measured width and fixes the divider height at 10 px.
        mImageViewCard1andCard2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mImageViewCard1andCard2.getLayoutParams();
                linearParams.width =  mImageViewCard1andCard2.getWidth();
                linearParams.height = 10;
                mImageViewCard1andCard2.setLayoutParams(linearParams);
            }
        });

        mCardView2.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mCardView2.getLayoutParams();
                linearParams.width =  mCardView2.getWidth();
                linearParams.height = mCardView2.getWidth();
                mCardView2.setLayoutParams(linearParams);
            }
        });
        mCardView3.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mCardView3.getLayoutParams();
                linearParams.width =  mCardView3.getWidth();
                linearParams.height = mCardView3.getWidth();
                mCardView3.setLayoutParams(linearParams);
            }
        });
        mImageViewCard3and4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mImageViewCard3and4.getLayoutParams();
                linearParams.width =  mImageViewCard3and4.getWidth();
                linearParams.height = 10;
                mImageViewCard3and4.setLayoutParams(linearParams);
            }
        });

        mImageViewCard4.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mImageViewCard4.getLayoutParams();
                linearParams.width =  mImageViewCard4.getWidth();
                linearParams.height = 10;
                mImageViewCard4.setLayoutParams(linearParams);
            }
        });

        // Covers a hint that came before the view existed, which leaves needsInit as reset by
        // initView.
        if (getUserVisibleHint()) {
            if (needsInit) {
                requestPlayAudio();
                needsInit = false;
            }
            visibleToUser = true;
        }
    }

    /**
     * Plays a one-shot animation whose bitmaps come from the "selectpic/images" assets folder.
     */
    public void showCheckAnimation(LottieAnimationView lottieAnimationView){
        lottieAnimationView.setImageAssetsFolder("selectpic/images");
        lottieAnimationView.setAnimation("selectpic/choice1.json");
        lottieAnimationView.loop(false);
        lottieAnimationView.playAnimation();
    }
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void setData(Object data) {
        // Only Message payloads are used; obj is cast to the question bean in setQuestion.
        if(data!=null && data instanceof Message){
            setQuestion((((Message) data).obj));
        }
    }

    public void loadImage(String path,ImageView imageView){
        imageLoader.loadImage(getContext(), ImageConfigImpl.builder().url(path).imageView(imageView).build());
    }

    /**
     * Returns false for null or "" and true otherwise; it does not check that the file exists.
     */
    public boolean isValidPath(String path){
        if(path!=null&&!"".equals(path)){
            return true;
        }
        return false;
    }
    public void setQuestion(Object data) {
        this.questionsBean = (EvluationBean.DataBean.QuestionsBean)data;
    }
    public void closeWithResult(){
        Message backMsg = new Message();
        backMsg.what=0;
        hostActivity.showCloseDialog(backMsg);
    }
    /**
     * stop then reset returns the player to idle. The null checks let this run after unbind or
     * onDestroyView has cleared fields.
     */
    private void stopAudio(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        releaseAudioFocus();
        if(mImageViewRepeace!=null){
            mImageViewRepeace.setVisibility(View.VISIBLE);
        }
        if(mTextViewDesc!=null){
            mTextViewDesc.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Records that playback was wanted, so onStart can reschedule it after onStop dropped the
     * pending message; finishChoice clears it.
     */
    boolean pendingAudio = false;
    protected void requestPlayAudio(){
        pendingAudio = true ;
        if(!hasPlayed){
            playAudioDelayed();
        }
    }

    /**
     * Drops any scheduled playback and stops the current one before asking the host for the
     * next-page sound and the delayed page change.
     */
    public void finishChoice(){
        pendingAudio = false;
        handler.removeCallbacksAndMessages(null);
        stopAudio();

        hostActivity.playNextPageSound();
        hostActivity.delayNextPage();
    }
    /**
     * Removing an earlier message 0 keeps at most one pending playback when calls repeat; an empty
     * path schedules nothing and leaves hasPlayed false.
     */
    private void playAudioDelayed(){
        Message msg = new Message();
        if(isValidPath(audioPath)){
            handler.removeMessages(0);
            msg.what = 0;
            msg.obj = audioPath;
            handler.sendMessageDelayed(msg,1000);
        }
    }
    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
    @Override
    public void onClick(View v) {
       // Each option shows its own check overlay and animation before the shared finish below.
       switch (v.getId()){
           case R.id.evluation_two_image1:
               mCheckOne.setVisibility(View.VISIBLE);
               showCheckAnimation(mCheckView1);
               break;
           case R.id.evluation_two_image2:
               mCheckTwo.setVisibility(View.VISIBLE);
               showCheckAnimation(mCheckView2);
               break;
           case R.id.evluation_two_image3:
               mCheckThree.setVisibility(View.VISIBLE);
               showCheckAnimation(mCheckView3);
               break;
               default:
       }
       // Locks all three options so only the first tap counts.
       mImageOne.setClickable(false);
        mImageTwo.setClickable(false);
        mImageThree.setClickable(false);
       finishChoice();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAudio();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mQuestionsBean",questionsBean);
    }

    @Override
    public void onStart() {
        super.onStart();
       // Reschedules playback that was requested but not yet started, for example if the fragment
       // stopped during the one-second delay.
       if(pendingAudio && !hasPlayed){
           playAudioDelayed();
       }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a pending play message while stopped; onStart brings it back through pendingAudio.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler is null if initData never ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseAudioFocus();
        // Nulling the player after release keeps stopAudio from touching it later.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint per inflated view schedules the question audio.
        if (needsInit && isVisibleToUser) {
            requestPlayAudio();
            needsInit = false;
        }
        if (isVisibleToUser) {
            visibleToUser = true;
        } else if (visibleToUser) {
            visibleToUser = false;
        }
    }
}
