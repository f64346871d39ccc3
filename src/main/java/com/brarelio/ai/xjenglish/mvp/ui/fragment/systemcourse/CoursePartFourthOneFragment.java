/*
 * Runs one exercise for a single expression in two stages. In the first stage the learner taps
 * keyword tags into a sentence, and the sentence is checked against the expression's English text.
 * A correct answer switches to the second stage; so does a Next tap after three wrong attempts. In
 * that stage the learner plays the reference audio, records a WAV file and gets a score back from
 * the hosting activity, which colours the sentence, plays a pass or fail tone and runs a star
 * animation. The mode flags, errorCount, the two word lists and one MediaPlayer are shared by
 * every handler, with playSource choosing what the player is for; expression must be set through
 * setData, or restored from the saved state, before initFragmentData runs.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.animation.Animator;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioChannel;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioRecordFactory;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioSampleRate;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioSource;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.StarScoreHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.AudioScoreCallback;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFourActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.SelectedTagAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.WordTagAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;
import lanredex.AudioChunk;
import lanredex.LanreDex;
import lanredex.PullTransport;
import lanredex.Recorder;

/**
 * 第四部分 第一页：单词组合与句子跟读
 */
public class CoursePartFourthOneFragment extends CourseBaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener {

    @BindView(R.id.iv_course_part_one_play)
    ImageView mImageViewPlay;

    @BindView(R.id.iv_course_part_one_title)
    TextView mTextViewTitleZuHe;

    @BindView(R.id.tfl_course_part_one_word_select)
    TagFlowLayout mTFwordSelect;

    @BindView(R.id.tfl_course_part_one_word_word)
    TagFlowLayout mTFwordWord;

    @BindView(R.id.tv_course_part_one_word_answer)
    TextView mTextViewAnswer;

    @BindView(R.id.iv_course_part_one_mic)
    ImageView mImageViewMic;

    @BindView(R.id.iv_course_part_one_next)
    ImageView mImageViewNext;

    @BindView(R.id.tv_course_part_one_juzi)
    TextView mTextViewJuZi;

    @BindView(R.id.rl_course_part_one_juzi)
    RelativeLayout mRelativeLayoutJuZi;

    @BindView(R.id.iv_course_part_one_juzi_score)  // 听说 评测半分星动画
    LottieAnimationView mImageViewJuZiScore;

    @BindView(R.id.iv_course_part_one_playmic)   // 录音回放按钮
    ImageView mImageViewPlayMic;

    @BindView(R.id.rl_course_part_one_zuhe)
    ViewGroup mRelativeLayoutZuHe;

    @BindView(R.id.lav_course_part_one_animation)
    LottieAnimationView mAnimationView;

    /**
     * The code always sets these two flags together and opposite, so exactly one stage is active;
     * a new instance starts in the word-arranging stage.
     */
    boolean isZuHeMode = true;  //是否是 组合模式
    boolean isJuZiMode = false;  //是否是 句子模式
    /**
     * True only between startRecording and stopRecording; the mic button reads it to decide
     * whether a tap starts a recording or ends and submits it.
     */
    boolean recording = false;
    /**
     * playAudio reads this to choose between the file path and an asset tone, and stopPlayer reads
     * it to decide whether to restore the play icon.
     */
    int playSource = 0;  //语音播放来源  0是音频；1是评测提示音
    /**
     * Raised only by a wrong check in playResultAnimation. Once it reaches 3, the Next handler
     * stops checking, so it never goes past 3; it is also saved across rotation.
     */
    int errorCount;  // 记录错误次数

    /**
     * selectList holds the chosen words in tap order for mTFwordSelect; wordList holds the keyword
     * pool in split order, and its positions match the child views of mTFwordWord.
     */
    private SelectedTagAdapter selectAdapter;
    private WordTagAdapter wordAdapter;
    private ArrayList<String> selectList;
    private ArrayList<String> wordList;
    MediaPlayer mediaPlayer;
    AudioPlayer2 audioPlayer;
    CoursePartFourActivity activity;
    /**
     * Built lazily in startRecording and set back to null by stopRecording, so each recording gets
     * a fresh recorder writing to recordPath.
     */
    Recorder recorder;

    String audioDir;
    String audioPrefix;
    /**
     * Built once in initFragmentData and used for recording, upload, the replay check and replay.
     */
    String recordPath;

