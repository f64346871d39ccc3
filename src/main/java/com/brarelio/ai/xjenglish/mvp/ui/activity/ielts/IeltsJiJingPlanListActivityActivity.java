/*
 * Shows one day of a speaking-question plan as two switchable lists, one for part 1 and one for
 * parts 2 and 3, and opens a practice screen for a tapped question. initData reads the launch
 * extras and wires the controls, then calls loadPlanData, which shows a loading state and asks the
 * presenter for the plan of the current day. The presenter answers through showJJPlans on success
 * or onRequestDone on failure. The cached plan in planData, the current part in part and the day
 * key in day are shared by the click handlers, the list builders and the reload paths. Returning
 * from practice reloads the same day.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListTopicBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingPlanListActivityPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJJPlantListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IeltsJiJingPlanListActivityActivity extends BaseActivity<IeltsJiJingPlanListActivityPresenter>  implements IeltsJJPlanContract.View2, ScreenAutoTracker {
    @BindView(R.id.iv_jijing_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_now_day)
    TextView mTextViewNowDay;
    @BindView(R.id.tv_last_day)
    TextView mTextViewLastDay;
    @BindView(R.id.tv_next_day)
    TextView mTextViewNextDay;
    @BindView(R.id.rl_part1)
    RelativeLayout mLayoutPart1;
    @BindView(R.id.rl_part2)
    RelativeLayout mLayoutPart2;
    @BindView(R.id.tv_part1)
    TextView mTextViewPart1;
    @BindView(R.id.tv_part2)
    TextView mTextViewPart2;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_report_plan)
    RelativeLayout mLayoutButton;
    @BindView(R.id.tv_report_plan)
    TextView mTextViewButton;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_ji_jing_plan_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Every extra has a fallback: clicks default to enabled, isFree to false, and the string
        // extras stay null if absent.
        enableClick = getIntent().getBooleanExtra("enableClick", true);
        day = getIntent().getStringExtra("day");
        isFree = getIntent().getBooleanExtra("isFree", false);
        time = getIntent().getStringExtra("time");
        targetScore = getIntent().getStringExtra("targScore");
        // The presenter always gets a non-null day key; with no extra the request is made with
        // "0".
        if (day == null) {
            day = "0";
        }
        // loadService must be registered before the first loadPlanData call, which uses it to show
        // the loading state. A reload tap on the error view repeats the request for whatever day
        // is current.
        loadService = LoadSir.getDefault().register(mRecyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadPlanData();
            }
        });
        mTextViewPart2.setText("part 2&3");
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextViewLastDay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Day navigation only works once a plan has loaded, because the new day key is
                // taken from the loaded plan's previous or next date rather than computed here.
                if (planData != null) {
                    day = planData.getPreviousDate();
                    loadPlanData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextViewNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (planData != null) {
                    day = planData.getNextDate();
                    loadPlanData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLayoutPart1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the part that is already selected does nothing; switching rebuilds the
                // list from the cached plan with no new request.
                if (part == 2) {
                    selectPart1();
                    if (planData != null) {
                        initPart1List();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLayoutPart2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (part == 1) {
                    selectPart2();
                    if (planData != null) {
                        initPart2List();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadPlanData();
        // part is set here, after the load call; showJJPlans builds the list for whichever part
        // holds when the result arrives. Any selectPart value other than 2 falls back to part 1.
        if (getIntent().getIntExtra("selectPart", 0) == 2) {
            selectPart2();
        } else {
            selectPart1();
        }
    }

    @Override
    public void showJJPlans(IeltsJJPlanListBean data) {
        // Clears the loading or error state before the plan is shown.
        loadService.showSuccess();
        planData = data;
        // Each arrow is hidden when the plan reports no day in that direction, so the handlers
        // above are never reached for a missing day.
        if (planData.isIsNextAvailable()) {
            mTextViewNextDay.setVisibility(View.VISIBLE);
        } else {
            mTextViewNextDay.setVisibility(View.GONE);
        }
        if (planData.isIsPreviousAvailable()) {
            mTextViewLastDay.setVisibility(View.VISIBLE);
        } else {
            mTextViewLastDay.setVisibility(View.GONE);
        }
        // The dashes in the server date become dots for display, so a value shaped yyyy-MM-dd
        // shows as yyyy.MM.dd.
        mTextViewNowDay.setText(planData.getCurrentDate().replace("-", "."));
        if (part == 1) {
            initPart1List();
        } else if (part == 2) {
            initPart2List();
        }
        showFreeGuide();
    }

    /**
     * Turns the cached part 1 plan into a two-level list: one topic bean per theme with that
     * theme's questions as sub-items. It creates a new adapter on each call, so earlier click
     * listeners and expansion state are dropped. Returns quietly if no plan has loaded yet.
     */
    private void initPart1List() {
        if (planData == null) {
            return;
        }
        List<IeltsJJPlanListBean.Part1Bean> parts = planData.getPart1();
        List beans = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            IeltsJJPlanListTopicBean bean = new IeltsJJPlanListTopicBean(parts.get(i).getTheme());
            for (int p = 0; p < parts.get(i).getQuestions().size(); p++) {
                bean.addSubItem(parts.get(i).getQuestions().get(p));
            }
            beans.add(bean);
        }
        adapter = new IeltsJJPlantListAdapter(beans);
        mRecyclerView.setAdapter(adapter);
        // The listener captures the beans and parts lists built in this call, so it always looks
        // up questions from the plan that was current when the list was built.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows of view type 0 start the flow; taps on rows of any other view type are
                // ignored.
                if (adapter.getItemViewType(position) == 0) {
                    // Both storage and audio recording are requested before practice starts.
                    // Success opens the practice screen; an ordinary denial does nothing, and a
                    // permanent denial shows a settings prompt.
                    PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            // The adapter expands its items into this same list, so positions match
                            IeltsJJPlanListBean.Part1Bean.QuestionsBean selectedQuestion = (IeltsJJPlanListBean.Part1Bean.QuestionsBean) beans.get(position);
                            // The whole part list is converted, so the practice screen can move
                            // through every question of the day, and pos picks the starting one.
                            IeltsQuestionData data = IeltsKeyKingPractiseActivity.Companion.fromPartList(parts);
                            int pos = 0;
                            try {
                                // pos is the tapped question's index in the converted id list. If
                                // the lookup throws, practice starts at index 0; if the id is not
                                // found, indexOf's -1 is passed through unchanged.
                                pos = data.getQuestionIds().indexOf(Integer.valueOf(selectedQuestion.getQuestionId()));
                            } catch (Exception e) {
                                pos = 0;
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(IeltsJiJingPlanListActivityActivity.this, IeltsKeyKingPractiseActivity.class);
                            intent.putExtra("isVIP", true);
                            intent.putExtra("position", pos);
                            intent.putExtra("targetDate", planData.getCurrentDate());
                            intent.putExtra("data", data);
                            intent.putExtra("part", "1");
                            intent.putExtra("theme", selectedQuestion.getTheme());
                            intent.putExtra("isInterceptError", true);
                            // When clicks were disabled at launch, the practice screen is flagged
                            // as a history view.
                            if (!enableClick) {
                                intent.putExtra("isKeyKingPlanHistory", true);
                            }
                            // The result is not read; onActivityResult reloads the plan whenever
                            // the practice screen returns.
                            startActivityForResult(intent, 0);
                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {

                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                            int permisisonType = 2;
                            RequestPermissionDialog dialog = new RequestPermissionDialog(IeltsJiJingPlanListActivityActivity.this);
                            PermissionSettingsHelper settingsHelper = new PermissionSettingsHelper(IeltsJiJingPlanListActivityActivity.this);
                            dialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
                                @Override
                                public void OnCancel() {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }

                                @Override
                                public void OnSetting() {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    settingsHelper.openSettings();
                                }
                            });
                            // Only one prompt is shown: the first permission in list order that
                            // matches recording (type 2) or storage (type 3) sets the dialog type,
                            // shows it and stops the loop. If neither matches, no dialog appears.
                            for (String permission : permissions) {
                                if (permission.equalsIgnoreCase(RECORD_AUDIO)) {
                                    // 录音权限
                                    permisisonType = 2;
                                    dialog.setPermissionType(permisisonType);
                                    dialog.show();
                                    break;
                                }
                                if (permission.equalsIgnoreCase(WRITE_EXTERNAL_STORAGE)) {
                                    // 存储空间权限
                                    permisisonType = 3;
                                    dialog.setPermissionType(permisisonType);
                                    dialog.show();
                                    break;
                                }
                            }
                        }
                    }, new RxPermissions(IeltsJiJingPlanListActivityActivity.this), com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(IeltsJiJingPlanListActivityActivity.this).rxErrorHandler(), WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
                }
            }
        });
        adapter.expandAll();
    }

    /**
     * Same construction and click flow as initPart1List, but from the part 2 plan data and with
     * "2" sent as the part extra.
     */
    private void initPart2List() {
        if (planData == null) {
            return;
        }
        List<IeltsJJPlanListBean.Part2Bean> parts = planData.getPart2();
        List beans = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            IeltsJJPlanListTopicBean bean = new IeltsJJPlanListTopicBean(parts.get(i).getTheme());
            for (int p = 0; p < parts.get(i).getQuestions().size(); p++) {
                bean.addSubItem(parts.get(i).getQuestions().get(p));
            }
            beans.add(bean);
        }
        adapter = new IeltsJJPlantListAdapter(beans);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows of view type 0 request permissions and open practice; taps on rows of
                // any other view type are ignored.
                if (adapter.getItemViewType(position) == 0) {
                    PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            // The adapter expands its items into this same list, so positions match
                            IeltsJJPlanListBean.Part1Bean.QuestionsBean selectedQuestion = (IeltsJJPlanListBean.Part1Bean.QuestionsBean) beans.get(position);
                            // The position lookup below works against the ids from all part 2
                            // topics, not just the tapped topic.
                            IeltsQuestionData data = IeltsKeyKingPractiseActivity.Companion.fromPartList(parts);
                            int pos = 0;
                            try {
                                pos = data.getQuestionIds().indexOf(Integer.valueOf(selectedQuestion.getQuestionId()));
                            } catch (Exception e) {
                                pos = 0;
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(IeltsJiJingPlanListActivityActivity.this, IeltsKeyKingPractiseActivity.class);
                            intent.putExtra("isVIP", true);
                            intent.putExtra("position", pos);
                            intent.putExtra("targetDate", planData.getCurrentDate());
                            intent.putExtra("data", data);
                            intent.putExtra("part", "2");
                            intent.putExtra("theme", selectedQuestion.getTheme());
                            intent.putExtra("isInterceptError", true);
                            if (!enableClick) {
                                intent.putExtra("isKeyKingPlanHistory", true);
                            }
                            startActivityForResult(intent, 0);
                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {

                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                            int permisisonType = 2;
                            RequestPermissionDialog dialog = new RequestPermissionDialog(IeltsJiJingPlanListActivityActivity.this);
                            PermissionSettingsHelper settingsHelper = new PermissionSettingsHelper(IeltsJiJingPlanListActivityActivity.this);
                            dialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
                                @Override
                                public void OnCancel() {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }

                                @Override
                                public void OnSetting() {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    settingsHelper.openSettings();
                                }
                            });
                            for (String permission : permissions) {
                                if (permission.equalsIgnoreCase(RECORD_AUDIO)) {
                                    // 录音权限
                                    permisisonType = 2;
                                    dialog.setPermissionType(permisisonType);
                                    dialog.show();
                                    break;
                                }
                                if (permission.equalsIgnoreCase(WRITE_EXTERNAL_STORAGE)) {
                                    // 存储空间权限
                                    permisisonType = 3;
                                    dialog.setPermissionType(permisisonType);
                                    dialog.show();
                                    break;
                                }
                            }
                        }
                    }, new RxPermissions(IeltsJiJingPlanListActivityActivity.this), com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(IeltsJiJingPlanListActivityActivity.this).rxErrorHandler(), WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
                }
            }
        });
        adapter.expandAll();
    }

    /**
     * Runs for any request code and any result, so the day's list and its state refresh after
     * every return from practice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadPlanData();
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Injects mPresenter through the IeltsJJPlanModule bound to this view; it must run before
        // loadPlanData is called from initData.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new IeltsJJPlanModule(this))
                .build()
                .inject(this);
    }

    /**
     * The loading indicator is driven through loadService in loadPlanData and showJJPlans, so
     * these presenter hooks stay empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Switches to the error view; tapping it triggers the reload listener registered in initData.
     */
    @Override
    public void onRequestDone() {
        loadService.showCallback(ErrorCallback.class);
    }

    /**
     * 1 or 2; it decides which list showJJPlans rebuilds and which part tab accepts clicks.
     */
    private int part = 1;
    private boolean enableClick;
    /**
     * Day key sent to the presenter; it starts from the intent and then follows the plan's
     * previous and next dates.
     */
    private String day;
    String time;
    String targetScore;

    private IeltsJJPlanListBean planData;

    /**
     * Sets part and swaps the two tabs' backgrounds and text colours so part 1 looks selected. The
     * font is applied again to both labels.
     */
    public void selectPart1() {
        part = 1;
        mLayoutPart1.setBackgroundResource(R.drawable.bg_radius8008_307bfe);
        mTextViewPart1.setTextColor(Color.parseColor("#ffffff"));
        mLayoutPart2.setBackgroundResource(R.drawable.bg_radius0880_ffffffff);
        mTextViewPart2.setTextColor(Color.parseColor("#7c7c7c"));
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart1, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart2, Font.poppins_medium);
    }

    public void selectPart2() {
        part = 2;
        mLayoutPart1.setBackgroundResource(R.drawable.bg_radius8008_ffffff);
        mTextViewPart1.setTextColor(Color.parseColor("#7c7c7c"));
        mLayoutPart2.setBackgroundResource(R.drawable.bg_radius0880_307bfe);
        mTextViewPart2.setTextColor(Color.parseColor("#ffffff"));
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart1, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart2, Font.poppins_medium);
    }

    /**
     * Starts from the intent and is set to false by showFreeGuide after its first run. From then
     * on the analytics name and title describe the paid plan page.
     */
    boolean isFree;
    private IeltsJJPlantListAdapter adapter;
    private LoadService loadService;

    /**
     * The result comes back asynchronously through showJJPlans or onRequestDone.
     */
    public void loadPlanData() {
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadPlanList(day);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Throws on a null intent before it is handed to the framework's start helper.
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    /**
     * Opens the purchase screen, passing on the time and target-score values this screen received.
     */
    @SensorsDataInstrumented
    private void openBuyPlan(View view) {
        Intent intent = new Intent(IeltsJiJingPlanListActivityActivity.this, BuyIeltsPlanActivityActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("targScore", targetScore);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs after every successful load, but acts only while isFree is true. It clears the flag
     * first, so the bottom button and the guide dialog appear once per screen instance even if the
     * user changes day.
     */
    private void showFreeGuide() {
        if (isFree) {
            // The free-trial guide is shown only once
            isFree = !isFree;
            // Bottom padding of 60dp keeps the last list rows clear of the purchase button that
            // becomes visible next.
            mRecyclerView.setPadding(0, 0, 0, com.jess.arms.utils.ArmsUtils.dip2px(this, 60.0F));
            mLayoutButton.setVisibility(View.VISIBLE);
            mTextViewButton.setOnClickListener(this::openBuyPlan);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Dialog_Transparent);
            dialog.setView(R.layout.dialog_ielts_plan_free_guide);
            Dialog showDialog = dialog.create();
            showDialog.show();
            // The window only exists after show(), so its attributes are changed after the dialog
            // is displayed. Its width is matched to this activity's window width.
            Window window = showDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getWindow().getAttributes().width;
            window.setAttributes(params);
            // Tapping anywhere on the guide's root view cancels the dialog.
            showDialog.findViewById(R.id.root).setOnClickListener(v -> {
                dismissDialog(showDialog, v);
            });
        }
    }

    private static void dismissDialog(Dialog showDialog, View v) {
        showDialog.cancel();
    }

    @Override
    public String getScreenUrl() {
        // The value changes with isFree, so it is read after showFreeGuide has run and reports the
        // paid page.
        return isFree ? "jingxiaoai://page/ieltsPlan_free" : "jingxiaoai://page/ieltsPlan_vip";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", isFree ? "免费试用备考计划" : "备考计划每日计划");
        return properties;

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, getClass().getSimpleName());
    }
}
