/*
 * Lets the user pick a target level on a nine-cell level ladder and a daily duration option, then
 * shows a description of that level and a suggested daily study time. The choice is submitted
 * through the presenter. Screen state lives in currentLevel, targetLevel and durationIndex, and
 * the click handlers follow each change with refreshView or updateDurationRadio, which repaint the
 * cells, description, radio buttons and time text from those fields. initData picks how state
 * arrives from the source extra: for 4096 with isEvluation set, the presenter loads it and calls
 * showTags; for 4099 it comes from the userLevel extra. After the go-course button submits,
 * onTagsSaved passes currentLevel to the dialog, and confirming the dialog opens the course list
 * with a course type derived from currentLevel.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.evaluation.DaggerSetTagComponent;
import com.brarelio.ai.xjenglish.evaluation.di.SetTagModule;
import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.SetTagBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.SetTagPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SetTagDialog;

/**
 * Serves as the TagView for SetTagPresenter and as the shared click listener for the nine level
 * cells.
 */
public class SetTagActivity extends BaseActivity<SetTagPresenter> implements TagContract.TagView, View.OnClickListener {

    /**
     * Four parallel arrays of length nine, filled in initData in level order, so index i is level
     * i + 1; resetLevelViews and the highlight methods rely on them sharing that order and length.
     */
    TextView[] levelTitles;
    View[] levelViews;
    ImageView[] levelTags;
    TextView[] levelNumbers;
    /**
     * Created once in initData; onTagsSaved passes it currentLevel, and its confirm callback
     * navigates to the course list.
     */
    SetTagDialog tagDialog;
    /**
     * Duration option 0 to 3: it picks which radio button is checked and the per-level minute
     * multiplier in updateStudyTime (20, 10, 8, 5).
     */
    int durationIndex = 0;
    /**
     * Kept above currentLevel by showTags, onClick and the go-course button; with currentLevel 9
     * it becomes 10, which has no cell.
     */
    int targetLevel;
    /**
     * One-based level; refreshView indexes levelTitles with currentLevel - 1, so it must be 1 to 9
     * whenever the view is refreshed.
     */
    int currentLevel = 0;

    /**
     * Loading callbacks do nothing; the screen shows no progress indicator.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Receives the loaded tag data and fills the three state fields, then updates the radio
     * buttons, binds listeners, repaints and enables level clicks, the same sequence initData uses
     * for source 4099.
     */
    @Override
    public void showTags(SetTagBean tags) {
        // The level is parsed with no empty check, so a missing or non-numeric value throws
        // NumberFormatException here.
        currentLevel = Integer.valueOf(tags.getLevel());
        // An empty target defaults to one level above the current one, e.g. level 3 gives target
        // 4.
        if (TextUtils.isEmpty(tags.getTargetLevel())) {
            targetLevel = currentLevel + 1;
        } else {
            targetLevel = Integer.valueOf(tags.getTargetLevel());
        }

        // A stored target at or below the current level is also raised, e.g. level 5 with stored
        // target 4 becomes 6.
        if (targetLevel<=currentLevel){
            targetLevel = currentLevel + 1;
        }
        // An empty duration falls back to option 0, the 20-minute multiplier.
        if (TextUtils.isEmpty(tags.getDuration())) {
            durationIndex = 0;
        } else {
            durationIndex = Integer.valueOf(tags.getDuration());
        }

        // Runs before refreshView but already reads both levels through updateStudyTime, which is
        // why the levels are set first.
        updateDurationRadio();

        bindDurationListeners();

        refreshView();

        setLevelClickListeners();

    }

    /**
     * All nine cells route to onClick, which maps the clicked id to a level.
     */
    private void setLevelClickListeners() {
        mSetTagLeve1.setOnClickListener(this);
        mSetTagLeve2.setOnClickListener(this);
        mSetTagLeve3.setOnClickListener(this);
        mSetTagLeve4.setOnClickListener(this);
        mSetTagLeve5.setOnClickListener(this);
        mSetTagLeve6.setOnClickListener(this);
        mSetTagLeve7.setOnClickListener(this);
        mSetTagLeve8.setOnClickListener(this);
        mSetTagLeve9.setOnClickListener(this);
    }

    /**
     * Repaints the ladder from scratch: every cell is reset, the current level's title is shown,
     * cells between current and target get the reached background, the target is highlighted and
     * cells above it get the unreached background. Example: current 3, target 6 gives the title on
     * cell 3, reached cells 4 and 5, highlighted cell 6, unreached cells 7 to 9, while cells 1 to
     * 3 keep the reset style.
     */
    private void refreshView() {
        resetLevelViews();
        levelTitles[currentLevel - 1].setVisibility(View.VISIBLE);
        updateReachedLevels();
        highlightTargetLevel();
        updateReachedLevels();
        updateUnreachedLevels();
        updateLevelDescription();
        updateStudyTime();
    }

