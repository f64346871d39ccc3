/*
 * Shows the latest mock speaking exam and picks one of three states for it. Each onResume, and
 * each retry from the error page, runs showLoadingState: it shows the loading page, stops any
 * countdown and asks the presenter for the exam. The presenter answers with showLastExam on
 * success or onRequestDone on failure. showLastExam shows a start prompt if there is no exam yet.
 * While scoring is pending it shows a dialog with a one-second countdown that reloads at zero;
 * otherwise it shows the band ring, four sub-score bars and buttons to retake or set a goal.
 * countDownTimer and leftTime are shared by showLastExam, the timer task and the lifecycle
 * methods, which cancel the timer on pause, destroy and each reload.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.DateUtils2;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.IeltsLastExamComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsLastExamModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamLast;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsLastExamPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 雅思 - 最新一次模拟结果
 */
public class IeltsLastExamActivity extends BaseActivity<IeltsLastExamPresenter> implements IeltsExamContract.View2 {

    @BindView(R.id.iv_pop_back)
    ImageView mImageViewBack;
    /**
     * Shown only in the no-exam state, in place of the score scroll view.
     */
    @BindView(R.id.ll_empt)
    LinearLayout mLayoutEmpt;
    @BindView(R.id.tv_pro_score)
    TextView mTextViewProScore;
    @BindView(R.id.tv_voc_score)
    TextView mTextViewVocScore;
    @BindView(R.id.tv_gra_score)
    TextView mTextViewGraScore;
    @BindView(R.id.tv_plan_fluency)
    TextView mTextViewFluScore;
    @BindView(R.id.tv_pro)
    TextView mTextViewPro;
    @BindView(R.id.tv_voc)
    TextView mTextViewVoc;
    @BindView(R.id.tv_gra)
    TextView mTextViewGra;
    @BindView(R.id.tv_flu)
    TextView mTextViewFlu;
    @BindView(R.id.circle_back_desc)
    CirclePercentBar mCirclePercentBar;
    /**
     * Overlay shown only while the exam is waiting for scoring; every showLastExam call hides it
     * first.
     */
    @BindView(R.id.rl_dialog)
    RelativeLayout mLayoutDialog;
    /**
     * The area LoadSir wraps to swap between loading, error and content pages.
     */
    @BindView(R.id.rl_content)
    RelativeLayout mLayoutContent;
    @BindView(R.id.tv_count_down)
    TextView mTextViewCountDown;
    @BindView(R.id.tv_button_agin)
    TextView mTextViewExamAgin;
    @BindView(R.id.rl_bottom_button)
    RelativeLayout mLayoutBtn;
    @BindView(R.id.tv_button_desc)
    TextView mTextViewBtnDesc;
    @BindView(R.id.tv_last_time)
    TextView mTextViewLastTime;
    @BindView(R.id.sv_score)
    ScrollView mScrollView;
    @BindView(R.id.pb_pro)
    ContentLoadingProgressBar mProgressBarPro;
    @BindView(R.id.pb_voc)
    ContentLoadingProgressBar mProgressBarVoc;
    @BindView(R.id.pb_gra)
    ContentLoadingProgressBar mProgressBarGra;
    @BindView(R.id.pb_flu)
    ContentLoadingProgressBar mProgressBarFlu;


    /**
     * At most one timer runs at a time: each new one cancels the old one, and pause, destroy and
     * reload also cancel it.
     */
    private Timer countDownTimer;
    private TimerTask countDownTask;
    /**
     * The remaining time, counted down one second per tick on the timer's thread and read back for
     * display.
     */
    private Date leftTime;

