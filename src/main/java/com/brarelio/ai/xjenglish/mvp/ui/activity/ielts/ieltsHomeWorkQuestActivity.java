/*
 * Shows one IELTS homework as a list of questions grouped by theme, and lets the user open a
 * question or submit the whole homework. initData reads the homework id and flags from the
 * launching intent, sets up the load-state views and asks the presenter for questions.
 * showHomework then builds the adapter and recomputes the answered and finished flags. Four
 * booleans shared by the click handlers decide what the bottom button shows, and whether leaving
 * or submitting goes straight through or first opens an exit dialog. Returning from a question
 * screen reloads the list, so the progress shown stays current.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerIeltsHomeWorkQuestComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsHomeworkModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJHomeworkQuestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListTopicBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.ieltsHomeWorkQuestPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsHomeWorkQuestListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsJJAnsHisEmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsHomeWorkExitDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View2 of the homework contract so the presenter can push the question list, submit
 * results and errors back to this page. ScreenAutoTracker supplies the page URL and properties for
 * automatic analytics.
 */
public class ieltsHomeWorkQuestActivity extends BaseActivity<ieltsHomeWorkQuestPresenter> implements IeltsHomeworkContract.View2, ScreenAutoTracker {
    @BindView(R.id.iv_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_name)
    TextView mTextViewTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.vg_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.bottom_button)
    RelativeLayout mLayoutButton;
    @BindView(R.id.buttom_text)
    TextView mTextViewButton;

    IeltsHomeWorkQuestListAdapter questionListAdapter;
    String title;
    /**
     * Taken from the intent extra "submit" and set true once onHomeworkSaved runs. When true, the
     * bottom bar shows the grey submitted state and back leaves without a dialog.
     */
    boolean isSubmitted = false;
    /**
     * Becomes true as soon as showHomework sees any finished question, and nothing in this class
     * sets it back to false, so a reload cannot hide the submit button again.
     */
    boolean hasAnswered = false;
    /**
     * True when every question is finished. This includes zero questions, where 0 == 0. The bottom
     * button then submits without asking.
     */
    boolean allQuestionsFinished = false;
    /**
     * Comes from the intent extra "isTimeout". When true, the bottom button ignores taps and back
     * always finishes.
     */
    boolean isTimeout = false;
    String homeworkId;
    /**
     * Wraps the RecyclerView to switch between loading, error, empty and content states. It is
     * built in initData, so loadQuestions must not run before that.
     */
    protected LoadService loadService;
    /**
     * Kept so that a repeated tap while a dialog is showing does not open a second one.
     */
    IeltsHomeWorkExitDialog exitDialog;

    @Override
    public int initView(@Nullable Bundle bundle) {
        return R.layout.activity_ielts_home_work_quest;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the dependency graph from the app-wide component and a module holding this view,
        // then injects into this activity.
        DaggerIeltsHomeWorkQuestComponent.builder().appComponent(appComponent)
                .ieltsHomeWorkQuestModule(new IeltsHomeworkModule(this)).build().inject(this);
    }


    /**
     * Fills the analytics event with the user id (0 when none is stored), the homework id and a
     * success flag of true. Returns null in place of a Kotlin Unit value, which the callback type
     * expects.
     */
    private Unit putSubmitParams(JSONObject jsonObject) {
        try {
            jsonObject.put("MHUserID", String.valueOf(SharedPrefsKt.getLong3(this, "userId", 0l)));
            jsonObject.put("MHWorkID", homeworkId);
            jsonObject.put("MHSubmissionSuccessful", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the same fields as putSubmitParams, but with the success flag false. A JSONException is
     * only printed, which leaves the object partly filled.
     */
    private Unit putExitParams(JSONObject jsonObject) {
        try {
            jsonObject.put("MHUserID", String.valueOf(SharedPrefsKt.getLong3(this, "userId", 0l)));
            jsonObject.put("MHWorkID", homeworkId);
            jsonObject.put("MHSubmissionSuccessful", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void showHomeworkMessage(String msg) {
        // Runs when submitting fails. It logs the submission event with the failure flag, then
        // shows msg in a short centered toast, or a default failure text when msg is null.
        CommonUtils.setEventParams("MHDetailsPageJobSubmissionSuccessful", this::putExitParams);
        Toast toast = new Toast(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewOfToast = inflater.inflate(R.layout.toast_center_text_cc000000_radius12, null, false);
        toast.setView(viewOfToast);
        TextView toastTv = viewOfToast.findViewById(R.id.toast_tv);
        toastTv.setText(msg == null ? "作业提交失败" : msg);
        //设置toast展示的位置，这里是居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置toast的显示时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //显示toast
        toast.show();
    }

    /**
     * Back arrow handler: defers to handleBack, then reports the click to analytics.
     */
    @SensorsDataInstrumented
    private void onClick(View view) {
        handleBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shared by the back arrow and the hardware back key. Leaves at once when timed out, already
     * submitted, or nothing is answered yet. Otherwise it shows a mode-0 exit dialog: its stay
     * button submits the homework and its leave button closes the page without submitting.
     */
    private void handleBack() {
        if (isTimeout) {
            finish();
            return;
        }
        if (isSubmitted || !hasAnswered) {
            finish();
            return;
        }
        // Returns early so repeated back presses do not stack a second dialog.
        if (exitDialog != null && exitDialog.isShowing()) return;
        exitDialog = new IeltsHomeWorkExitDialog(this);
        exitDialog.setMode(0);
        exitDialog.setExitListener(new IeltsHomeWorkExitDialog.IeltsHomeWorkExitListener() {
            @Override
            public void onStayClicked() {
                quitHomework();
            }

            @Override
            public void onLeaveClicked() {
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Ignores taps when submitted, timed out or nothing is answered. With all questions finished
     * it submits directly. With some still open, e.g. 4 of 5 finished, it shows a mode-1 dialog
     * where stay submits anyway and leave only dismisses. Every path reports the click to
     * analytics before returning.
     */
    @SensorsDataInstrumented
    private void onBottomButtonClick(View view) {
        if (isSubmitted || isTimeout) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!hasAnswered) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (allQuestionsFinished) {
            quitHomework();
        } else {
            if (exitDialog != null && exitDialog.isShowing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            exitDialog = new IeltsHomeWorkExitDialog(this);
            exitDialog.setMode(1);
            exitDialog.setExitListener(new IeltsHomeWorkExitDialog.IeltsHomeWorkExitListener() {
                @Override
                public void onStayClicked() {
                    quitHomework();
                }

                @Override
                public void onLeaveClicked() {
                }
            });
            exitDialog.show();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the loading state, then asks the presenter for this homework's questions; the list is
     * rendered in showHomework.
     */
    public void loadQuestions() {
        loadService.showCallback(LoadingCallback.class);
        mPresenter.requestHomeworkQuest(homeworkId);
    }

    @Override
    public void onHomeworkSaved() {
        CommonUtils.setEventParams("MHDetailsPageJobSubmissionSuccessful", this::putSubmitParams);
        isSubmitted = true;
        updateBottomButton();
        Toast toast = new Toast(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewOfToast = inflater.inflate(R.layout.toast_center_text_cc000000_radius12, null, false);
        toast.setView(viewOfToast);
        TextView toastTv = viewOfToast.findViewById(R.id.toast_tv);
        toastTv.setText("作业提交成功");
        //设置toast展示的位置，这里是居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置toast的显示时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //显示toast
        toast.show();
    }

    @Override
    public void killMyself() {
        finish();
    }


    @Override
    public void showLoading() {

    }

    /**
     * Flattens the homework into one expandable topic per theme, with its questions as sub-items.
     * Along the way it collects parallel lists of question ids, parts and finished flags in
     * display order. Example: themes with 3 and 2 questions, 4 of them finished, give totalCount
     * 5, finishedCount 4, hasAnswered true and allQuestionsFinished false.
     */
    @Override
    public void showHomework(IeltsJJHomeworkQuestBean homeworkBean) {
        loadService.showSuccess();
        // Reset first because a reload after returning from a question calls this again, and the
        // counts would otherwise add up across loads.
        finishedCount = 0;
        totalCount = 0;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        List<IeltsJJHomeworkQuestBean.ReturnInfoBean> returnInfoBeans = homeworkBean.getReturnInfo();
        ArrayList<Integer> questionIds = new ArrayList<>();
        ArrayList<String> questionParts = new ArrayList<>();
        ArrayList<Boolean> questionStatus = new ArrayList<>(returnInfoBeans.size());
        for (int i = 0; i < returnInfoBeans.size(); i++) {
            IeltsJJPlanListTopicBean topic = new IeltsJJPlanListTopicBean(returnInfoBeans.get(i).getTheme());
            List<IeltsJJPlanListBean.Part1Bean.QuestionsBean> questionsBeans = returnInfoBeans.get(i).getQuestions();
            for (int j = 0; j < questionsBeans.size(); j++) {
                if (questionsBeans.get(j).isIsFinished()) {
                    finishedCount++;
                    hasAnswered = true;
                }
                totalCount++;
                // Question ids must be numeric strings; parseInt throws on anything else, and
                // nothing here catches it.
                questionIds.add(Integer.parseInt(questionsBeans.get(j).getQuestionId()));
                questionParts.add(questionsBeans.get(j).getPart());
                questionStatus.add(questionsBeans.get(j).isIsFinished());
                topic.addSubItem(questionsBeans.get(j));
            }
            res.add(topic);
        }
        if (finishedCount == totalCount) {
            allQuestionsFinished = true;
        } else {
            allQuestionsFinished = false;
        }
        questionListAdapter = new IeltsHomeWorkQuestListAdapter(res);
        mRecyclerView.setAdapter(questionListAdapter);
        // Expanded so every question row is visible without tapping its theme.
        questionListAdapter.expandAll();
        // Tapping a question's background opens the question screen with the full ordered id, part
        // and status lists, so that screen can move across every question of the homework.
        questionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.rl_bg) {
                IeltsQuestionData data = new IeltsQuestionData();
                data.setQuestionIds(questionIds);
                data.setQuestionParts(questionParts);
                data.setQuestionStatus(questionStatus);
                IeltsJJPlanListBean.Part1Bean.QuestionsBean questionsBean = (IeltsJJPlanListBean.Part1Bean.QuestionsBean) adapter.getData().get(position);
                // This is the index into the flat id list, not the adapter position: with ids
                // [101, 102, 201], tapping 201 gives 2. An id missing from the list gives -1, and
                // an id that fails to parse leaves 0.
                int right_position = 0;
                try {
                    right_position = data.getQuestionIds().indexOf(Integer.valueOf(questionsBean.getQuestionId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, IeltsKeyKingHomeworkActivity.class);
                intent.putExtra("isHomework", true);
                intent.putExtra("homeworkId", homeworkId);
                intent.putExtra("isHomeworkCommitted", isSubmitted);
                intent.putExtra("isHomeworkTimeout", isTimeout);
                intent.putExtra("isVIP", false);
                intent.putExtra("position", right_position);
                intent.putExtra("data", data);
                intent.putExtra("part", questionsBean.getPart());
                intent.putExtra("theme", questionsBean.getTheme());
                intent.putExtra("isInterceptError", true);
                // Request code 0 is the one checked in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        updateBottomButton();
        loadService.showSuccess();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 24593) {
            finish();
            return;
        }
        loadQuestions();
    }

    @Override
    public void onRequestDone() {
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        title = getIntent().getStringExtra("title");
        isSubmitted = getIntent().getBooleanExtra("submit", false);
        homeworkId = getIntent().getStringExtra("homeworkid");
        isTimeout = getIntent().getBooleanExtra("isTimeout", false);
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback()) // 加载中
                .addCallback(new ErrorCallback()) // 加载错误
                .addCallback(new IeltsJJAnsHisEmptyCallback()) // 空数据
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(mRecyclerView, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadQuestions();
                    }
                });
        mImageViewBack.setOnClickListener(this::onClick);
        mLayoutButton.setOnClickListener(this::onBottomButtonClick);
        mTextViewTitle.setText(title);
        updateBottomButton();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadQuestions();
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }


    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/workDetail";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "作业详情页");
        return properties;
    }

    /**
     * Submits by homework id through the presenter. Used by the bottom button and by the stay
     * button of both exit dialogs.
     */
    public void quitHomework() {
        mPresenter.submitHomework(homeworkId);
    }

    /**
     * Submitted takes priority over timed out, so a submitted homework always shows the grey
     * labelled bar. When timed out and not submitted, the bar is left in whatever state it already
     * has; otherwise showSubmitButton decides.
     */
    public void updateBottomButton() {
        if (isSubmitted) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mTextViewButton.setText("已提交");
            mLayoutButton.setBackgroundResource(R.drawable.bg_radius4_d8d8d8);
            return;
        }
        if (isTimeout) {
            return;
        }
        showSubmitButton();
    }

    int finishedCount = 0;
    int totalCount = 0;

    /**
     * Shows the red submit button once anything is answered, and hides the whole bar otherwise.
     */
    public void showSubmitButton() {
        if (hasAnswered) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mTextViewButton.setText("提交作业");
            mLayoutButton.setBackgroundResource(R.drawable.bg_radius4_ff666c);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default finish never runs and handleBack decides whether to
        // ask first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Begin and end calls are paired in onResume and onPause, so each visible period is
        // tracked once under the class's simple name.
        AnalyticsTracker.beginPageTrack(this, getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, getClass().getSimpleName());
    }

}
