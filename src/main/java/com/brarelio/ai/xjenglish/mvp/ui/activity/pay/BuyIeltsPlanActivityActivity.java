/*
 * Runs a purchase screen for an IELTS plan: it requests plan pricing through the presenter, shows
 * each plan option as a card in a horizontal snapping list, and updates the price and coupon as
 * the selected card changes. The presenter's showBuyIeltsInfo callback stores the plan data,
 * builds the card list and selects a card, either directly or by scrolling so the snap helper
 * picks it; refreshPaySelection then derives price, pay type, duration and a default coupon from
 * that card. The pay button reads this shared state to choose a free-coupon order, Alipay or
 * WeChat. Success callbacks finish the screen and return to the main activity. Back presses first
 * ask the server whether to show a feedback dialog before closing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.app.Dialog;
import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.pay.BuyIeltsPlanComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.BuyIeltsPlanModule;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.ClickLabels;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.CourseNavigator;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsJiJingBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanPayDayBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean;
import com.brarelio.ai.xjenglish.mvp.pay.PayContract;
import com.brarelio.ai.xjenglish.mvp.presenter.pay.BuyIeltsPlanActivityPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsPlanPayAdpter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.BuyIeltsCouponListener;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.BuyIeltsPlanFeedbackDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsServicePactDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview.CompactCardHelper;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.simple.eventbus.Subscriber;

/**
 * View side of the buy-plan contract; the fields below the bound views hold the current selection,
 * and the pay button reads them, so every path that changes the card or coupon must keep them in
 * step.
 */
