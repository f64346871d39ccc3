/*
 * Lists the user's past answers for one speaking part, chosen by the "answerType" argument, and
 * lets the user reopen a topic. initData wraps the list in a LoadSir layout with loading, error
 * and empty states, then calls loadData, and the presenter's reply arrives in showJJAnswers.
 * Tapping an item saves its theme and first question id and asks the presenter for that topic's
 * questions. showQuestions then requests storage and audio permissions and opens
 * IeltsTopicResultActivity. When that screen returns, onActivityResult reloads the history.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import timber.log.Timber;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerIeltsJJAnsHisComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJAnsHisModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltJJAnsPartBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJAnsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJJAnsHisPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsTopicResultActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJJAnsHistAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsJJAnsHisEmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class IeltsJJAnsHisFragment extends BaseFragment<IeltsJJAnsHisPresenter>
        implements IeltsQuestionContract.View2 {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private IeltsJJAnsHistAdapter adapter;
    protected LoadService loadService;

    // 1-Part1  2-Part2
    private int answerType = 0;
    /**
     * Theme of the last tapped item. showQuestions reads it when it builds the launch intent.
     */
    private String theme;
    /**
     * First question id of the last tapped item, passed as a string extra when the result screen
     * opens.
     */
    private int questionId = 0;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ielts_jjans_his, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() must not be null here. A missing key gives 0, which matches neither
        // branch in showJJAnswers, so the list would never be filled.
        this.answerType = getArguments().getInt("answerType");
        // Only the RecyclerView is wrapped, so the loading, error and empty layouts replace the
        // list area and not the whole fragment.
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(mRecyclerView, new Callback.OnReloadListener() {// 注册要替换的View
                    @Override
                    public void onReload(View v) {
                        // Retry from the error layout starts the history request again.
                        loadData();
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list; showJJAnswers swaps in the real rows with setNewData.
        adapter = new IeltsJJAnsHistAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every adapter row is an IeltJJAnsPartBean, which holds as long
                // as only getPart1 and getPart2 lists are set.
                IeltJJAnsPartBean part = (IeltJJAnsPartBean) adapter.getData().get(position);
                theme = part.getTheme();
                // The part number goes to the presenter as a string, so answerType 2 becomes "2",
                // and "0" is passed as the third argument.
                mPresenter.uploadAnswers("" + answerType, theme, "0");
                questionId = part.getQuestionIdFirst();
            }
        });
        loadData();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerIeltsJJAnsHisComponent.builder()
                .appComponent(appComponent)
                .ieltsJJAnsHisModule(new IeltsJJAnsHisModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showJJAnswers(IeltsJJAnsBean answer) {
        if (answerType == 1) {
            // An empty Part 1 list shows the empty layout, but the list is still replaced so that
            // rows from an earlier load are cleared.
            if (answer.getPart1().size() > 0) {
                loadService.showSuccess();
            } else {
                loadService.showCallback(IeltsJJAnsHisEmptyCallback.class);
            }
            adapter.setNewData(answer.getPart1());
            adapter.notifyDataSetChanged();
        } else if (answerType == 2) {
            // Same handling as Part 1, applied to the Part 2 list.
            if (answer.getPart2().size() > 0) {
                loadService.showSuccess();
            } else {
                loadService.showCallback(IeltsJJAnsHisEmptyCallback.class);
            }
            adapter.setNewData(answer.getPart2());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showQuestions(IeltsQuestionData questionData) {
        // Both permissions are asked for together. Success opens the topic screen, a plain denial
        // does nothing, and "never ask again" shows a dialog that can lead to the settings screen.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                int permissionType = 0;
                final RequestPermissionDialog dialog = new RequestPermissionDialog(getContext());
                PermissionSettingsHelper permissionSettingsHelper = new PermissionSettingsHelper(getContext());

                dialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
                    @Override
                    public void OnCancel() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void OnSetting() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The dialog is dismissed first, then the app's settings page is opened.
                        permissionSettingsHelper.openSettings();
                    }
                });

                // Only the first denied permission that is audio (type 2) or storage (type 3)
                // opens the dialog, and other permissions are skipped. For example, a denied list
                // of [WRITE_EXTERNAL_STORAGE, RECORD_AUDIO] shows type 3 once, then the loop
                // stops.
                for (String permission2 : permissions) {
                    if (permission2.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                        permissionType = 2;
                    } else if (permission2.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionType = 3;
                    }else{
                        continue;
                    }
                    dialog.setPermissionType(permissionType);
                    dialog.show();
                    break;
                }
            }

            @Override
            public void onRequestPermissionSuccess() {
                // The activity is started from the fragment with request code 0, so this
                // fragment's onActivityResult runs when it returns. For example, answerType 2 and
                // questionId 15 send partNumber "2" and questionId "15".
                startActivityForResult(new Intent(getContext(), IeltsTopicResultActivity.class)
                .putExtra("title", theme)
                .putExtra("questionId","" + questionId)
                .putExtra("questionType","0")
                .putExtra("partNumber","" + answerType)
                .putExtra("type", 1)
                .putIntegerArrayListExtra("questionIds", questionData.getQuestionIds())
                .putStringArrayListExtra("questionParts",questionData.getQuestionParts())
                . addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),0);
            }
        }, new RxPermissions(getActivity()), ArmsUtils.obtainAppComponentFromContext(getContext()).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onRequestDone() {
        // Shows the error layout, whose reload button calls loadData again.
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void onFinish() {
        // Used for failures after a tap; it shows a toast and leaves the list as it is.
        ArmsUtils.makeText(getContext(), "数据异常请重试");
    }

    @Override
    public Context provideContext() {
        return getContext();
    }

    public void loadData() {
        // Loading replaces the list until showJJAnswers or onRequestDone swaps in another state.
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadAnswerHistory();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded for every request code and result code, so answers recorded on the
        // topic screen show up on return.
        super.onActivityResult(requestCode, resultCode, data);
        Timber.tag("IeltsJJAnsHisFragment").d("====IeltsJJAnsHisFragment===onActivityResult::" + answerType);
        loadData();
    }
}