    CoursePartFourBean.ExpressionsBean  expression;
    String[] keywords;
    /**
     * Rebuilt on every Next check in the arranging stage as the selected words joined with spaces,
     * and saved for rotation.
     */
    StringBuffer sentenceSelect;

    /**
     * Holds the latest score delivered by the activity's callback.
     */
    AudioScore audioScore;
    int allPager;  // 总页数
    int nowPager;  // 当前页码

    AssetManager assets;  //用来调取 音频评测提示音


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_fourth_one, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Only what == 0 carries data: arg1 is the total page count, arg2 the current page index and
     * obj the expression; what 1 and any other value are ignored.
     */
    @Override
    public void setData(@Nullable Object data) {
        if (data != null && data instanceof Message) {
            Message msg = (Message) data;
            switch (msg.what) {
                case 0: // 设置联系的  页码和 单个数据
                    allPager = msg.arg1;
                    nowPager = msg.arg2;
                    setExpression(msg.obj);
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * When playSource is 0, plays the file at name and ignores wordScore. Otherwise it ignores
     * name and plays a bundled pass or fail tone picked by wordScore. The first branch calls
     * setDataSource without a reset, so it relies on stopPlayer having returned the player to idle
     * after the last playback.
     */
    public void playAudio(String name, float wordScore) {
        if (playSource == 0) {
            try {
                mediaPlayer.setDataSource(name);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // On a load failure the player is reset and the play icon restored, so the button
                // does not stay in its stop state.
                mediaPlayer.reset();
                if (mImageViewPlay != null)
                    mImageViewPlay.setImageResource(R.mipmap.ico_course_audio_play);
            }
        } else {

            AssetFileDescriptor afd = null;
            try {
                // Worked values: a score of 3.0 selects the success tone, 2.4 the fail tone, and
                // exactly 2.5 the success tone.
                if (wordScore >= 2.5) {
                    afd = assets.openFd("void_mic_success.mp3");

                } else {
                    afd = assets.openFd("void_mic_fail.mp3");

                }
                // Reset first because the shared player may still hold the reference audio from
                // the previous playback.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The asset descriptor is closed whether playback started or opening failed.
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        // The host must be a CoursePartFourActivity; the unzip directory, cache prefix, assets,
        // scoring and finishCourse all come from it.
        activity = (CoursePartFourActivity) getActivity();

        // The MediaPlayer serves both reference audio and score tones, while AudioPlayer2 replays
        // the learner's recording; both report completion back to this fragment.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        audioPlayer = new AudioPlayer2();
        audioPlayer.setOnCompletionListener(this);

        audioDir = activity.getUnzipDir();  // 音频存放目录
        audioPrefix = activity.getCacheRootDir(); // 装录音的音频前缀

        selectList = new ArrayList<>();
        wordList = new ArrayList<>();

        // Restores the state written by onSaveInstanceState. The keys must match the ones used
        // there, and selectList is filled before the adapters are built so restored choices show
        // up at once.
        if (savedInstanceState != null) {
            // 切换横竖方向时，保存数据用的
            expression = savedInstanceState.getParcelable("mExpressionsBean");
            isZuHeMode = savedInstanceState.getBoolean("isZuHe");
            isJuZiMode = savedInstanceState.getBoolean("isJuZi");
            sentenceSelect = new StringBuffer();
            sentenceSelect.append(savedInstanceState.getCharSequence("sbSentenceSelect"));
            allPager = savedInstanceState.getInt("allPager");
            nowPager = savedInstanceState.getInt("nowPager");
            ArrayList<String> savedSelect = savedInstanceState.getStringArrayList("mListSelect");
            if (savedSelect != null) selectList.addAll(savedSelect);
            errorCount = savedInstanceState.getInt("errorNum");
        }

        // 录音文件路径：前缀 + 句子id
        recordPath = audioPrefix + "." + expression.getSentenceId() + ".wav";

        mTextViewTitleZuHe.setText(expression.getChnText());

        selectAdapter = new SelectedTagAdapter(activity, selectList);
        wordAdapter = new WordTagAdapter(activity, wordList);
        mTFwordSelect.setAdapter(selectAdapter);
        mTFwordWord.setAdapter(wordAdapter);

        // 切分单词
        keywords = expression.getKeywords().split("/");
        System.out.println("=======mExpressionsBean======:" + keywords.toString());

        wordList.addAll(Arrays.asList(keywords));

        wordAdapter.notifyDataSetChanged();

        // A restored errorCount of 3 shows the same revealed answer and locked pool that
        // playResultAnimation sets up after the third wrong check.
        if (errorCount == 3) {
            mTFwordSelect.setVisibility(View.GONE);
            mTextViewAnswer.setVisibility(View.VISIBLE);
            mTextViewAnswer.setText("正确答案:" + expression.getEngText());
            wordAdapter.setSelectable(false);
            wordAdapter.notifyDataSetChanged();
        }

        // 设置句子
        mTextViewJuZi.setText(expression.getEngText());

        // 获取assets
        assets = activity.getAssetManager();

        // Shows the panel for the current stage. In the recording stage, Next stays hidden until a
        // score arrives.
        if (isZuHeMode) {
            mRelativeLayoutZuHe.setVisibility(View.VISIBLE);
            mRelativeLayoutJuZi.setVisibility(View.INVISIBLE);
            mImageViewNext.setVisibility(View.VISIBLE);
        } else if (isJuZiMode) {
            mRelativeLayoutZuHe.setVisibility(View.INVISIBLE);
            mRelativeLayoutJuZi.setVisibility(View.VISIBLE);
            mImageViewNext.setVisibility(View.GONE);
        }


        mImageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isZuHeMode) {
                    if (errorCount == 3) { //为3时固定跳到聆听 模式
                        mRelativeLayoutZuHe.setVisibility(View.INVISIBLE);
                        mRelativeLayoutJuZi.setVisibility(View.VISIBLE);
                        mImageViewNext.setVisibility(View.GONE);
                        isZuHeMode = false;
                        isJuZiMode = true;
                    } else {
                            sentenceSelect = new StringBuffer();

                            for (int i = 0; i < selectList.size(); i++) {
                                sentenceSelect.append(selectList.get(i) + " ");
                            }

                            String originalStr = expression.getEngText().replaceAll("[^a-z^A-Z]","");
                            String currentStr =  sentenceSelect.toString().replaceAll("[^a-z^A-Z]","");
                            Timber.tag(tag).d("====正则之后的原文===："+originalStr);
                            Timber.tag(tag).d("====正则之后的组合===："+currentStr);

                            if (originalStr.equalsIgnoreCase(currentStr)) {
                                playResultAnimation(mAnimationView, true);
                            } else {
                                playResultAnimation(mAnimationView, false);
                            }
                            Timber.tag(tag).d("==组成的句子==："+sentenceSelect.toString());
                    }
                } else if (isJuZiMode) {
                    // In the recording stage, Next stops any playback or recording and then hands
                    // control back to the activity through finishCourse.
                    resetFlags();
                    AudioScore score = audioScore;

                    mImageViewNext.setVisibility(View.GONE);
                    if (nowPager + 1 == allPager) {
                        activity.finishCourse(); // 传递这个跳转给 activity控制
                    } else {
                        activity.finishCourse();
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * The caller must pass a CoursePartFourBean.ExpressionsBean, otherwise the cast throws.
     */
    public void setExpression(Object object) {
        expression = (CoursePartFourBean.ExpressionsBean) object;
    }

    /**
     * Stops the reference player, any recording in progress and the replay player. It runs before
     * new playback, on the recording-stage Next tap and in onStop, so two audio sources never run
     * together.
     */
    public void resetFlags() {
        if (mediaPlayer.isPlaying()) stopPlayer();
        if (recording) {
            stopRecording();
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Completion callback of AudioPlayer2. The UI update is posted to the UI thread, and it
     * re-enables the replay button that the replay tap disabled, but only in the recording stage.
     */
    @Override
    public void onPlayComplete() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isJuZiMode) {
                    if (mImageViewPlayMic != null){
                        mImageViewPlayMic.setClickable(true);
                        mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                    }
                }
            }
        });
    }

    // 单独设置需要和 activity 中做异交互的地方,
    @Override
    public void lazyLoad() {

        // Tapping a pool tag appends its word to selectList and disables that tag, so each pool
        // entry can be used once until it is tapped off the selected row.
        mTFwordWord.setItemClickListener(new TagFlowLayout.TagClickListener() {
            @Override
            public void onTagClick(int position) {
                RadioButton view = (RadioButton) mTFwordWord.getChildAt(position).findViewById(R.id.tag_btn);
                selectList.add(wordList.get(position));
                selectAdapter.notifyDataSetChanged();
                view.setClickable(false);
            }
        });

        // Tapping a selected word removes it and re-enables its pool tag. The loop keeps the last
        // match, so with keywords "the/cat/the", removing a "the" re-enables pool position 2.
        mTFwordSelect.setItemClickListener(new TagFlowLayout.TagClickListener() {
            @Override
            public void onTagClick(int position) {  //根据所点击单词，找到单词在正确表中的位置
                String wordSelect = selectList.get(position);
                int index = -1;
                for (int i = 0; i < wordList.size(); i++) {
                    if (wordSelect.equals(wordList.get(i))) {
                        index = i;
                    }
                }
                System.out.println("===点击的单词：" + wordSelect + "===单词的位置：" + index);
                selectList.remove(position);
                System.out.println("====list长度：" + selectList.size());

                selectAdapter.notifyDataSetChanged();
                if (selectList.size() == 0) {
                    mTFwordSelect.removeAllViews();
                }
                // Unchecking as well as re-enabling returns the pool tag to its untouched look.
                RadioButton rbWrod = (RadioButton) mTFwordWord.getChildAt(index).findViewById(R.id.tag_btn);
                rbWrod.setChecked(false);
                rbWrod.setClickable(true);

            }
        });


        mImageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // playSource is set to 0 before resetFlags, so stopPlayer inside it restores the
                // play icon; onCompletion later turns the stop icon set here back into play.
                playSource = 0;
                resetFlags();

                // 停止之前的播放
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                mImageViewPlay.setImageResource(R.mipmap.ico_course_audio_stop);
                playAudio(audioDir + "/" + expression.getAudio(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The first tap starts recording behind an animated mic image. The second tap stops it and
        // sends the WAV path and English text to the activity for scoring, and the callback then
        // drives the rest of the recording stage.
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayer();
                }

                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                if (!recording) {
                    Glide.with(activity).asGif().load(R.mipmap.voice_start).into(mImageViewMic);
                    startRecording(recordPath);
                } else {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording();
                    // 开始 评分
                    activity.startDownload("4", "5", recordPath, expression.getEngText(), new AudioScoreCallback() {
                        @Override
                        public void onAudioScore(AudioScore uploadAudioScore) {
                            // The score arrives asynchronously, so playback is stopped again here.
                            // Replay is enabled only if the recording file exists, and Next is
                            // shown so the learner can finish.
                            audioScore = uploadAudioScore;
                            if (mediaPlayer.isPlaying()) {
                                stopPlayer();
                            }

                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }

                            if (FileUtils2.isExistingFile(recordPath)) {
                                mImageViewPlayMic.setClickable(true);
                                mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_abld);
                            }

                            mImageViewNext.setVisibility(View.VISIBLE);

                            // 句子标亮调用
                            showScore(uploadAudioScore);

                            // 播放提示音提示
                            playSource = 1;
                            // playSource must be 1 before this call so the tone branch runs. The
                            // score string is parsed as a float, which throws
                            // NumberFormatException if it is not numeric.
                            playAudio("", Float.valueOf(uploadAudioScore.getScoreProNoAccent()));

                            // 播放动画
                            StarScoreHelper.playStarAnimation(mImageViewJuZiScore, Float.valueOf(uploadAudioScore.getScoreProNoAccent()));

                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Plays the learner's recording through AudioPlayer2 and keeps the button disabled until
        // onPlayComplete re-enables it.
        mImageViewPlayMic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                resetFlags();
                if (FileUtils2.isExistingFile(recordPath)) {
                    audioPlayer.play(recordPath);
                    mImageViewPlayMic.setClickable(false);
                    mImageViewPlayMic.setImageResource(R.mipmap.ico_audio_repeat_unabld);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewPlayMic.setClickable(false);  // 设置了 不可使用点击事件; 之后会在评测出来之后把他 设置为可用的
    }

    /*组合结果动画，答错时累计错误次数*/
    private void playResultAnimation(final LottieAnimationView lottieAnimationView, final boolean result) {
        // A wrong answer adds to errorCount before the animation starts. Next is blocked while it
        // plays, and the listener removes itself on end, so repeated checks do not stack
        // listeners.
        String animationUrl;
        if (result) {
            animationUrl = "part4word/great.json";
        } else {
            animationUrl = "part4word/sosad.json";
            errorCount += 1;
        }
        lottieAnimationView.setAnimation(animationUrl);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.loop(false);
        lottieAnimationView.playAnimation();

        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                mImageViewNext.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieAnimationView.removeAnimatorListener(this);
                lottieAnimationView.setVisibility(View.GONE);
                mImageViewNext.setClickable(true);
                // A correct answer switches to the recording stage, hiding Next until a score
                // arrives.
                if (result) {
                    mRelativeLayoutZuHe.setVisibility(View.INVISIBLE);
                    mRelativeLayoutJuZi.setVisibility(View.VISIBLE);
                    mImageViewNext.setVisibility(View.GONE);
                    isZuHeMode = false;
                    isJuZiMode = true;
                }
                if (!result && errorCount == 3) {  // 为3的时候让给正确答案
                    mTFwordSelect.setVisibility(View.GONE);
                    mTextViewAnswer.setVisibility(View.VISIBLE);
                    String result = "正确答案:" + expression.getEngText();
                    mTextViewAnswer.setText(result);
                    // On the third wrong answer the pool is reset to the full keyword list and
                    // locked, and the answer text replaces the selection row.
                    wordList.clear();
                    wordList.addAll(Arrays.asList(keywords));
                    wordAdapter.setSelectable(false);
                    wordAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    //评测的单词重点标注
    private void showScore(AudioScore score) {
        StringBuffer spannedString = new StringBuffer();  // 替换之后的样式字串
        String[] splitWord = score.getSentence().split(" ");  // 每个单词
        // 标注信息
        List<String> error = score.getBadWordIndex(); // 读错的下标
        List<String> missing = score.getMissingWordIndex(); // 漏读的下标

        for (int i = 0; i < splitWord.length; i++) {
            if (error.contains(String.valueOf(i + 1))) {
                spannedString.append("<font color = '#ff0000'>" + " " + splitWord[i] + "</font>");
            } else if (missing.contains(String.valueOf(i))) {
                spannedString.append("<font color = '#ff0000'>" + " " + splitWord[i] + "</font>");
            } else {
                spannedString.append("<font color = '#000000'>" + " " + splitWord[i] + "</font>");
            }
        }
        mTextViewJuZi.setText(Html.fromHtml(spannedString.toString()));
    }

    /**
     * The icon is restored only for reference audio. stop then reset puts the player back in the
     * idle state that the next setDataSource needs.
     */
    public void stopPlayer() {
        if (playSource == 0) {
            if (mImageViewPlay != null)
                mImageViewPlay.setImageResource(R.mipmap.ico_course_audio_play);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Returns the shared player to idle after either the reference audio or a tone finishes.
        stopPlayer();
    }

     /*
     录音模块 使用
     */

    private void startRecording(String name) {
        // The flag is set first so the mic button's next tap takes the stop path. The recorder
        // pulls 16 kHz mono audio from the microphone into a WAV file at name, and the per-chunk
        // listener does nothing.
        recording = true;
        if (recorder == null) {
            recorder = LanreDex.wav(new PullTransport.Default(
                            AudioRecordFactory.createSource(AudioSource.MIC, AudioChannel.MONO, AudioSampleRate.HZ_16000)
                    , new PullTransport.OnAudioChunkPulledListener() {
                        @Override
                        public void onAudioChunkPulled(AudioChunk audioChunk) {

                        }
                    }), new File(name));
        }
        recorder.startRecording();
    }

    /**
     * Pauses, stops and drops the recorder so the next startRecording builds a new one, then
     * restores the mic icon.
     */
    private void stopRecording() {
        recording = false;
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            recorder = null;
        }
        if (mImageViewMic != null) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }

    @Override
    public void onDestroy() {
        // The MediaPlayer is released and set to null, so stopPlayer's null check skips it;
        // AudioPlayer2 is only stopped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 旋转屏幕时保存数据
        outState.putStringArrayList("mListSelect", selectList);
        outState.putStringArrayList("mListWord", wordList);
        outState.putBoolean("isZuHe", isZuHeMode);
        outState.putBoolean("isJuZi", isJuZiMode);
        outState.putStringArray("word", keywords);
        outState.putParcelable("mExpressionsBean", expression);
        outState.putCharSequence("sbSentenceSelect", sentenceSelect);
        outState.putInt("allPager", allPager);
        outState.putInt("nowPager", nowPager);
        outState.putInt("errorNum", errorCount);
    }

    @Override
    public void onStop() {
        // Stops playback and recording whenever the fragment is no longer visible.
        resetFlags();
        super.onStop();
    }
}