public class BuyIeltsPlanActivityActivity extends BaseActivity<BuyIeltsPlanActivityPresenter> implements PayContract.BuyIeltsPlanContractView {
    @BindView(R.id.tv_buy_ielts_price)
    TextView mTextViewPrice;
    @BindView(R.id.tv_coupon_price)
    TextView mTextViewCouponPrice;
    @BindView(R.id.tv_tip)
    TextView mTextViewTip;
    @BindView(R.id.tv_buy_ielts_youhui)
    TextView mTextViewYouHui;
    @BindView(R.id.tv_pay_xieyi)
    TextView mTextViewXieYi;
    @BindView(R.id.tv_buy_ielts_price_desc)
    TextView mTextViewPriceDesc;
    @BindView(R.id.tv_buy_ielts_time_type)
    TextView mTextViewTiemType;
    @BindView(R.id.rb_pact_pay)
    RadioButton mRadioButtonPactPay;
    @BindView(R.id.rb_buy_ielts_wx)
    RadioButton mRadioButtonWX;
    @BindView(R.id.rb_buy_ielts_zfb)
    RadioButton mRadioButtonZFB;
    @BindView(R.id.rl_ielts_pay)
    RelativeLayout mLayoutPay;
    @BindView(R.id.rl_tip)
    RelativeLayout mLayoutTip;
    @BindView(R.id.rl_ielts_jijing_pact)
    RelativeLayout mLayoutPact;
    @BindView(R.id.rv_desc)
    RecyclerView mRecyclerViewDesc;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.image_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_contact_teacher)
    TextView mContactTeacherTextView;
    @BindView(R.id.view_bar)
    View view_bar;
    /**
     * Coupon-list dialog; it is created in setupListeners before any price refresh, because
     * refreshPaySelection passes it the coupons of the selected plan.
     */
    IeltsServicePactDialog pactDialog;
    /**
     * Mirrors the agreement radio button, which starts checked; the pay button refuses to pay
     * while it is false.
     */
    boolean pactChecked = true;
    /**
     * An empty id means no coupon is applied; it is reset to empty whenever the selected plan has
     * no coupons or the coupon dialog is closed.
     */
    String couponId = "";
    /**
     * Coupon value in whole currency units, taken from the coupon's cent price divided by 100 and
     * truncated.
     */
    int couponPrice = 0;
    /**
     * A coupon type of "0" makes the pay button place a free-coupon order instead of a paid one.
     */
    String couponType;
    /**
     * Plan duration as text; it starts as "30" and is overwritten from the selected card, and
     * showBuyIeltsInfo uses it to decide which card to scroll to.
     */
    String duration;
    String payType;
    /**
     * Index into both payDays and planBean.getPayInfo(); the two lists are built in the same
     * order, so one index serves both.
     */
    int selectedIndex = 0;
    BuyIeltsJiJingBean planBean;
    /**
     * Card items built from the plan data in showBuyIeltsInfo, in the same order as
     * planBean.getPayInfo().
     */
    List<IeltsPlanPayDayBean> payDays;
    IeltsPlanPayAdpter payAdapter;
    private CompactCardHelper scaleHelper;

    private LoadService loadService;

    /**
     * Static, so the one-second pay-button guard is shared by every instance of this screen in the
     * process.
     */
    private static long lastClickTime = 0;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_buy_ielts_plan;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Draws the status bar into view_bar with light status-bar text and leaves the navigation
        // bar alone.
        ImmersionBar.with(this)
                .statusBarView(view_bar)
                .navigationBarEnable(false)
                .statusBarDarkFont(false, 0.2f)
                .init();
        duration = "30";
        // The LoadSir retry callback calls onNetWorkError, which issues the pay-info request
        // again.
        loadService = LoadSir.getDefault().register(this, this::onNetWorkError);
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The request is issued before payDays is created further down, and showBuyIeltsInfo adds
        // to payDays, so the response must arrive after initData has finished.
        loadPayInfo();
        // Alipay is the default method; the two click listeners below keep the Alipay and WeChat
        // buttons mutually exclusive by setting both on every click.
        mRadioButtonZFB.setChecked(true);
        mRadioButtonWX.setChecked(false);
        mRadioButtonPactPay.setChecked(true);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPriceDesc, Font.poppins_medium);
        mRadioButtonZFB.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mRadioButtonZFB.setChecked(true);
                mRadioButtonWX.setChecked(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRadioButtonWX.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mRadioButtonZFB.setChecked(false);
                mRadioButtonWX.setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRadioButtonPactPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggles by hand from pactChecked instead of reading the button, so the flag and
                // the checked state always change together.
                if (pactChecked) {
                    mRadioButtonPactPay.setChecked(false);
                    pactChecked = false;
                } else {
                    mRadioButtonPactPay.setChecked(true);
                    pactChecked = true;
                }
                AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.agreementAgreePageTitle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Creates pactDialog and the pay, coupon and agreement listeners; this must run before any
        // refreshPaySelection call, which uses pactDialog.
        setupListeners();
        payDays = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The snap helper reports the centred card while scrolling but refreshes prices only once
        // scrolling stops, so quick swipes do not recompute the price for every card passed.
        scaleHelper = new CompactCardHelper(new CompactCardHelper.OnCardSnapListener() {
            @Override
            public void onCardSelected(int position) {
                selectedIndex = position;
            }

            @Override
            public void onScrollIdle() {
                // Posted to the UI thread because refreshPaySelection touches views and the
                // adapter.
                CommonUtils.postOnUiThread(BuyIeltsPlanActivityActivity.this, () -> {
                    refreshPaySelection();
                });
            }
        });
        scaleHelper.attachTo(mRecyclerView);
        mContactTeacherTextView.setOnClickListener(this::showShareDialog);
    }

    /**
     * Applies the card at selectedIndex: marks only that item selected, shows its price, hands its
     * coupons to the coupon dialog, copies its pay type and duration, and applies its first coupon
     * if it has any. It needs planBean and payAdapter, so it only works after showBuyIeltsInfo has
     * run.
     */
    private void refreshPaySelection() {
        if (payDays != null) {
            for (int i = 0; i < payDays.size(); i++) {
                if (selectedIndex == i) {
                    payDays.get(i).setSelect(true);
                } else {
                    payDays.get(i).setSelect(false);
                }
            }
        }
        // Redraws every card so the previously selected one loses its highlight.
        payAdapter.notifyDataSetChanged();

        // Amount is a string of cents; integer division gives whole units, for example "19900"
        // becomes 199. The span then shrinks the first character to 55% of the text size.
        SpannableString spannableString = new SpannableString("" + (Integer.parseInt(planBean.getPayInfo().get(selectedIndex).getAmount())) / 100);
        spannableString.setSpan(new RelativeSizeSpan(0.55f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextViewPrice.setText(spannableString);
        pactDialog.setCoupons(planBean.getPayInfo().get(selectedIndex).getCoupons());
        payType = planBean.getPayInfo().get(selectedIndex).getPayType();
        duration = planBean.getPayInfo().get(selectedIndex).getDuration();
        // Picks the first coupon in the list as the default; with an empty list all coupon fields
        // are cleared so an earlier plan's coupon cannot reach the payment request.
        if (planBean.getPayInfo().get(selectedIndex).getCoupons().size() > 0) {
            applyCoupon(planBean.getPayInfo().get(selectedIndex).getCoupons().get(0));
        } else {
            couponId = "";
            couponType = "";
            couponPrice = 0;
            mTextViewCouponPrice.setVisibility(View.GONE);
            mTextViewYouHui.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the given coupon the active one: stores its pay type, id and type, shows its value,
     * and shows the plan price after the discount.
     */
    private void applyCoupon(BuyIeltsBean.CouponsBean item) {
        item.setChoice(true);
        // The coupon's pay type replaces the plan's, so payment is requested against the coupon's
        // pay type while it stays applied.
        payType = item.getPayType();
        couponId = item.getCouponId();
        couponType = item.getCouponType();
        couponPrice = (int) (item.getPrice() / 100.0);
        mTextViewCouponPrice.setText((int) (item.getPrice() / 100.0) + "");
        mTextViewCouponPrice.setVisibility(View.VISIBLE);
        mTextViewYouHui.setText((int) (item.getPrice() / 100.0) + "");
        mTextViewYouHui.setVisibility(View.VISIBLE);
        // Subtracts in cents and then truncates to whole units, for example 19900 minus 5000 gives
        // 149.
        int p = (int) (((Integer.parseInt(planBean.getPayInfo().get(selectedIndex).getAmount())) - item.getPrice()) / 100.0);
        if (p < 0) {
            SpannableString spannableString = new SpannableString("");
            spannableString.setSpan(new RelativeSizeSpan(0.55f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextViewPrice.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString("" + p);
            spannableString.setSpan(new RelativeSizeSpan(0.55f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextViewPrice.setText(spannableString);
        }
    }

    /**
     * Shows the LoadSir loading page until the presenter answers through showBuyIeltsInfo.
     */
    private void loadPayInfo() {
        loadService.showCallback(LoadingCallback.class);
        mPresenter.requestPayInfo();
    }


    /**
     * Wires the coupon dialog, the pay button, the coupon row and the agreement link.
     * onCouponSelected repeats applyCoupon's price steps except for marking the coupon chosen.
     */
    private void setupListeners() {
        pactDialog = new IeltsServicePactDialog(this);
        pactDialog.setListener(new BuyIeltsCouponListener() {

            @Override
            public void onClose() {

                // Closing the dialog without a choice drops the coupon: the pay type goes back to
                // the plan's own value and the full plan price is shown again.
                payType = planBean.getPayInfo().get(selectedIndex).getPayType();
                couponId = "";
                couponType = "";
                couponPrice = 0;
                mTextViewCouponPrice.setVisibility(View.GONE);
                mTextViewYouHui.setVisibility(View.GONE);
                // Same whole-unit amount as refreshPaySelection; for non-negative amounts,
                // truncating the double gives the same number as integer division.
                SpannableString spannableString = new SpannableString("" + (int) (Integer.parseInt(planBean.getPayInfo().get(selectedIndex).getAmount()) / 100.0));
                spannableString.setSpan(new RelativeSizeSpan(0.55f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTextViewPrice.setText(spannableString);
                if (pactDialog.isShowing()) {
                    pactDialog.dismiss();
                }
            }

            @Override
            public void onCouponSelected(BuyIeltsBean.CouponsBean item) {

                payType = item.getPayType();
                couponId = item.getCouponId();
                couponType = item.getCouponType();
                couponPrice = (int) (item.getPrice() / 100.0);
                mTextViewCouponPrice.setText((int) (item.getPrice() / 100.0) + "");
                mTextViewCouponPrice.setVisibility(View.VISIBLE);
                mTextViewYouHui.setText((int) (item.getPrice() / 100.0) + "");
                mTextViewYouHui.setVisibility(View.VISIBLE);
                int p = (int) (((Integer.parseInt(planBean.getPayInfo().get(selectedIndex).getAmount())) - item.getPrice()) / 100.0);
                if (p < 0) {
                    SpannableString spannableString = new SpannableString("");
                    spannableString.setSpan(new RelativeSizeSpan(0.55f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTextViewPrice.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString("" + p);
                    spannableString.setSpan(new RelativeSizeSpan(0.55f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTextViewPrice.setText(spannableString);
                }
                if (pactDialog.isShowing()) {
                    pactDialog.dismiss();
                }
                AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.couponSelectPageTitle);
            }
        });

        mLayoutPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Any tap within 1000 ms of the last accepted tap is only logged, which blocks a
                // second payment request from a double tap.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {

                    lastClickTime = currentTime;
                    if (pactChecked) {

                        // payType is only set once a card has been applied, so a null value means
                        // the plan data has not been applied yet.
                        if (payType != null) {

                            if ("7".equals(duration) || "14".equals(duration) || "30".equals(duration) || "60".equals(duration) || "90".equals(duration)) {

                            }

                            if ("".equals(couponId)) {

                            }

                            // A type "0" coupon pays the whole price, so no payment app is opened;
                            // the presenter confirms the order through showPayOrder.
                            if ("0".equals(couponType)) {

                                Timber.tag(TAG).d("");
                                mPresenter.payWithFreeCoupon(couponId, duration);
                            } else {
                                // Both buttons are checked separately, but the click listeners
                                // keep exactly one of them checked.
                                if (mRadioButtonZFB.isChecked()) {
                                    mPresenter.payByAlipay(payType, couponId);
                                }
                                if (mRadioButtonWX.isChecked()) {
                                    // Builds the WeChat API with the app id from resources and
                                    // checks the WeChat app is installed before handing the API to
                                    // the presenter.
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(getHostActivity(), getString(R.string.wechat_app_id));
                                    if (iwxapi.isWXAppInstalled()) {
                                        mPresenter.payByWechat(5, payType, couponId, iwxapi);
                                        AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.goPayPageTitle);
                                    } else { //未安装
                                        ArmsUtils.makeText(getHostActivity(), "");
                                    }
                                } else {
                                    AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.goPayPageTitle);
                                }
                            }

                        } else {
                            ArmsUtils.makeText(BuyIeltsPlanActivityActivity.this, "");
                            AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.goPayPageTitle);
                        }

                    } else {
                        ArmsUtils.makeText(BuyIeltsPlanActivityActivity.this, "");
                        AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.goPayPageTitle);
                    }
                } else {
                    Timber.tag(TAG).d("=====Clik Too fast=====");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLayoutPact.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Shows the coupon dialog only when it is not already open, then docks it at the
                // bottom with the activity window's width and a slide animation; the attributes
                // are changed after show().
                if (pactDialog != null && !pactDialog.isShowing()) {
                    pactDialog.show();
                    Window window = pactDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = getWindow().getAttributes().width;
                    window.setGravity(Gravity.BOTTOM);
                    window.setAttributes(attributes);
                    window.setWindowAnimations(R.style.ielts_pact);
                }
                AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.normalButtonLabel, ClickLabels.couponListPageTitle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTextViewXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnalyticsTracker.trackButtonClick(ClickLabels.homeTabLabel, ClickLabels.textLinkLabel, ClickLabels.serviceAgreementPageTitle);
                // Opens the service agreement in the in-app web view, passing the page address
                // under "key_url".
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                intent.putExtra("key_url", "https://www.app.example/rule.html");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Fails fast on a null intent before handing it to the framework helper that starts
        // activities.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component for this screen and injects mPresenter; BaseActivity is
        // expected to call this before initData, where mPresenter is first used.
        BuyIeltsPlanComponent
                .builder()
                .appComponent(appComponent)
                .buyIeltsPlanModule(new BuyIeltsPlanModule(this))
                .build()
                .inject(this);
    }

    /**
     * @param buyIeltsJiJingBean 显示套题价格相关信息
     */
    @Override
    public void showBuyIeltsInfo(BuyIeltsJiJingBean buyIeltsJiJingBean) {
        // Called by the presenter with the plan data; it swaps the loading page for content and
        // turns every payInfo entry into a card with whole-unit price and original price.
        loadService.showSuccess();
        planBean = buyIeltsJiJingBean;
        mLayoutPact.setVisibility(View.VISIBLE);

        for (int i = 0; i < planBean.getPayInfo().size(); i++) {
            IeltsPlanPayDayBean bean = new IeltsPlanPayDayBean();
            bean.setDay(buyIeltsJiJingBean.getPayInfo().get(i).getDuration());
            // Both prices come as cent strings and use integer division, for example "9900"
            // becomes "99".
            bean.setPrice(Integer.parseInt((buyIeltsJiJingBean.getPayInfo().get(i).getAmount())) / 100 + "");
            bean.setPayType(buyIeltsJiJingBean.getPayInfo().get(i).getPayType());
            bean.setOrigin((Integer.parseInt((buyIeltsJiJingBean.getPayInfo().get(i).getOriginPrice()))) / 100 + "");
            bean.setDesc(buyIeltsJiJingBean.getPayInfo().get(i).getScoreDegree());
            payDays.add(bean);
        }
        payAdapter = new IeltsPlanPayAdpter(payDays);
        mRecyclerView.setAdapter(payAdapter);

        // For "7" or an unknown duration the first card is applied at once. Other durations scroll
        // right in 170 dp steps (one for "14", up to four for "90"), and the snap helper's
        // callbacks then set selectedIndex and call refreshPaySelection. On the first load
        // duration is "30", so the list scrolls 340 dp.
        if ("7".equals(duration)) {
            selectedIndex = 0;
            refreshPaySelection();//在数据加载好之后刷新一次选中，即设置价格和优惠券和优惠
        } else if ("14".equals(duration)) {
            mRecyclerView.smoothScrollBy(ArmsUtils.dip2px(mRecyclerView.getContext(), 170), 0);
        } else if ("30".equals(duration)) {
            mRecyclerView.smoothScrollBy(ArmsUtils.dip2px(mRecyclerView.getContext(), 340), 0);
        } else if ("60".equals(duration)) {
            mRecyclerView.smoothScrollBy(ArmsUtils.dip2px(mRecyclerView.getContext(), 510), 0);
        } else if ("90".equals(duration)) {
            mRecyclerView.smoothScrollBy(ArmsUtils.dip2px(mRecyclerView.getContext(), 680), 0);
        } else {
            selectedIndex = 0;
            refreshPaySelection();//在数据加载好之后刷新一次选中，即设置价格和优惠券和优惠
        }
    }

    @Override
    public void showPayOrder(String couponTime) {
        Timber.tag(TAG).d("优惠券免费支付成功，关闭支付页面");
        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        killMyself();
        startActivity(new Intent(BuyIeltsPlanActivityActivity.this, MainActivity2.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_type", "")
                .putExtra("couponTime", couponTime)
        );
    }

    @Override
    public void onPayStarted() {
        ArmsUtils.makeText(this, "");
    }

    @Override
    public void onPayFailed() {
        ArmsUtils.makeText(this, "");
    }

    /**
     * EventBus subscriber for the success event posted with this tag; it closes the screen the
     * same way as the other success callbacks, without a coupon time.
     */
    @Subscriber(tag = "")
    public void finishActivity(String payType) {
        Timber.tag(TAG).d("微信支付成功，关闭支付页面");
        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        killMyself();
        startActivity(new Intent(BuyIeltsPlanActivityActivity.this, MainActivity2.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_type", "")
        );
    }

    @Override
    public void onPayPending() {
        Timber.tag(TAG).d("支付宝支付成功，关闭支付页面");
        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        killMyself();
        startActivity(new Intent(BuyIeltsPlanActivityActivity.this, MainActivity2.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_type", "")
        );
    }

    @Override
    public void onPayStatusChecked() {
        loadPayInfo();
        ArmsUtils.makeText(this, "");
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * 关闭
     */
    @Override
    public void killMyself() {
        finish();
    }

    /**
     * @return 得到当前 Activity
     */
    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    /**
     * Back is intercepted: a spinner is shown while the server says whether a feedback popup is
     * needed, and super.onBackPressed runs only in one of the helpers below.
     */
    @Override
    public void onBackPressed() {
        ProgressDialogHelper.INSTANCE.showProgressDialogWithStyle(this, R.style.DialogActivity);
        CommonUtils.request(this, UserService.class, UserService::getIeltsPlanPopupInfo,
                this::onCollectStatusLoaded,
                this::onCollectStatusError);
    }

    /**
     * Returns Unit because CommonUtils.request takes Kotlin function types; the dialog work is
     * moved to the UI thread.
     */
    private Unit onCollectStatusLoaded(UserInfoCollectStatusBean collectStatusBean) {
        CommonUtils.runOnUiThread(this, () -> showFeedbackOrExit(collectStatusBean));
        return Unit.INSTANCE;
    }

    /**
     * A failed popup check must not trap the user, so it just closes the screen.
     */
    private Unit onCollectStatusError(Throwable e) {
        CommonUtils.runOnUiThread(this, () -> exitAfterCheck());
        return Unit.INSTANCE;
    }

    private Unit showFeedbackOrExit(UserInfoCollectStatusBean collectStatusBean) {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
        // Shows the feedback dialog only when the server asks for it; the dialog gets the screen
        // width and exitActivityDirect, so leaving from it closes the activity.
        if (collectStatusBean != null && collectStatusBean.getNeedPopup()) {
            feedbackDialog = new BuyIeltsPlanFeedbackDialog(this, R.layout.dialog_bottom_buy_ielts_plan_back,
                    getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                    collectStatusBean,
                    this::exitActivityDirect);
            feedbackDialog.show();
        } else {
            super.onBackPressed();
        }
        return Unit.INSTANCE;
    }

    private Unit exitAfterCheck() {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
        super.onBackPressed();
        return Unit.INSTANCE;
    }

    private Unit exitActivityDirect() {
        // Calls the framework back handler directly, skipping the popup check in this class's
        // onBackPressed.
        super.onBackPressed();
        return Unit.INSTANCE;
    }

    /**
     * Kept so a second tap replaces the open share dialog and copyWechatExchange can dismiss it.
     */
    CommonDialog shareDialog = null;

    @SensorsDataInstrumented
    private void showShareDialog(@NonNull View target) {

        // Dismisses any dialog from an earlier tap so dialogs do not stack.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        // Builds the contact dialog from its layout, with a handler on the copy button, and shows
        // it as a bottom dialog.
        shareDialog = new CommonDialog.Builder()
                .withContext(this)
                .withLayoutId(R.layout.dialog_share_teacher_2)
                .addClickListener(R.id.btn_copy_id, this::copyWechatExchange)
                .build()
                .show("dialog_type_bottom");
        SensorsDataAutoTrackHelper.trackViewOnClick(target);
    }

    @SensorsDataInstrumented
    private void copyWechatExchange(@NonNull View view) {
        // Copies the WeChat id string resource and opens WeChat through the course navigator, then
        // closes the contact dialog.
        CourseNavigator.copyWechatCodeAndOpen(this, getString(R.string.ielts_plan_exchange_wechat));
        shareDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    Dialog feedbackDialog = null;

    @SensorsDataInstrumented
    private void onNetWorkError(View v) {
        // Retry from the network error page: shows loading again and repeats the pay-info request.
        loadPayInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
