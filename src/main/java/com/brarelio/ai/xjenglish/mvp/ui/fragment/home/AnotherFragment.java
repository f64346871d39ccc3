/*
 * Drives the personal "mine" tab. It shows the avatar, nickname and school kept in shared
 * preferences, sends each menu row to its screen, and loads customer-service contact info through
 * the presenter into a dialog. It also shows a red dot when a given course id differs from the
 * stored one. Setup is lazy: initView resets firstLoad, and the first visible moment, in initData
 * or setUserVisibleHint, binds the row listeners. After that, every visible hint and every resume
 * while visible rebinds them and reloads the profile. A PersonalInformationUpdatedReceiver built
 * with this fragment as its ActionListener is registered for the life of each view, and onRetry
 * reloads the profile too.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.di.component2.AnotherComponent;
import com.brarelio.ai.xjenglish.di.home.AnotherModule;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.KeFuBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherCourseActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherLikeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.FeedbackActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.MyOrderActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.PersonalInformationActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.SettingsActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.ShareActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingQuestionListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLevelTestActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.XiaoJingKeFuDialog;
import com.brarelio.ai.xjenglish.receiver.ActionListener;
import com.brarelio.ai.xjenglish.receiver.PersonalInformationUpdatedReceiver;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class AnotherFragment extends BaseFragment<AnotherPresenter> implements View.OnClickListener, IFragment,
        FragmentLifecycleable, CollectionContract.View2, ActionListener, ScreenAutoTracker {

    /**
     * Hold the last nickname and school read by loadUserInfo; both start empty.
     */
    String nickname = "";
    String school = "";

    /**
     * Result of the last comparison in updateLiveRedPoint, passed to the course screen as
     * "redShow".
     */
    Boolean hasLiveRedDot = false;

    int unreadCount = 0;

    /**
     * The inflated layout that loadUserInfo searches for its views; it stays null until initView
     * runs, which refreshIfVisible checks.
     */
    View rootView ;

    /**
     * 懒加载标记
     */
    private boolean firstLoad;

    /**
     * Created together with the fragment, with the fragment as its listener; it is registered in
     * onCreateView and removed in onDestroyView.
     */
    PersonalInformationUpdatedReceiver infoReceiver = new PersonalInformationUpdatedReceiver(this);

    @BindView(R.id.rl_another_title)
    View mLayout_title;

    @BindView(R.id.clv_another_avatar)
    ImageView mImageViewAvatar;

    @BindView(R.id.rl_another_mess)
    RelativeLayout mLayout_mess;//个人信息

    @BindView(R.id.rl_another_item3)
    RelativeLayout mButtonInvite;//邀请

    @BindView(R.id.rl_another_item_feedback)
    RelativeLayout mButtonFeedback;//投诉反馈

    @BindView(R.id.rl_another_item_kefu)
    RelativeLayout mLayoutKeFu;//联系客服

    @BindView(R.id.rl_another_item4)
    RelativeLayout mButtonSetting;//设置

    @BindView(R.id.rl_another_item8)
    View mButtonOpenVip;//我的订单

    @BindView(R.id.rl_another_question_list_collect)
    View mButtonQuestionListCollectLayout;//我的题单

    @BindView(R.id.rl_another_coupon)
    View mButtonCoupon;//优惠券

    @BindView(R.id.rl_another_like)
    View mButtonLike;//我喜欢的

    @BindView(R.id.rl_another_course)
    View mButtonCourse;//我的课程

    @BindView(R.id.rl_another_listen_plan)
    View mButtonListenPlan;

    /**
     * Shown by updateLiveRedPoint and hidden when the course row is tapped.
     */
    @BindView(R.id.red_point_another)
    TextView mRedPoint;

    public static AnotherFragment newInstance() {
        AnotherFragment fragment = new AnotherFragment();
        return fragment;
    }

    /**
     * 初始化页面点击事件
     */
    private void setupViews() {
        bindClickListeners();
        initData();
    }

    public void handleMessage(Object message) {
    }

    /**
     * Makes this fragment the click handler of all ten menu rows; the profile header gets its own
     * lambda in initView. Calling this again only sets the same listener, which is what
     * setUserVisibleHint and onResume do.
     */
    private void bindClickListeners() {
        mButtonInvite.setOnClickListener(this);
        mButtonFeedback.setOnClickListener(this);
        mButtonSetting.setOnClickListener(this);
        mButtonQuestionListCollectLayout.setOnClickListener(this);
        mButtonOpenVip.setOnClickListener(this);
        mButtonCoupon.setOnClickListener(this);
        mLayoutKeFu.setOnClickListener(this);
        mButtonCourse.setOnClickListener(this);
        mButtonLike.setOnClickListener(this);
        mButtonListenPlan.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Reads three preference values, each falling back to an empty string when absent, and writes
     * them into the header views.
     */
    private void loadUserInfo() {
        //头像
        String image = SharedPrefsKt.getString(getContext(), "profilePicUrl", "");
        ImageView mClvAvatar = (ImageView) rootView.findViewById(R.id.clv_another_avatar);
        // Glide loads the stored avatar URL center-cropped and shows the ico_my placeholder until
        // the image arrives; passing the fragment ties the request to its lifecycle.
        Glide.with(this)
                .load(image)
                .apply(
                        new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.ico_my))
                .into(mClvAvatar);

        //用户名称
        nickname = SharedPrefsKt.getString(getContext(), "nickname", "");
        TextView mTextViewName = (TextView) rootView.findViewById(R.id.tv_another_username);
        mTextViewName.setText(nickname);

        //用户签名
        school = SharedPrefsKt.getString(getContext(), "school", "");
        TextView mTextViewQianming = (TextView) rootView.findViewById(R.id.tv_another_qianming);
        mTextViewQianming.setText(school);
        // An empty school hides the signature line; any other value shows it, undoing an earlier
        // hide.
        if (TextUtils.isEmpty(school)) {
            rootView.findViewById(R.id.tv_another_qianming).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tv_another_qianming).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from initView so each new view gets one fresh lazy setup through initData or
     * setUserVisibleHint.
     */
    private void resetLoadState() {
        firstLoad = true;
        hasBeenVisible = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetLoadState();
        rootView = inflater.inflate(R.layout.fragment_another, container, false);
        ButterKnife.bind(rootView);
        ((LinearLayout) rootView.findViewById(R.id.ll_another_mess)).setOnClickListener((v) -> {
            openPersonalInfo(v);
        });
        return rootView;
    }


    @Override
    public void launchActivity(@Nullable Intent intent) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //首个tab默认选中时懒加载
        if (getUserVisibleHint()) {
            // If the tab is already visible when its view is set up, no later visible hint may
            // arrive, so the first setup runs here; clearing firstLoad stops setUserVisibleHint
            // from repeating it.
            if (firstLoad) {
                setupViews();
                firstLoad = false;
            }
            hasBeenVisible = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        AnotherComponent.builder()
                .appComponent(appComponent)
                .module(new AnotherModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setData(@Nullable Object message) {
        // Only android.os.Message payloads are handled, and only their obj is passed on; null and
        // other objects are ignored.
        if (message != null && message instanceof Message) {
            handleMessage(((Message) message).obj);
        }
    }

    @Override
    public void onCollectionTabSelected(int position) {

    }

    @Override
    public void onCollectionPageChanged(int position) {

    }

    @Override
    public void killMyself() {
    }

    public void updateLiveRedPoint(int courseId) {
        // A courseId of 0 is ignored. Otherwise it is compared with the int stored under
        // "course_id_live" (default 0). With 12 stored and 15 given, the dot is shown and
        // hasLiveRedDot becomes true. With 15 stored and 15 given, hasLiveRedDot becomes false,
        // but a dot that is already showing stays until the course row is tapped.
        if (courseId != 0) {
            FragmentActivity currentActivity = getActivity();
            int key = SharedPrefsKt.getInt(currentActivity, "course_id_live", 0, "course_red_live");
            if (key != courseId) {
                mRedPoint.setVisibility(View.VISIBLE);
            }
            hasLiveRedDot = key != courseId;
        }
    }

    /**
     * 获取主界面
     */
    public MainActivity2 getMainActivity() {
        // Returns null when DensityUtils.isActivityValid rejects the host activity or when it is
        // not a MainActivity2.
        FragmentActivity currentActivity = getActivity();
        if (!DensityUtils.isActivityValid(currentActivity)) {
            return null;
        }

        if (currentActivity instanceof MainActivity2) {
            return (MainActivity2) currentActivity;
        } else {
            return null;
        }
    }

    /**
     * Calls the main activity's doNothing only when getMainActivity finds one; most menu taps call
     * this before starting their screen.
     */
    public void notifyMainActivity() {
        MainActivity2 activity = getMainActivity();
        if (activity != null) {
            activity.doNothing();
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshIfVisible() {
        // Reloads the profile only while the context is valid and the layout has been inflated;
        // otherwise it returns without touching any view.
        if (!DensityUtils.isContextValid(getContext())) {
            return;
        }

        if (rootView == null) {
            return;
        }

        loadUserInfo();

    }

    /**
     * Screen URL and "$title" property reported by the Sensors Data screen tracking that the class
     * opts into through ScreenAutoTracker.
     */
    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/mine";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("$title", "我的");
        return object;
    }

    @Override
    public void onRetry() {
        // Goes through refreshIfVisible, so it does nothing before the view exists or after the
        // context is gone.
        refreshIfVisible();
    }

    /**
     * 跳转个人信息页面
     */
    @SensorsDataInstrumented
    private void openPersonalInfo(View view) {
        notifyMainActivity();

        Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showLoading() {
        ProgressDialogHelper.INSTANCE.showProgressDialog(getMainActivity());
    }


    @Override
    public void hideLoading() {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case opens the screen for the tapped row; an id that matches no case does nothing
        // here but is still reported to Sensors Data at the end.
        switch (v.getId()) {
            case R.id.rl_another_item3://邀请
                notifyMainActivity();
                intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_another_item_feedback://反馈
                notifyMainActivity();
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_another_item_kefu://联系客服
                // The contact info arrives through the callback. On success a dialog shows its
                // image, WeChat id and description; on empty data a failure toast appears.
                mPresenter.loadKeFu(new AnotherPresenter.KeFuCallback() {
                    @Override
                    public void onKeFuLoaded(KeFuBean it) {
                        System.out.println("-----客服信息请求成功----");
                        XiaoJingKeFuDialog dialog = new XiaoJingKeFuDialog(getMainActivity());
                        dialog.show(it.getImageUrl(), it.getWeChatNo(), it.getDescription());
                        dialog.setListener(new XiaoJingKeFuDialog.OnContactActionListener() {
                            @Override
                            public void onSelect(String text) {
                                // The selected text is trimmed before it is copied, and the toast
                                // only appears when the clipboard service was obtained.
                                ClipboardManager clipboard = (ClipboardManager) getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                if (clipboard != null) {
                                    ClipData clip = ClipData.newPlainText("Label", text.trim());
                                    clipboard.setPrimaryClip(clip);
                                    ToastUtils.showCenterToast(getContext(), "复制成功");
                                }
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onKeFuEmpty() {
                        ToastUtils.showCenterToast(getContext(), "请求信息失败");
                    }
                });
                break;
            case R.id.rl_another_item4://设置
                notifyMainActivity();
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_another_item8://我的订单
                notifyMainActivity();
                intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_another_question_list_collect:// 我的题单
                notifyMainActivity();

                intent = new Intent(getActivity(), IeltsKeyKingQuestionListActivity.class);
                startActivity(intent);
                break;
            // Unlike most rows, the listen-plan and coupon rows do not call notifyMainActivity
            // first.
            case R.id.rl_another_listen_plan:
                intent = new Intent(getActivity(), ListenPlanLevelTestActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_another_course: //我的课程
                notifyMainActivity();
                // The dot is hidden on tap, while hasLiveRedDot still holds the last comparison
                // and is passed on as "redShow".
                mRedPoint.setVisibility(View.GONE);
                intent = new Intent(getActivity(), AnotherCourseActivity.class).putExtra("redShow", hasLiveRedDot);
                startActivity(intent);
                break;
            case R.id.rl_another_like://我喜欢的
                notifyMainActivity();
                intent = new Intent(getActivity(), AnotherLikeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_another_coupon://优惠券列表
                Intent intent2 = new Intent(getActivity(), CouponListActivity.class);
                // Started from the fragment itself with request code 4096, so the result comes
                // back to this fragment's onActivityResult.
                startActivityForResult(intent2, 4096);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered with the context of the view that the base class builds, once for each view
        // creation.
        PersonalInformationUpdatedReceiver.Companion.registerReceiver(view.getContext(), infoReceiver);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView, so each registration in onCreateView is paired with
        // one removal for the same view.
        PersonalInformationUpdatedReceiver.Companion.unregisterReceiver(getContext(), infoReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
        // visible holds the last user-visible hint and is false before any hint arrives, so
        // resuming a hidden tab skips the rebind and the reload.
        if (visible) {
            bindClickListeners();
            refreshIfVisible();
        }
    }

    private boolean visible;
    private boolean hasBeenVisible;//是否可见过

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // firstLoad is only true between initView and the first setup, so a hint that arrives
        // before the view is created does not run setupViews.
        if (firstLoad && visible) {
            setupViews();
            firstLoad = false;
        }
        // Every visible hint, not only the first, rebinds the row listeners and reloads the
        // profile from preferences.
        if (visible) {
            hasBeenVisible = true;
            bindClickListeners();
            refreshIfVisible();
            return;
        }

        // hasBeenVisible is cleared when the tab is hidden after it has been shown.
        if (hasBeenVisible) {
            hasBeenVisible = false;

        }
    }
}