    /**
     * Builds one HTML string per target level for Html.fromHtml; a target outside 1 to 9, such as
     * 10, leaves the description empty.
     */
    private void updateLevelDescription() {
        String targetDesc = "";
        switch (targetLevel) {
            case 1:
                targetDesc = "<font color = '#ff0000'><big><big>Level 1 </big></big></font>" +
                        "<font color = '#000000'>:无法进行沟通。</font>";
                break;
            case 2:
                targetDesc = "<font color = '#ff0000'><big><big>Level 2 </big></big></font>" +
                        "<font color = '#000000'>:大部分时间都在停顿，几乎无法沟通。</font>";
                break;
            case 3:
                targetDesc = "<font color = '#ff0000'><big><big>Level 3 </big></big></font>" +
                        "<font color = '#000000'>:能在简单的场景中使用简单的词汇和语法进行沟通。</font>";
                break;
            case 4:
                targetDesc = "<font color = '#ff0000'><big><big>Level 4 </big></big></font>" +
                        "<font color = '#000000'>:大多数场景中通常可以准确使用关键词和基本语法进行持续的对话。</font>";
                break;
            case 5:
                targetDesc = "<font color = '#ff0000'><big><big>Level 5 </big></big></font>" +
                        "<font color = '#000000'>:在大多数场景中能够持续地进行对话，流畅地谈论简单话题。</font>";
                break;
            case 6:
                targetDesc = "<font color = '#ff0000'><big><big>Level 6 </big></big></font>" +
                        "<font color = '#000000'>:可以轻松Hold住大多数生活场景和简单的话题讨论。</font>";
                break;
            case 7:
                targetDesc = "<font color = '#ff0000'><big><big>Level 7 </big></big></font>" +
                        "<font color = '#000000'>:可以轻松Hold住大多数生活场景和广泛的话题讨论。</font>";
                break;
            case 8:
                targetDesc = "<font color = '#ff0000'><big><big>Level 8 </big></big></font>" +
                        "<font color = '#000000'>:能够灵活、自然、准确地展开深入的话题讨论。</font>";
                break;
            case 9:
                targetDesc = "<font color = '#ff0000'><big><big>Level 9 </big></big></font>" +
                        "<font color = '#000000'>:完全能恰当展开话题，充分表达，甚至包括深度话题。</font>";
                break;
            default:
                break;
        }
        mSelectDesc.setText(Html.fromHtml(targetDesc));
    }

    /**
     * Suggested minutes per day are the multiplier for durationIndex times the number of levels to
     * climb; e.g. current 3, target 6 and option 1 give 10 × 3 = 30. An unknown option leaves 0.
     */
    private void updateStudyTime() {
        int timeRequired = targetLevel - currentLevel;
        int studyTime = 0;
        switch (durationIndex) {
            case 0:
                studyTime = 20 * timeRequired;
                break;
            case 1:
                studyTime = 10 * timeRequired;
                break;
            case 2:
                studyTime = 8 * timeRequired;
                break;
            case 3:
                studyTime = 5 * timeRequired;
                break;
            default:
                break;
        }
        mTimeDes.setText(Html.fromHtml("<font color = '#000000'>建议学习时长：每天</font>" +
                "<big><big>" + studyTime + "分钟</big></big><font color = '#000000'>起</font>"));
    }

