/*
 * Runs a one-time countdown for this course step, shown in mTextView, and when it finishes it
 * calls finishCourse on the host CoursePartOneActivity. The countdown starts the first time the
 * fragment is visible, either from initData if it is already visible or from setUserVisibleHint
 * later, and firstVisit makes sure only one of them starts it. The back image and the host's back
 * interception both cancel the timer and show stopDialog, whose continue choice restarts the timer
 * and whose exit choice asks the host to close. Whether a countdown was started is kept across
 * recreation under the key isRecover.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.EvaluationCountDown;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类描述：这个fragment主要来处理计时，
 * 计时在fragment第一次对用户可见时开启。
 */

public class CoursePartFirstThreeFragment extends BaseFragment {

    @BindView(R.id.tv_course_part_three_time)
    TextView mTextView;
    @BindView(R.id.iv_course_part_three_back)
    ImageView mImageViewBack;

    /**
     * True from initView until a countdown is started or a restored started state is applied, so
     * startCountdown runs at most once for each created view.
     */
    private boolean firstVisit;
    /**
     * Set true on every visible hint and cleared when the fragment is hidden, so it follows the
     * fragment's current visibility.
     */
    private boolean visibleShown;
    //这是我的计时器
    EvaluationCountDown countdownTimer;
    //这里是我封装的停止对话框
    CoursePartStopDialog stopDialog;
    //定义时间未开始
    boolean timerStarted = false;

    //这里重置可视标识
    private void resetVisibilityFlags() {
        firstVisit = true;
        visibleShown = false;
    }

    //开始计时
    private void startCountdown() {
        //宿主Activity通知时弹出停止对话框并暂停计时
        ((CoursePartOneActivity)getActivity()).setStopDialogListener(new CoursePartOneActivity.StopDialogListener() {
            @Override
            public void onBackIntercepted() {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (countdownTimer != null){
                        countdownTimer.cancel();
                    }
                }
            }
        });
        // Cancel any earlier timer before replacing it, so two countdowns cannot both reach
        // finishCourse.
        if (countdownTimer != null){
            countdownTimer.cancel();
        }
        countdownTimer = new EvaluationCountDown(mTextView,3500,1000);
        countdownTimer.setListener(new EvaluationCountDown.FinishListener() {
            @Override
            public void onCountdownFinished() {
                System.out.println("======时间到====");
                ((CoursePartOneActivity)getActivity()).finishCourse();
            }
        });
        //这里开启计时器
        countdownTimer.start();
        // Saved in onSaveInstanceState, so a recreated fragment can tell that the countdown
        // already began.
        timerStarted = true;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset here for each new view; until this runs firstVisit is still false, so an early
        // setUserVisibleHint(true) starts nothing.
        resetVisibilityFlags();
        return inflater.inflate(R.layout.fragment_course_part_first_three, container ,false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //返回按钮的点击处理
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                    if (countdownTimer != null){
                        countdownTimer.cancel();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //退出对话框的构造
        stopDialog = new CoursePartStopDialog(getContext());
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()){
                    stopDialog.cancel();
                    // Continue calls start on the same timer instance that the back handlers
                    // cancelled.
                    countdownTimer.start();
                }
            }

            @Override
            public void onExitClicked() {
                if (stopDialog.isShowing()){
                    stopDialog.cancel();
                }
                //向外传输我关闭了
                ((CoursePartOneActivity)getActivity()).killMyself();
            }
        });
        // Example: the fragment is recreated after the countdown began, so isRecover is true; the
        // host moves on at once and firstVisit becomes false, which stops the check below from
        // starting a second countdown.
        if (savedInstanceState != null) {
            // 这里是关于是否开始计算的恢复
            timerStarted = savedInstanceState.getBoolean("isRecover");
            // 如果之前已经计时了，就取消计时并通知Activity进入下一步
            if (timerStarted) {
                if (countdownTimer != null){
                    countdownTimer.cancel();
                }
                ((CoursePartOneActivity)getActivity()).finishCourse();
                firstVisit = false;
            }
        }
        // 当前已对用户可见时，第一次可见就开启计时
        if (getUserVisibleHint()) {
            if (firstVisit) {
                startCountdown();
                // 计时开启了，就把第一次可见变为false
                firstVisit = false;
            }
            // 设置可见标识为true
            visibleShown = true;
        }
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a running timer from calling finishCourse after the fragment is
        // destroyed.
        if (countdownTimer != null){
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存是否开始倒计时
        outState.putBoolean("isRecover", timerStarted);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //这里就是第一次可见时开启计时的逻辑
        if (firstVisit && isVisibleToUser) {
            startCountdown();
            firstVisit = false;
        }
        // 这里是如果fragment一但被看见 那当前可视标识就为真
        if (isVisibleToUser) {
            visibleShown = true;
            return;
        }
        // 如果存在若fragment不可视，可视标识为假
        if (visibleShown) {
            visibleShown = false;
        }
    }

}
