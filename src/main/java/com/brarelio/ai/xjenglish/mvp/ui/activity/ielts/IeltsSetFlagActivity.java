/*
 * Lets the user set an IELTS preparation goal from three grids (current score, target score and
 * preparation days), then hands the choice to the presenter. initData() reads the intent extras,
 * fills the three fixed option lists, marks the current-score entries and wires the click
 * handlers; onNewIntent() repeats the extra reading and marking on a reused instance. Selection
 * state lives in the selected* fields and in each bean's isStation value, and each change is
 * followed by notifyDataSetChanged() on the matching adapter. The target must exceed userScore, a
 * time can be picked only after a target, and the bottom button calls setFlag only when all three
 * are set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.ielts.IeltsSetFlagComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsSetFlagModule;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsSetFlagPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.SelfStudyPlanActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsPlanScoreAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsPlanTimeAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsSetFlagDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置备考目标：当前分数、目标分数和备考时间
 */
public class IeltsSetFlagActivity extends BaseActivity<IeltsSetFlagPresenter> implements IeltsSignContract.View2, ScreenAutoTracker {
    @BindView(R.id.rv_score_now)
    RecyclerView mRecyclerViewScoreNow;
    @BindView(R.id.rv_score)
    RecyclerView mRecyclerViewScore;
    @BindView(R.id.rv_time)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.rl_bottom_button)
    RelativeLayout mLayoutButton;
    @BindView(R.id.tv_button_desc)
    TextView mTextButtonDesc;
    @BindView(R.id.tv_tittle_desc)
    TextView mTextViewTittleDesc;
    @BindView(R.id.tv_score_desc)
    TextView mTextViewScoreDesc;
    @BindView(R.id.tv_score_desc_now)
    TextView mTextViewScoreDescNow;
    @BindView(R.id.iv_back)
    ImageView mImageViewBack;
    /**
     * Option lists for the three grids, built once in initData() and reused by onNewIntent();
     * every bean text is parsed with Double.valueOf, so score texts must stay numeric.
     */
    private List<IeltsPlanBean> currentScorePlans;
    private List<IeltsPlanBean> targetScorePlans;
    private List<IeltsPlanBean> timePlans;
    private IeltsPlanScoreAdapter scoreAdapter;
    private IeltsPlanScoreAdapter scoreNowAdapter;
    private IeltsPlanTimeAdapter timeAdapter;
    /**
     * Current picks, each pointing into one of the lists above. A picked bean carries isStation 1
     * (current score) or 2 (target or time), and the previous pick is reset to 0 before a new one
     * is taken; selectedCurrentScore is only set in reportErr mode.
     */
    private IeltsPlanBean selectedCurrentScore, selectedTargetScore, selectedTime;
    /**
     * Baseline for marking the current scores and for the target check. It is clamped to at least
     * 4.0 from the extra, or set to 0 in reportErr mode until the user taps a current score, which
     * keeps the button's userScore > 0 check failing.
     */
    private Double userScore;
    /**
     * Read from the isResetPlan extra; it selects the reset texts, the screen URL, the track title
     * and whether showSignResult adds fromType.
     */
    private boolean isResetPlan = false;
    /**
     * getBooleanExtra returns a primitive, so after initData() runs this is never null and unboxing in
     * getScreenUrl is fine.
     */
    private Boolean isEmpired;
    /**
     * One dialog instance reused for every validation message.
     */
    private IeltsSetFlagDialog setFlagDialog;
    @BindView(R.id.view_bar)
    View view_bar;
    /*为true时由用户自行选择当前分数*/
    private boolean reportErr =false;


    /**
     * The back arrow just finishes the screen through killMyself().
     */
    private void onBackClick(View view) {
        killMyself();
    }

    /**
     * Taps are ignored until a target score is chosen, so a time is never set without a target.
     * Otherwise the old time goes back to 0, the tapped bean is marked 2 and the whole grid is
     * redrawn.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (selectedTargetScore == null) {
            return;
        }
        if (selectedTime != null) {
            selectedTime.setIsStation(0);
        }
        selectedTime = (IeltsPlanBean) adapter.getData().get(i);
        selectedTime.setIsStation(2);
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Returned to the base class as the layout to use for this screen.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_set_flag;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent is rejected before being handed to ArmsUtils.startActivity.
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    /**
     * Builds the dependency component with this activity as the module's view and injects it,
     * which sets the mPresenter that the bottom button calls.
     */
    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        //如找不到该类,请编译一下项目
        IeltsSetFlagComponent.builder()
                .appComponent(appComponent)
                .ieltsSetFlagModule(new IeltsSetFlagModule(this))
                .build()
                .inject(this);
    }

    /**
     * Opens SelfStudyPlanActivity; the two branches differ only in that a first-time plan adds
     * fromType 1. signId travels under the key time and workId under targScore, so the receiving
     * screen must read them by those names.
     */
    @Override
    public void showSignResult(String signId, String workId) {
        Intent intent;
        if (isResetPlan) {
            intent = new Intent(IeltsSetFlagActivity.this, SelfStudyPlanActivity.class);
        } else {
            intent = new Intent(IeltsSetFlagActivity.this, SelfStudyPlanActivity.class);
            intent.putExtra("fromType", 1);
        }
        intent.putExtra("time",signId);
        intent.putExtra("targScore",workId);
        startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // view_bar is used as the status bar placeholder with light status bar text; the
        // navigation bar is not styled.
        ImmersionBar.with(this).statusBarView(view_bar).navigationBarEnable(false).statusBarDarkFont(false,0.2f).init();
        isResetPlan = getIntent().getBooleanExtra("isResetPlan", false);
        userScore = getIntent().getDoubleExtra("userScore", 0D);
        isEmpired = getIntent().getBooleanExtra("isEmpired", false);
        reportErr = getIntent().getBooleanExtra("reportErr", false);
        setFlagDialog = new IeltsSetFlagDialog(this);
        // Scores below the lowest grid entry are raised to 4.0, so a missing extra (default 0)
        // also becomes 4.0, unless reportErr then sets it back to 0.
        if (userScore < 4D) {
            userScore = 4D;
        }
        if(reportErr){
            userScore = 0D;
            mTextViewScoreDescNow.setText("选择当前分数");
        }else {
            mTextViewScoreDescNow.setText("当前分数");
        }
        mImageViewBack.setOnClickListener(view -> onBackClick(view));
        if (isResetPlan) {
            if (isEmpired) {
                mTextButtonDesc.setText("重新定制备考计划");
            } else {
                mTextButtonDesc.setText("确定并修改计划");
            }
            mTextViewTittleDesc.setText("修改备考时间");
            mTextViewScoreDesc.setText("修改目标分数");
        } else {
                mTextButtonDesc.setText("确定并制定计划");
                mTextViewTittleDesc.setText("选择备考时间");
                mTextViewScoreDesc.setText("选择目标分数");
        }
        // Fixed choices: 11 current scores from 4.0 to 9.0 in half steps, 9 targets from 5.0 to
        // 9.0, and 5 day counts.
        currentScorePlans = new ArrayList<>();
        targetScorePlans = new ArrayList<>();
        timePlans = new ArrayList<>();
        currentScorePlans.add(new IeltsPlanBean("4.0", 0));
        currentScorePlans.add(new IeltsPlanBean("4.5", 0));
        currentScorePlans.add(new IeltsPlanBean("5.0", 0));
        currentScorePlans.add(new IeltsPlanBean("5.5", 0));
        currentScorePlans.add(new IeltsPlanBean("6.0", 0));
        currentScorePlans.add(new IeltsPlanBean("6.5", 0));
        currentScorePlans.add(new IeltsPlanBean("7.0", 0));
        currentScorePlans.add(new IeltsPlanBean("7.5", 0));
        currentScorePlans.add(new IeltsPlanBean("8.0", 0));
        currentScorePlans.add(new IeltsPlanBean("8.5", 0));
        currentScorePlans.add(new IeltsPlanBean("9.0", 0));

        targetScorePlans.add(new IeltsPlanBean("5.0", 0));
        targetScorePlans.add(new IeltsPlanBean("5.5", 0));
        targetScorePlans.add(new IeltsPlanBean("6.0", 0));
        targetScorePlans.add(new IeltsPlanBean("6.5", 0));
        targetScorePlans.add(new IeltsPlanBean("7.0", 0));
        targetScorePlans.add(new IeltsPlanBean("7.5", 0));
        targetScorePlans.add(new IeltsPlanBean("8.0", 0));
        targetScorePlans.add(new IeltsPlanBean("8.5", 0));
        targetScorePlans.add(new IeltsPlanBean("9.0", 0));

        timePlans.add(new IeltsPlanBean("7", 0));
        timePlans.add(new IeltsPlanBean("14", 0));
        timePlans.add(new IeltsPlanBean("30", 0));
        timePlans.add(new IeltsPlanBean("60", 0));
        timePlans.add(new IeltsPlanBean("90", 0));

        // Outside reportErr, only scores in (userScore - 0.5, userScore] keep 1 and the others get
        // -1, because the later checks overwrite the first. With userScore 6.0, 6.0 passes the
        // first check and fails the second, so it stays 1, while 5.5 is set to 1 and then to -1 by
        // the second check.
        for (int i = 0; i < currentScorePlans.size(); i++) {
            IeltsPlanBean d = currentScorePlans.get(i);
            if(reportErr){
                d.setIsStation(0);
            }else {
                if (Double.valueOf(d.getTextDesc()) <= userScore) {
                    d.setIsStation(1);
                }
                if (Double.valueOf(d.getTextDesc()) <= userScore - 0.5D) {
                    d.setIsStation(-1);
                }
                if (Double.valueOf(d.getTextDesc()) > userScore) {
                    d.setIsStation(-1);
                }
            }
        }

        mRecyclerViewScoreNow.setLayoutManager(new GridLayoutManager(this, 4));
        scoreNowAdapter = new IeltsPlanScoreAdapter(currentScorePlans);
        mRecyclerViewScoreNow.setAdapter(scoreNowAdapter);
        // In reportErr mode a tap picks the current score, and a dialog rejects it when it is not
        // below an already chosen target. Otherwise the old pick is reset and userScore takes the
        // tapped value: tapping 5.5 makes userScore 5.5 and lets the button check pass. Outside
        // reportErr the row is fixed and a toast says so.
        scoreNowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if(reportErr ) {
                    IeltsPlanBean item = (IeltsPlanBean) adapter.getData().get(i);
                    if (selectedTargetScore != null) {
                        if (Double.valueOf(item.getTextDesc()) >= Double.valueOf(selectedTargetScore.getTextDesc())) {
                            showSetFlagDialog("当前分数应小于目标分数");
                            return;
                        } else if (selectedCurrentScore != null) {
                            selectedCurrentScore.setIsStation(0);
                        }
                    } else if (selectedCurrentScore != null) {
                        selectedCurrentScore.setIsStation(0);
                    }
                    selectedCurrentScore = item;
                    selectedCurrentScore.setIsStation(1);
                    scoreNowAdapter.notifyDataSetChanged();
                    userScore = Double.valueOf(selectedCurrentScore.getTextDesc());
                } else {
                    ToastUtils.showCenterToast(IeltsSetFlagActivity.this, "当前分数已选定");
                }
            }
        });

        // Targets start unselected; whether a target is allowed is checked on tap, not marked
        // here.
        for (int i = 0; i < targetScorePlans.size(); i++) {
            IeltsPlanBean targetItem = targetScorePlans.get(i);
            targetItem.setIsStation(0);
        }
        mRecyclerViewScore.setLayoutManager(new GridLayoutManager(this, 4));
        scoreAdapter = new IeltsPlanScoreAdapter(targetScorePlans);
        mRecyclerViewScore.setAdapter(scoreAdapter);
        // A target is accepted only if it is strictly above userScore: with userScore 6.0, tapping
        // 6.0 shows the dialog and 6.5 is taken. In reportErr mode with userScore 0 any target
        // passes, and the current-score handler then enforces the order from the other side.
        scoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                IeltsPlanBean item = (IeltsPlanBean) adapter.getData().get(i);
                if (Double.valueOf(item.getTextDesc()) > userScore) {
                    if (selectedTargetScore != null) {
                        selectedTargetScore.setIsStation(0);
                    }
                    selectedTargetScore = item;
                    selectedTargetScore.setIsStation(2);
                } else {
                    showSetFlagDialog("目标分数应大于当前分数");
                }
                scoreAdapter.notifyDataSetChanged();
            }
        });
        // The time grid uses three columns; both score grids use four.
        mRecyclerViewTime.setLayoutManager(new GridLayoutManager(this, 3));

        timeAdapter = new IeltsPlanTimeAdapter(timePlans);
        mRecyclerViewTime.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener((adapter, view, i) -> onTimeItemClick(adapter, view, i));
        // 清除已选的目标分数和备考时间
        if (selectedTargetScore != null) {
            selectedTargetScore.setIsStation(0);
            selectedTargetScore = null;
            if (scoreAdapter != null) {
                scoreAdapter.notifyDataSetChanged();
            }
        }

        if (selectedTime != null) {
            selectedTime.setIsStation(0);
            selectedTime = null;
            if (timeAdapter != null) {
                timeAdapter.notifyDataSetChanged();
            }
        }

        // Nested scrolling is turned off on all three grids, so none of them dispatches its own
        // nested scroll to a parent.
        mRecyclerViewScoreNow.setNestedScrollingEnabled(false);
        mRecyclerViewScore.setNestedScrollingEnabled(false);
        mRecyclerViewTime.setNestedScrollingEnabled(false);

        mLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three choices are required. setFlag gets the day count, the current score as
                // userScore.toString() (6.0 is sent as 6.0) and the target text, in that order.
                if (userScore > 0D && selectedTargetScore != null && selectedTime != null) {
                    CommonUtils.trackEvent("DetermineCustomizationPlan");
                    mPresenter.setFlag(selectedTime.getTextDesc(), userScore.toString(), selectedTargetScore.getTextDesc());
                } else {
                    showSetFlagDialog("请选择完整分数和备考时间");
                }
            }
        });
    }

    /**
     * The message is shown only when the dialog is not already open, so a second message while it
     * is showing is dropped. The window changes run after show(), and any exception from them is
     * printed and ignored, which leaves the dialog visible with its default window settings.
     */
    private void showSetFlagDialog(String errMessage) {
        if (setFlagDialog != null && !setFlagDialog.isShowing()) {
            setFlagDialog.setMessage(errMessage);
            setFlagDialog.show();
            try {
                Window dialogWindow = setFlagDialog.getWindow();
                android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The dialog copies the activity window's width attribute and sits at the bottom
                // with the ielts_pact animation.
                lp.width = this.getWindow().getAttributes().width;
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.ielts_pact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty: this screen shows no loading state and does nothing when a request finishes.
     */
    @Override
    public void onRequestDone() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * A reused instance re-reads every extra and rebuilds the marks, because an earlier target or
     * time may not satisfy the new userScore. The lists created in initData() are reused, so initData() must
     * already have run.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This reads the new intent argument rather than getIntent(), because getIntent() keeps
        // returning the original intent unless setIntent is called.
        isResetPlan = intent.getBooleanExtra("isResetPlan", false);
        userScore = intent.getDoubleExtra("userScore", 0D);
        isEmpired = intent.getBooleanExtra("isEmpired", false);
        reportErr = intent.getBooleanExtra("reportErr", false);
        if (userScore < 4D) {
            userScore = 4D;
        }
        if(reportErr){
            userScore = 0D;
            mTextViewScoreDescNow.setText("选择当前分数");
        }else {
            mTextViewScoreDescNow.setText("当前分数");
        }
        if (isResetPlan) {
            mTextButtonDesc.setText(isEmpired ? "重新定制备考计划" : "确定并修改计划");
            mTextViewTittleDesc.setText("修改备考时间");
            mTextViewScoreDesc.setText("修改目标分数");
        } else {
            mTextButtonDesc.setText("确定并制定计划");
            mTextViewTittleDesc.setText("选择备考时间");
            mTextViewScoreDesc.setText("选择目标分数");
        }
        // This is the same marking rule as in initData(): one entry becomes 1 and the rest become -1, or
        // all become 0 in reportErr mode.
        for (int i = 0; i < currentScorePlans.size(); i++) {
            IeltsPlanBean d = currentScorePlans.get(i);
            if(reportErr) {
                d.setIsStation(0);
            }else {
                if (Double.valueOf(d.getTextDesc()) <= userScore) {
                    d.setIsStation(1);
                }

                if (Double.valueOf(d.getTextDesc()) <= userScore - 0.5D) {
                    d.setIsStation(-1);
                }

                if (Double.valueOf(d.getTextDesc()) > userScore) {
                    d.setIsStation(-1);
                }
            }
        }
        // Clearing the picks here forces the user to choose the target and time again against the
        // new userScore.
        if (selectedTargetScore != null) {
                selectedTargetScore.setIsStation(0);
                selectedTargetScore = null;
        }
        if (scoreNowAdapter != null) {
            scoreNowAdapter.notifyDataSetChanged();
        }
        if (scoreAdapter != null) {
            scoreAdapter.notifyDataSetChanged();
        }
        if (selectedTime != null) {
            selectedTime.setIsStation(0);
            selectedTime = null;
        }
        if (timeAdapter != null) {
            timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Page tracking ends on pause and begins on resume, keyed by the class name, so each visible
     * period forms one tracked span.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(IeltsSetFlagActivity.this, getClass().getSimpleName());
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Reset plus expired maps to the renew page, reset alone to the modify page, and anything else
     * to the make page; getTrackProperties uses the same three-way split for its $title.
     */
    @Override
    public String getScreenUrl() {
        return isResetPlan ? isEmpired ? "jingxiaoai://page/renewPlan" : "jingxiaoai://page/modifyPlan" : "jingxiaoai://page/makePlan";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject p = new JSONObject();
        p.put("$title", isResetPlan ? isEmpired ? "重新定制备考计划" : "修改目标" : "制定目标");
        return p;
    }
}