    /**
     * Marks the target cell with a solid colour background, shows its tag image and turns its
     * number white.
     */
    private void highlightTargetLevel() {
        // A target above level 9 has no cell, so nothing is highlighted.
        if (targetLevel > levelViews.length) {
            return;
        }
        levelViews[targetLevel - 1].setBackgroundColor(Color.parseColor("#1fc29b"));
        levelTags[targetLevel - 1].setVisibility(View.VISIBLE);
        levelNumbers[targetLevel - 1].setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Only for a target below 9: gives every cell above the target (indices targetLevel to 8) the
     * unreached background; a target of 9 or 10 has no cells above it.
     */
    private void updateUnreachedLevels() {
        if (targetLevel < 9) {
            for (int i = targetLevel; i < levelViews.length; i++) {
                levelViews[i].setBackgroundResource(R.drawable.bg_stroke0_d4d4d4);
            }
        }
    }

    /**
     * Paints the cells strictly between current and target, indices currentLevel to targetLevel -
     * 2, i.e. levels currentLevel + 1 to targetLevel - 1; with the target just one above, nothing
     * lies between and the loop is skipped.
     */
    private void updateReachedLevels() {
        if (targetLevel - currentLevel > 1) {
            for (int j = currentLevel; j < targetLevel - 1; j++) {
                levelViews[j].setBackgroundResource(R.drawable.bg_stroke0_e01fc29b);
            }
        }
    }

    /**
     * 更新时间框的选中事件
     */
    private void updateDurationRadio() {
        // Unchecks all four first so only the button for durationIndex stays checked; an index
        // outside 0 to 3 leaves none checked.
        clearDurationRadio();
        // Option 0 maps to mRadioButton3, 1 to mRadioButton6, 2 to mRadioButton9 and 3 to
        // mRadioButton12.
        switch (durationIndex) {

            case 0:
                mRadioButton3.setChecked(true);
                break;
            case 1:
                mRadioButton6.setChecked(true);
                break;
            case 2:
                mRadioButton9.setChecked(true);
                break;
            case 3:
                mRadioButton12.setChecked(true);
                break;

        }
        // The time text is refreshed here because its multiplier depends on durationIndex.
        updateStudyTime();

    }

    /**
     * 绑定时间框的点击事件
     */
    private void bindDurationListeners() {
        // Each button sets its option index and reuses updateDurationRadio, so the checked state
        // follows durationIndex rather than the button's own toggle.
        mRadioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationIndex = 0;
                updateDurationRadio();
            }
        });
        mRadioButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationIndex = 1;
                updateDurationRadio();
            }
        });
        mRadioButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationIndex = 2;
                updateDurationRadio();
            }
        });
        mRadioButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationIndex = 3;
                updateDurationRadio();
            }
        });

    }


    /**
     * Returns the layout resource for this screen; the bound views below come from it.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_set_tag;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Rejects a null intent through Preconditions before starting it with ArmsUtils.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app-wide component and a SetTagModule holding this
        // view, then injects this activity.
        DaggerSetTagComponent
                .builder()
                .armsComponent(appComponent)
                .setTagModule(new SetTagModule(this))
                .build()
                .inject(this);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Gathers the bound views into level-ordered arrays; this must happen before any
        // refreshView, including the one reached from showTags.
        levelTitles = new TextView[]{mSetTagLevelTitle1, mSetTagLevelTitle2, mSetTagLevelTitle3,
                mSetTagLevelTitle4, mSetTagLevelTitle5, mSetTagLevelTitle6,
                mSetTagLevelTitle7, mSetTagLevelTitle8, mSetTagLevelTitle9};
        levelViews = new View[]{mView1, mView2, mView3, mView4, mView5, mView6, mView7, mView8, mView9};
        levelTags = new ImageView[]{mSetTagLevelTag1, mSetTagLevelTag2, mSetTagLevelTag3, mSetTagLevelTag4,
                mSetTagLevelTag5, mSetTagLevelTag6, mSetTagLevelTag7, mSetTagLevelTag8,
                mSetTagLevelTag9};
        levelNumbers = new TextView[]{mLevel1, mLevel2, mLevel3, mLevel4, mLevel5, mLevel6, mLevel7, mLevel8, mLevel9};
        // The confirm callback acts only while the dialog is showing: it closes the dialog, opens
        // the course list and finishes this screen.
        tagDialog = new SetTagDialog(this);
        tagDialog.setConfirmListener(new SetTagDialog.OnTagConfirmListener() {
            @Override
            public void onConfirm() {
                if (tagDialog.isShowing()) {
                    tagDialog.cancel();
                    Intent intent = new Intent(SetTagActivity.this, CourseListActivity2.class);
                    int type = 0;
                    // The course type comes from currentLevel: up to 4 gives 0, 5 gives 1, 6 gives
                    // 2 and above 6 gives 3; e.g. level 5 sends showCourseType 1.
                    if (currentLevel<=4) {
                        type = 0;
                        intent.putExtra("showCourseType",type);
                    } else if (currentLevel<=5) {
                        type = 1;
                        intent.putExtra("showCourseType",type);
                    } else if (currentLevel<=6) {
                        type = 2;
                        intent.putExtra("showCourseType",type);
                    } else if (currentLevel>6) {
                        type = 3;
                        intent.putExtra("showCourseType",type);
                    }
                    intent.putExtra("evaluationStatus", true);
                    startActivity(intent);
                    killMyself();

                }
            }
        });
        // Both back images just finish the screen.
        mImageViewNoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               killMyself();
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killMyself();
            }
        });
        // Opens the evaluation home screen and finishes this one.
        mButtonGoEvluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetTagActivity.this,EvluationHomeActivity.class));
                killMyself();
            }
        });
        mButtonGoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps again before submitting, so the presenter is never given a target at or
                // below the current level.
                if (targetLevel<=currentLevel){
                    targetLevel = currentLevel + 1;
                }
                mPresenter.submitTag(durationIndex, targetLevel);
            }
        });

        // The entry mode comes from the source extra: 4096 shows the content and loads tags only
        // when isEvluation is true and hides it otherwise; 4099 shows it and builds state from
        // userLevel (default 1) with the target one above; any other value leaves the scroll view
        // as laid out and sets no state.
        int source = getIntent().getIntExtra("source",0);
        boolean isEvluation = getIntent().getBooleanExtra("isEvluation",false);
        if (4096==source){
            if(!isEvluation){
                mScrollView.setVisibility(View.GONE);
            }else{
                mScrollView.setVisibility(View.VISIBLE);
                mPresenter.loadTags();
            }
        }else if (4099==source){
            mScrollView.setVisibility(View.VISIBLE);
            // durationIndex is not read from the intent here, so it stays at option 0.
            currentLevel = getIntent().getIntExtra("userLevel",1);
            targetLevel = currentLevel+1;
            updateDurationRadio();
            bindDurationListeners();
            refreshView();
            setLevelClickListeners();
        }
    }

    @Override
    public void killMyself() {
            finish();
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public void onTagsSaved() {
        if (tagDialog != null && !tagDialog.isShowing()) {
            tagDialog.setTagLevel(currentLevel);
        }
    }

    /**
     * Returns every cell to the neutral state: hidden title, grey background, invisible tag and
     * grey number. levelViews.length bounds the loop for all four arrays, so they must be equal in
     * length.
     */
    public void resetLevelViews() {
        for (int i = 0; i < levelViews.length; i++) {
            levelTitles[i].setVisibility(View.GONE);
            levelViews[i].setBackgroundResource(R.drawable.bg_stroke0_ebebeb);
            levelTags[i].setVisibility(View.INVISIBLE);
            levelNumbers[i].setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * The buttons are unchecked by hand so updateDurationRadio can then check exactly one.
     */
    public void clearDurationRadio() {
        mRadioButton3.setChecked(false);
        mRadioButton6.setChecked(false);
        mRadioButton9.setChecked(false);
        mRadioButton12.setChecked(false);
    }


    /**
     * Each field below is filled by ButterKnife with the view of the given id from
     * activity_set_tag.
     */
    @BindView(R.id.set_tag_go_course)
    Button mButtonGoCourse;
    @BindView(R.id.set_tag_go_evluation)
    Button mButtonGoEvluation;

    @BindView(R.id.set_tag_back)
    ImageView mImageViewBack;
    @BindView(R.id.set_tag__no_back)
    ImageView mImageViewNoBack;
    @BindView(R.id.set_tag_leve1_number)
    TextView mLevel1;
    @BindView(R.id.set_tag_leve2_number)
    TextView mLevel2;
    @BindView(R.id.set_tag_leve3_number)
    TextView mLevel3;
    @BindView(R.id.set_tag_leve4_number)
    TextView mLevel4;
    @BindView(R.id.set_tag_leve5_number)
    TextView mLevel5;
    @BindView(R.id.set_tag_leve6_number)
    TextView mLevel6;
    @BindView(R.id.set_tag_leve7_number)
    TextView mLevel7;
    @BindView(R.id.set_tag_leve8_number)
    TextView mLevel8;
    @BindView(R.id.set_tag_leve9_number)
    TextView mLevel9;
    /**
     * The number suffix of each radio button is not its durationIndex; updateDurationRadio holds
     * the mapping.
     */
    @BindView(R.id.set_tag_time_12_rb)
    RadioButton mRadioButton12;
    @BindView(R.id.set_tag_time_3_rb)
    RadioButton mRadioButton3;
    @BindView(R.id.set_tag_time_6_rb)
    RadioButton mRadioButton6;
    @BindView(R.id.set_tag_time_9_rb)
    RadioButton mRadioButton9;
    @BindView(R.id.set_tag_scroll)
    ScrollView mScrollView;
    @BindView(R.id.set_tag_select_desc)
    TextView mSelectDesc;
    @BindView(R.id.set_tag_leve1)
    RelativeLayout mSetTagLeve1;
    @BindView(R.id.set_tag_leve2)
    RelativeLayout mSetTagLeve2;
    @BindView(R.id.set_tag_leve3)
    RelativeLayout mSetTagLeve3;
    @BindView(R.id.set_tag_leve4)
    RelativeLayout mSetTagLeve4;
    @BindView(R.id.set_tag_leve5)
    RelativeLayout mSetTagLeve5;
    @BindView(R.id.set_tag_leve6)
    RelativeLayout mSetTagLeve6;
    @BindView(R.id.set_tag_leve7)
    RelativeLayout mSetTagLeve7;
    @BindView(R.id.set_tag_leve8)
    RelativeLayout mSetTagLeve8;
    @BindView(R.id.set_tag_leve9)
    RelativeLayout mSetTagLeve9;
    @BindView(R.id.set_tag_leve1_tag)
    ImageView mSetTagLevelTag1;
    @BindView(R.id.set_tag_leve2_tag)
    ImageView mSetTagLevelTag2;
    @BindView(R.id.set_tag_leve3_tag)
    ImageView mSetTagLevelTag3;
    @BindView(R.id.set_tag_leve4_tag)
    ImageView mSetTagLevelTag4;
    @BindView(R.id.set_tag_leve5_tag)
    ImageView mSetTagLevelTag5;
    @BindView(R.id.set_tag_leve6_tag)
    ImageView mSetTagLevelTag6;
    @BindView(R.id.set_tag_leve7_tag)
    ImageView mSetTagLevelTag7;
    @BindView(R.id.set_tag_leve8_tag)
    ImageView mSetTagLevelTag8;
    @BindView(R.id.set_tag_leve9_tag)
    ImageView mSetTagLevelTag9;
    @BindView(R.id.set_tag_leve1_title)
    TextView mSetTagLevelTitle1;
    @BindView(R.id.set_tag_leve2_title)
    TextView mSetTagLevelTitle2;
    @BindView(R.id.set_tag_leve3_title)
    TextView mSetTagLevelTitle3;
    @BindView(R.id.set_tag_leve4_title)
    TextView mSetTagLevelTitle4;
    @BindView(R.id.set_tag_leve5_title)
    TextView mSetTagLevelTitle5;
    @BindView(R.id.set_tag_leve6_title)
    TextView mSetTagLevelTitle6;
    @BindView(R.id.set_tag_leve7_title)
    TextView mSetTagLevelTitle7;
    @BindView(R.id.set_tag_leve8_title)
    TextView mSetTagLevelTitle8;
    @BindView(R.id.set_tag_leve9_title)
    TextView mSetTagLevelTitle9;
    @BindView(R.id.set_tag_time_12)
    LinearLayout mSetTagTime12;
    @BindView(R.id.set_tag_time_3)
    LinearLayout mSetTagTime3;
    @BindView(R.id.set_tag_time_6)
    LinearLayout mSetTagTime6;
    @BindView(R.id.set_tag_time_9)
    LinearLayout mSetTagTime9;
    @BindView(R.id.set_tag_time_des)
    TextView mTimeDes;
    @BindView(R.id.set_tag_leve1_view)
    View mView1;
    @BindView(R.id.set_tag_leve2_view)
    View mView2;
    @BindView(R.id.set_tag_leve3_view)
    View mView3;
    @BindView(R.id.set_tag_leve4_view)
    View mView4;
    @BindView(R.id.set_tag_leve5_view)
    View mView5;
    @BindView(R.id.set_tag_leve6_view)
    View mView6;
    @BindView(R.id.set_tag_leve7_view)
    View mView7;
    @BindView(R.id.set_tag_leve8_view)
    View mView8;
    @BindView(R.id.set_tag_leve9_view)
    View mView9;


    @Override
    public void onClick(View v) {
        // tLevel stays 0 for an unknown id, which never exceeds a valid current level and is
        // therefore ignored.
        int tLevel = 0;
        switch (v.getId()) {
            case R.id.set_tag_leve1:
                tLevel = 1;
                break;
            case R.id.set_tag_leve2:
                tLevel = 2;
                break;
            case R.id.set_tag_leve3:
                tLevel = 3;
                break;
            case R.id.set_tag_leve4:
                tLevel = 4;
                break;
            case R.id.set_tag_leve5:
                tLevel = 5;
                break;
            case R.id.set_tag_leve6:
                tLevel = 6;
                break;
            case R.id.set_tag_leve7:
                tLevel = 7;
                break;
            case R.id.set_tag_leve8:
                tLevel = 8;
                break;
            case R.id.set_tag_leve9:
                tLevel = 9;
                break;
        }

        // Only levels above the current one can become the target; clicks on or below it change
        // nothing.
        if (tLevel > currentLevel) {
            targetLevel = tLevel;
            refreshView();
        }

    }


    /**
     * 页面埋点
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page track started in onResume, keyed by TAG, so each visible period is tracked
        // as a pair.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking each time the screen comes to the front.
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

}
