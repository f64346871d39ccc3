/*
 * Start screen for an evaluation that sends the user either to the part-one evaluation or to the
 * hot evaluation. The quiz status comes first from the launching intent's bean, then from the
 * presenter through showQuizStatus, and each route goes through setButtonsState, which sets
 * openPartOne. A tap on either button asks for storage and record-audio permissions, and only on
 * success forwards quizStatus, partIndex, md5Value and the "from" value to the chosen activity and
 * closes this one. The two buttons mirror each other, so each opens the other's target. The status
 * fields survive recreation through onSaveInstanceState and initData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.di.component.DaggerEvaluationHomeComponent;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHomeModule;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class EvluationHomeActivity extends BaseActivity<EvluationHomePresenter> implements QuizStatusContract.QuizStatusView {

    @BindView(R.id.evluation_home_back)
    ImageView mImageViewBack;
    @BindView(R.id.evluation_home_hot)
    Button mButtonHom_Hot;
    @BindView(R.id.evluation_home_ignohot)
    Button mButtonIgnoHot;
    @BindView(R.id.evluation_hom_buttonDesc)
    TextView mTextViewButtonDesc;

    /**
     * -1 means no status has been received yet, and both buttons refuse to continue while it stays
     * -1. The intent bean in initData only updates the buttons, not this field, so taps stay
     * blocked until showQuizStatus or restored state sets it.
     */
    int quizStatus = -1;

    int partIndex;
    String md5Value;
    /**
     * Chooses which activity each button opens. It is set only by setButtonsState and by restored
     * state.
     */
    boolean openPartOne;
    /**
     * Read from the intent extra "from", defaulting to 0, and passed on unchanged to the next
     * activity.
     */
    int fromSource;
    @Inject
    RxPermissions rxPermissions;
    @Inject
    RxErrorHandler rxErrorHandler;

    UserQuizStatusBean quizStatusBean;
    RequestPermissionDialog permissionDialog;
    PermissionSettingsHelper settingsNavigator;


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_evluation_home;
    }

    /**
     * Only status 0 clears openPartOne and hides the description. Every other value, including -1,
     * sets it and shows the description. For example, 0 makes the hot button open
     * EvluationHotActivity, while 1 makes it open EvluationPartOneActivity.
     */
    public void setButtonsState(int quizStatus) {
        if(quizStatus== 0){
            mButtonHom_Hot.setText("");
            mButtonIgnoHot.setText("");
            openPartOne=false;
            mTextViewButtonDesc.setVisibility(View.GONE);
        }else {
            mButtonHom_Hot.setText("");
            mButtonIgnoHot.setText("");
            openPartOne=true;
            mTextViewButtonDesc.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Injects rxPermissions and rxErrorHandler, which the button handlers pass to
        // PermissionUtil, so injection has to finish before any tap.
        DaggerEvaluationHomeComponent
                .builder()
            .armsComponent(appComponent)
                .evaluationHomeModule(new EvluationHomeModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void showQuizStatus(UserQuizStatusBean userQuizStatusBean) {
        // Keeps the status, part index and md5 so that later taps can forward them, then updates
        // the buttons from the new status.
        quizStatus= Integer.valueOf(userQuizStatusBean.getQuizStatus());
        partIndex= Integer.valueOf(userQuizStatusBean.getPartIndex());
        md5Value = userQuizStatusBean.getMd5();
        setButtonsState(quizStatus);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Restores the values written by onSaveInstanceState, using the same keys.
        if (null != savedInstanceState) {
            quizStatus = savedInstanceState.getInt("quizStatus");
            partIndex = savedInstanceState.getInt("partIndex");
            md5Value = savedInstanceState.getString("");
            openPartOne = savedInstanceState.getBoolean("isBegging");
        }
        // The intent bean gives an early button state before the presenter's answer arrives.
        quizStatusBean = getIntent().getParcelableExtra("userQuizStatusBean");
        fromSource = getIntent().getIntExtra("from",0);
        // One dialog is shared by both buttons and is reconfigured through setPermissionType
        // before each show.
        permissionDialog = new RequestPermissionDialog(EvluationHomeActivity.this);
        permissionDialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
            @Override
            public void OnCancel() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }

            }

            @Override
            public void OnSetting() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // settingsNavigator is assigned just below this listener, but this method runs
                // only when the user taps the dialog, so the field is set by then.
                settingsNavigator.openSettings();
            }
        });
        settingsNavigator = new PermissionSettingsHelper(EvluationHomeActivity.this);

        if(quizStatusBean!=null) {
            setButtonsState(Integer.valueOf(quizStatusBean.getQuizStatus()));
        }
        // The result comes back asynchronously through showQuizStatus, which may overwrite the
        // state taken from the intent.
        mPresenter.loadQuizStatus();
        mButtonHom_Hot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Blocks navigation until a real status is known, because the target activity
                // needs quizStatus, partIndex and md5Value.
                if(quizStatus==-1){
                    com.jess.arms.utils.ArmsUtils.makeText(getHostActivity(),"");
                }else {
                    // Both permissions are requested together, and onRequestPermissionSuccess runs
                    // only when both are granted.
                    PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            Intent intent;
                            // When openPartOne is true (any status other than 0) this button opens
                            // part one, and otherwise it opens the hot evaluation.
                            if(openPartOne){
                                AnalyticsTracker.trackCustomEvent(EvluationHomeActivity.this, "Evluation", null);
                                intent = new Intent(EvluationHomeActivity.this, EvluationPartOneActivity.class);
                            }else {
                                AnalyticsTracker.trackCustomEvent(EvluationHomeActivity.this, "EvluationHot", null);
                                intent = new Intent(EvluationHomeActivity.this, EvluationHotActivity.class);
                            }
                            intent.putExtra("quizStatus",quizStatus);
                            intent.putExtra("partIndex",partIndex);
                            intent.putExtra("md5Value",md5Value);
                            intent.putExtra("from",fromSource);
                            startActivity(intent);
                            // Finishes this screen so that going back from the evaluation does not
                            // return here.
                            killMyself();
                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {
                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                            // Stops at the first permission in the list that matches, so only one
                            // dialog appears even when both were denied for good. Type 2 is used
                            // for record audio and type 3 for storage.
                            for (String permission : permissions) {
                                if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                                    permissionDialog.setPermissionType(2);
                                    permissionDialog.show();
                                    break;
                                }else if(permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                    permissionDialog.setPermissionType(3);
                                    permissionDialog.show();
                                    break;
                                }
                            }
                        }
                    }, rxPermissions, rxErrorHandler,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mButtonIgnoHot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(quizStatus==-1){
                    com.jess.arms.utils.ArmsUtils.makeText(getHostActivity(),"");
                }else {
                    PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            Intent intent;
                            // Opposite test to the hot button: here part one opens when
                            // openPartOne is false, that is, for status 0.
                            if(!openPartOne){
                                AnalyticsTracker.trackCustomEvent(EvluationHomeActivity.this, "Evluation", null);
                                intent = new Intent(EvluationHomeActivity.this, EvluationPartOneActivity.class);
                            }else {
                                AnalyticsTracker.trackCustomEvent(EvluationHomeActivity.this, "EvluationHot", null);
                                intent = new Intent(EvluationHomeActivity.this, EvluationHotActivity.class);
                            }
                            intent.putExtra("quizStatus",quizStatus);
                            intent.putExtra("partIndex",partIndex);
                            intent.putExtra("md5Value",md5Value);
                            intent.putExtra("from",fromSource);
                            startActivity(intent);
                            killMyself();
                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {
                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                            // Same handling as the hot button: the first permanently denied
                            // permission in the list picks the dialog type.
                            for (String permission : permissions) {
                                if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                                    permissionDialog.setPermissionType(2);
                                    permissionDialog.show();
                                    break;
                                }else if(permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                    permissionDialog.setPermissionType(3);
                                    permissionDialog.show();
                                    break;
                                }
                            }
                        }
                    }, rxPermissions, rxErrorHandler,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the screen without starting any evaluation.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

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

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void onQuizFinished() {
        // Shows a short toast and closes the screen. The application context keeps the toast alive
        // after finish.
        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        killMyself();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume began, so the two calls always pair up across pause
        // and resume.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in initData, or the values would not be restored
        // after recreation.
        outState.putInt("quizStatus",quizStatus);
        outState.putInt("partIndex",partIndex);
        outState.putString("",md5Value);
        outState.putBoolean("isBegging",openPartOne);
    }
}