    /**
     * Registered in initData, so it exists before onResume first calls showLoadingState.
     */
    private LoadService loadService;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_last_exam;
    }

    @Override
    public void onRequestDone() {
        // A failed load shows the error page, whose retry click goes back through
        // showLoadingState.
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Unlike the progress screen, the view reaches the graph through a module built with this
        // activity.
        IeltsLastExamComponent.builder()
                .appComponent(appComponent)
                .ieltsLastExamModule(new IeltsLastExamModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showLastExam(IeltsExamLast lastExam) {
        // Content is shown and the waiting dialog hidden before the branch, so a state left over
        // from a previous load does not stay on screen.
        loadService.showSuccess();
        mLayoutDialog.setVisibility(View.GONE);

        // A reload can arrive while a countdown is running; cancelling here keeps a second timer
        // from ticking alongside the new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (!lastExam.isIsExamed()) {
            // 未模考：提示开始模考
            mScrollView.setVisibility(View.GONE);
            mLayoutEmpt.setVisibility(View.VISIBLE);
            mTextViewBtnDesc.setText("开始雅思口语模考");
            // The bottom button in this state leads to examiner selection as the start of an exam.
            mLayoutBtn.setOnClickListener(view -> {openExamPage(lastExam, view);} );
            return;
        }
        mLayoutEmpt.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        // An exam exists, so the start-exam label is cleared for both remaining states.
        mTextViewBtnDesc.setText("");

        if (lastExam.isIsWaiting()) {
            // 等待评分：显示剩余时间倒计时
            mLayoutBtn.setOnClickListener( view -> { onWaitingClick(view); } );
            mLayoutDialog.setVisibility(View.VISIBLE);

            TypefaceHelper.INSTANCE.applyFont(mTextViewPro, Font.poppins_regular);
            TypefaceHelper.INSTANCE.applyFont(mTextViewVoc, Font.poppins_regular);
            TypefaceHelper.INSTANCE.applyFont(mTextViewGra, Font.poppins_regular);
            TypefaceHelper.INSTANCE.applyFont(mTextViewFlu, Font.poppins_regular);

            TypefaceHelper.INSTANCE.applyFont(mTextViewProScore, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(mTextViewVocScore, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(mTextViewGraScore, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(mTextViewFluScore, Font.poppins_medium);

            try {
                // If parsing throws, the trace is printed and leftTime keeps whatever value it
                // already had.
                leftTime = new SimpleDateFormat("").parse(lastExam.getLeftTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The countdown starts only when a time is held.
            if (leftTime != null) {
                startCountDown();
            }

            // Returning here leaves the score ring and bars untouched until a later load finds the
            // result ready.
            return;
        }

        // The overall band is on a 0–9 scale, and multiplying by 100/9 turns it into a percentage:
        // a score of "6.5" gives about 72.2. A non-numeric score throws here.
        mCirclePercentBar.animateProgress( 100f / 9 , (float) (100f / 9  * Float.parseFloat(lastExam.getScore())), new DecelerateInterpolator() );

        // The end time is read as yyyy-MM-dd and then formatted again for the label.
        String date = DateUtils2.formatDate(DateUtils2.parseDate(lastExam.getEndTime(), "yyyy-MM-dd"), "");

        mTextViewLastTime.setText("最近一次模考" + date);

        TypefaceHelper.INSTANCE.applyFont(mTextViewPro, Font.poppins_regular);
        TypefaceHelper.INSTANCE.applyFont(mTextViewVoc, Font.poppins_regular);
        TypefaceHelper.INSTANCE.applyFont(mTextViewGra, Font.poppins_regular);
        TypefaceHelper.INSTANCE.applyFont(mTextViewFlu, Font.poppins_regular);

        mTextViewProScore.setText(lastExam.getPronScore());
        mTextViewVocScore.setText(lastExam.getVocabularyScore());
        mTextViewGraScore.setText(lastExam.getGrammerScore());
        mTextViewFluScore.setText(lastExam.getFluencyScore());

        TypefaceHelper.INSTANCE.applyFont(mTextViewProScore, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTextViewVocScore, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTextViewGraScore, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTextViewFluScore, Font.poppins_medium);

        // A max of 90 is band 9 times ten, so one decimal place of a score fits the integer
        // progress.
        mProgressBarPro.setMax( 10 * 9 );
        mProgressBarVoc.setMax( 10 * 9 );
        mProgressBarGra.setMax( 10 * 9 );
        mProgressBarFlu.setMax( 10 * 9 );

        // A sub-score of "6.5" becomes 65 of 90; the int cast drops anything past one decimal, so
        // 6.57 gives 65.
        mProgressBarPro.setProgress((int)(10 * (Double.parseDouble(lastExam.getPronScore()) )));
        mProgressBarVoc.setProgress((int)(10 * (Double.parseDouble(lastExam.getVocabularyScore()) )));
        mProgressBarGra.setProgress((int)(10 * (Double.parseDouble(lastExam.getGrammerScore()) )));
        mProgressBarFlu.setProgress((int)(10 * (Double.parseDouble(lastExam.getFluencyScore()) )));

        // Only the scored state wires these two actions: retaking leads to examiner selection, and
        // the bottom button opens goal setting.
        mTextViewExamAgin.setOnClickListener(view -> {openExaminerSelect(lastExam, view);} );
        mLayoutBtn.setOnClickListener( view -> {openSetFlag(lastExam, view);} );
    }

    @SensorsDataInstrumented
    private static void onWaitingClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Passes the overall band as a double, the exam's scoring rule and isResetPlan false to the
     * goal-setting screen.
     */
    private void openSetFlag(IeltsExamLast lastExam, View view) {

        Intent intent = new Intent(this, IeltsSetFlagActivity.class);
        intent.putExtra("userScore", Double.parseDouble(lastExam.getScore()));
        intent.putExtra("scoreRule", lastExam.getScoreRule());
        intent.putExtra("isResetPlan", false);
        startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // LoadSir covers only the content area, so the back arrow stays usable on loading and
        // error pages; retry runs a full reload.
        loadService = LoadSir.getDefault().register(mLayoutContent , view -> {onRetryClick(view);} );
        mImageViewBack.setOnClickListener( view -> {onBackClick(view);} );
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Back closes the screen before the click is reported.
        killMyself();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both service counts are needed; if either is null a toast is shown and nothing opens. Counts
     * that are not integers make parseInt throw.
     */
    private void openExaminerSelect(IeltsExamLast lastExam, View view) {

        if ((lastExam.getTotalServiceTimes() == null
                        || lastExam.getUsedServiceTimes() == null)){
            com.jess.arms.utils.ArmsUtils.makeText(this, "");
            return;
        }

        Intent intent = new Intent(this, IeltsExamSelectExaminerActivity.class);

        intent.putExtra("totalServiceTimes", Integer.parseInt(lastExam.getTotalServiceTimes()));
        intent.putExtra("usedServiceTimes", Integer.parseInt(lastExam.getUsedServiceTimes()));

        startActivity(intent);


    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        showLoadingState();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here keeps its task from running after the activity is gone.
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The subscription is disposed and cleared only if one is held.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * The start-exam event is tracked before the counts are checked, so it is sent even when the
     * toast stops navigation.
     */
    private void openExamPage(IeltsExamLast lastExam, View view) {
        CommonUtils.trackEvent("StartIELTSModelExamination");
        if ((lastExam.getTotalServiceTimes() == null
                || lastExam.getUsedServiceTimes() == null)){
            com.jess.arms.utils.ArmsUtils.makeText(this, "");
            return;
        }

        Intent intent = new Intent(this, IeltsExamSelectExaminerActivity.class);
        // from=1 is the only difference from the retake path in openExaminerSelect, and it lets
        // examiner selection tell the two entry points apart.
        intent.putExtra("from", 1);
        intent.putExtra("totalServiceTimes", Integer.parseInt(lastExam.getTotalServiceTimes()));
        intent.putExtra("usedServiceTimes", Integer.parseInt(lastExam.getUsedServiceTimes()));

        startActivity(intent);
    }

    /**
     * Used by onResume, retry and the countdown's end; stopping the timer before loading keeps an
     * old countdown from ticking over the new result.
     */
    private void showLoadingState() {
        loadService.showCallback(LoadingCallback.class);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        mPresenter.loadLastExam();

    }

    Disposable subscription;

    /**
     * Runs only after showLastExam has set leftTime; any earlier timer is cancelled before the new
     * one replaces it.
     */
    private void startCountDown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new Timer();
        // The task runs on the Timer's own thread, not the UI thread.
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // When hours, minutes and seconds are all zero the score should be ready, so it
                // reloads and stops this timer instead of counting further.
                if ((leftTime.getHours() < 1)
                        && (leftTime.getMinutes() < 1)
                        && (leftTime.getSeconds() < 1)
                ) {
                    showLoadingState();
                    countDownTimer.cancel();
                    return;
                }
                // Date normalises a negative second, so 1:00:00 steps to 0:59:59. A display of
                // 0:00:01 shows 0:00:00 on the next tick and reloads on the tick after.
                leftTime.setSeconds(leftTime.getSeconds() - 1);
                // The text is posted to the view's message queue so the change is made on the UI
                // thread.
                mTextViewCountDown.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextViewCountDown.setText(new SimpleDateFormat("").format(leftTime));
                    }
                });
            }

        };

        // The first tick comes after 10 ms, then one every 1000 ms.
        countDownTimer.schedule(countDownTask, 10, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.beginPageTrack(this, getClass().getSimpleName());
        showLoadingState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown stops while the screen is hidden; onResume reloads and starts it again
        // from a fresh remaining time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        AnalyticsTracker.endPageTrack(this, getClass().getSimpleName());
    }

}
