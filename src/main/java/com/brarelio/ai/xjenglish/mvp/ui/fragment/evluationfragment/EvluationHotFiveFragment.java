/*
 * Runs one picture word-choice question of the evaluation. It shows the question image from
 * external storage, renders the text with blanks through AnswerTextHelper, lays out each option as
 * a chip in a FlowLayout and counts down the time limit. The question arrives through setData
 * before initData, or from saved state after recreation. Tapping a chip asks the helper to place
 * it in a blank and disables it; tapping a filled blank frees it. Submitting or timing out maps
 * the chosen texts to their titles and posts hotOneBean on the EventBus tag "evluation_nextpager".
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.http.imageloader.ImageLoader;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CountTimeProgressView;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.EvaluationHotFiveComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotFiveModule;
import com.brarelio.ai.xjenglish.mvp.profile.RegisterContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHotOneBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotFivePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview.AnswerItem;
import com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview.AnswerTextHelper;
import com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview.FlowLayout;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/*图片选词*/

public class EvluationHotFiveFragment extends BaseFragment<EvluationHotFivePresenter> implements View.OnClickListener, CountTimeProgressView.CountTimeListener, RegisterContract.View2, AnswerItem.OnAnswerClickListener {
    @BindView(R.id.evluation_five_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_five_countTime)
    CountTimeProgressView mCountTimeProgressView;
    @BindView(R.id.evluation_five_image)
    ImageView mImageView;
    @BindView(R.id.evluation_five_mTv)
    TextView mTextView;
    @BindView(R.id.evluation_five_mFlow)
    FlowLayout mFlowLayout;
    @BindView(R.id.evluation_five_commit)
    Button mButton;


    /**
     * Cached lazily by dpToPx on first use.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Defaults to 1; replaced by the Message arg1 from setData or by saved state, and sent back in
     * the close message.
     */
    int partNum = 1;
    /**
     * In seconds; startCountdown multiplies by 1000. initData overwrites the default of 40 from
     * the question.
     */
    int timeLimit = 40;


    EvluationBean.DataBean.QuestionsBean question;
    /**
     * Carries the answer string that submitAnswer posts; it is also saved and restored with the
     * instance state.
     */
    EvluationHotOneBean hotOneBean;
    /**
     * Only restored from saved state here; sent as obj in the close message.
     */
    String indexNum;
    String basePath;
    String imagePath;

    ImageLoader imageLoader;

    private boolean animationPending;
    private boolean userVisible;

    /**
     * Keys are option answer texts and values are their titles; with duplicate texts, the last
     * title wins.
     */
    Map<String, String> answerMap; //答案map

    public void setQuestion(Object object) {
        // Throws ClassCastException if the object is not a QuestionsBean.
        question = (EvluationBean.DataBean.QuestionsBean) object;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Converts seconds to milliseconds, for example 40 becomes 40000. It sets the duration and
        // registers the listener before resetCountTimer starts it.
        startCountTimer(timeLimit * 1000);
        resetCountTimer();
    }

    /**
     * 重置全局状态
     */
    private void resetState() {
        animationPending = true;
        userVisible = false;
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the countdown pending again for each new view, so it starts once per view.
        resetState(); //更新状态

        // Fetched before inflating so loadImage can use it from initData onward.
        imageLoader = ArmsUtils.obtainAppComponentFromContext(getContext()).imageLoader();
        return inflater.inflate(R.layout.fragment_evluation_hot_five, container, false);
    }

    @Override
    public void setData(@Nullable Object data) {
        // Anything other than a Message is ignored, leaving partNum and question unchanged.
        if (data != null) {
            if (data instanceof Message) {
                Message message = (Message) data;
                partNum = message.arg1;
                setQuestion(message.obj);
            }
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        hotOneBean = new EvluationHotOneBean();
        basePath = Environment.getExternalStorageDirectory() + PathConfig.evaluationDataDir;

        // Saved values override whatever setData supplied, so a recreated fragment shows the same
        // question and keeps its answer bean.
        if (savedInstanceState != null) {
            partNum = savedInstanceState.getInt("mPartNum");
            indexNum = savedInstanceState.getString("mIndexNum");
            question = savedInstanceState.getParcelable("mQuestionsBean");
            hotOneBean = savedInstanceState.getParcelable("mEvluationHotOneBean");
        }

        // 显示图片
        imagePath = basePath + question.getImage();
        loadImage(imagePath, mImageView);
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });

        //图片选词
        answerMap = new HashMap<>();

        this.questionText = question.getText();
        answerTextHelper = new AnswerTextHelper();
        // Passing this fragment as the AnswerItem.OnAnswerClickListener routes taps on blanks in
        // mTextView to onAnswerClick.
        answerTextHelper.bind(this, mTextView, questionText);
        // options keeps the question's option order, which is also the chip order in the
        // FlowLayout.
        options = new String[question.getOptions().size()];
        for (int i = 0; i < question.getOptions().size(); i++) {
            options[i] = question.getOptions().get(i).getAnswerText();
            answerMap.put(question.getOptions().get(i).getAnswerText(), question.getOptions().get(i).getAnswerTitle());
        }

        // One params object is shared by every chip. The 10 dp right margin gives, for example, 20
        // px at density 2.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.rightMargin = dpToPx(10);
        for (int i = 0; i < options.length; i++) {
            addOption(params, options[i]);
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildAnswer();
            }
        });

        // Throws NumberFormatException if the time is not an integer string; "30" gives a
        // 30-second limit.
        timeLimit = Integer.valueOf(question.getTime());
        // If the page is already visible, the countdown starts here; otherwise the first visible
        // hint starts it.
        if (this.getUserVisibleHint()) {
            if (this.animationPending) {
                this.startCountdown();
                animationPending = false;
            }
            userVisible = true;
        }

    }

    public void loadImage(String path, ImageView view) {
        // The local file path is passed as the url of the loader's image config.
        imageLoader.loadImage(getContext(), com.jess.arms.http.imageloader.glide.ImageConfigImpl.builder().url(path).imageView(view).build());

    }

    public void notifyClose(){
        // Builds a close message with what 0, arg1 the part number and obj indexNum, and posts it
        // under the tag "evluation_close".
        Message message=new Message();
        message.what=0;
        message.arg1 = partNum;
        message.obj = indexNum;
        EventBus.getDefault().post(message,"evluation_close");
    }

    //图片选词需要的变量

    private com.brarelio.ai.xjenglish.mvp.ui.widget.answertextview.AnswerTextHelper answerTextHelper;
    private String questionText;
    private String[] options;

    @Override
    public void onAnswerClick(TextView textView, int position, AnswerItem item) {
        // A tap on an empty blank does nothing.
        if (item.selectedView == null) return;
        if (item.selectedView instanceof View)
            updateOptionStyle((View) item.selectedView, true);
        // The blank's text and chip link are cleared, and the invalidate redraws the question text
        // without it.
        item.text = "";
        item.selectedView = null;
        mTextView.invalidate();
    }

    private void updateOptionStyle(View text, boolean enable) {
        // Enabled chips get white text on the translucent background; used ones get green text on
        // white.
        if (text instanceof TextView) {
            ((TextView) text).setTextColor(getResources().getColor(enable ? android.R.color.white : R.color.background_green));
            ((TextView) text).setBackgroundResource(enable ? R.drawable.bg_botton_radius8_4cffffff : R.drawable.bg_botton_radius8_ffffff);
        }
        // Disabling a used chip keeps it from filling a second blank.
        text.setEnabled(enable);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
    }


    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        EvaluationHotFiveComponent.builder().appComponent(appComponent).evaluationHotFiveModule(new EvaluationHotFiveModule(this)).build().inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        // All chips share the id mTvKey from item_task_answer, so only chip taps pass this check.
        if (v.getId()==R.id.mTvKey){
            String answer = (String) v.getTag();
            // The tag holds the option text that addOption set; an empty tag is ignored.
            if (TextUtils.isEmpty(answer)) return;
            int i = answerTextHelper.fillAnswer(answer, v);
            System.out.println("======点击的候选项===："+i);
            // A return of -1 leaves the chip enabled; any other index marks it used.
            if (i != -1) {

                updateOptionStyle(v, false);
            }
        }
    }
    private void addOption(ViewGroup.MarginLayoutParams params,String value){
        // Each chip is inflated on its own; the inner TextView gets the listener, the text and the
        // tag.
        View item = View.inflate(getContext(), R.layout.item_task_answer, null);
        TextView text = item.findViewById(R.id.mTvKey);
        text.setOnClickListener(this);
        text.setText(value);
        text.setTag(value);
        mFlowLayout.addView(item,params);
    }
    public int dpToPx(float dip){
        if (displayMetrics==null){
            displayMetrics=getResources().getDisplayMetrics();
        }
        float density = displayMetrics.density;
        // Rounds to the nearest pixel, for example 10 dp at density 1.5 gives (int) 15.5 = 15.
        int px =(int ) (dip*density+0.5f);
        if (px>0){
            return px;
        }
        // Results below one pixel are raised to 1, so 0 dp gives 1 px.
        return 1;
    }

    /**
     * 构建答案
     */
    private void buildAnswer() {
        // The helper's answer is treated as comma-separated blank contents, with " " standing for
        // an empty blank.
        String answer = answerTextHelper.getAnswer();
        System.out.println("=========="+answer);
        String[] split = answer.split(",");
        System.out.println("=========="+split.length);
        StringBuffer stringBuffer=new StringBuffer();
        // Only the last entry gets no trailing comma. For example, "apple, ,pear" with apple→A and
        // pear→C becomes "A, ,C".
        for (int i = 0; i < split.length; i++) {
            if (i==split.length-1){
                if (!" ".equals(split[i])){
                    stringBuffer.append(answerMap.get(split[i]));
                }else {
                    stringBuffer.append(" ");
                }
            }else {
                if (!" ".equals(split[i])){
                    stringBuffer.append(answerMap.get(split[i])+",");
                }else {
                    stringBuffer.append(" ,");
                }
            }

        }
        System.out.println("--------"+stringBuffer);
        // The titled string replaces any previous answer on the bean before it is posted.
        hotOneBean.setAnswer(stringBuffer.toString());
        submitAnswer(hotOneBean);

    }
    public void submitAnswer(EvluationHotOneBean hotOneBean){
        Timber.tag(this.TAG).d("========已点击答案=======");
        // Stops the countdown before the answer is sent.
        if (mCountTimeProgressView!=null){
            mCountTimeProgressView.cancel();
        }
        // A null answer is posted as an empty string.
        if (this.hotOneBean.getAnswer() == null) {
            this.hotOneBean.setAnswer("");
        }
        Timber.tag(this.TAG).d("==========本题目的答案===="+hotOneBean.getAnswer());
        ((EvluationPartOneActivity) getActivity()).onLoadFailed();
        // Posts the field hotOneBean, not the parameter of the same name; both are the same object
        // when called from buildAnswer.
        EventBus.getDefault().post(this.hotOneBean,"evluation_nextpager");
    }



    /**
     * start count time
     * @param time
     */
    public void startCountTimer(int time) {
        // Registering this fragment as the end listener makes onFinish run when the time runs out.
        mCountTimeProgressView.setCountTime(time);
        mCountTimeProgressView.addOnEndListener(this);
    }

    @Override
    public void onTick(long leftTime) {
    }

    /***
     * 重置倒计时
     */
    public void resetCountTimer() {
        mCountTimeProgressView.start();
    }

    @Override
    public void onFinish() {
        // A timeout submits whatever blanks are filled at that moment.
        buildAnswer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the fragment is destroyed.
        if (mCountTimeProgressView!=null){
            mCountTimeProgressView.cancel();
        }
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones initData reads back.
        outState.putInt("mPartNum",partNum);
        outState.putString("mIndexNum",indexNum);
        outState.putParcelable("mQuestionsBean",question);
        outState.putParcelable("mEvluationHotOneBean",hotOneBean);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCountTimeProgressView!=null){
            // Resumes the countdown paused in onStop.
            mCountTimeProgressView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountTimeProgressView!=null){
            // Pauses the countdown while the fragment is stopped, so hidden time is not counted.
            mCountTimeProgressView.pause();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果 动画在等待状态并且页面可见开启动画
        if (this.animationPending && isVisibleToUser) {
            this.startCountdown();
            animationPending = false;
        }

        //显示
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            //隐藏
            if (userVisible) {  //如果在显示状态
                userVisible = false;
            }
        }

    }
}
