/*
 * Shows a purchase page for an IELTS service, lets the user pick Alipay or WeChat, optionally
 * apply a coupon, and accept the terms before paying. The presenter fills the page through
 * showBuyIeltsDetail, which keeps the BuyIeltsBean and calls setupPayViews. Only after that do the
 * pay and coupon areas respond to taps. The coupon dialog callbacks and the coupon-matching loop
 * share four fields: payType, couponId, discountPrice and the price texts. onClickPay reads
 * payType and couponId and passes them to the presenter. Presenter callbacks then either close the
 * page and report the purchase through sendPurchaseResult, or hand off to ExamReportWaitActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.pay.ActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.BuyIeltsServiceModule;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.ClickLabels;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.presenter.pay.BuyIeltsServicePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.ExamReportWaitActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.BuyIeltsCouponListener;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsServicePactDialog;
import com.brarelio.ai.xjenglish.receiver.IeltsPurchaseReceiver;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.Subscriber;

import timber.log.Timber;

public class BuyIeltsServiceActivity extends BaseActivity<BuyIeltsServicePresenter> implements
        BuyIeltsContract.BuyIeltsServiceContractView {


    @BindView(R.id.iv_head_back)
    ImageView mImageViewBack;
    @BindView(R.id.rl_ielts_banner)
    RelativeLayout mLayoutBanner;
    @BindView(R.id.iv_ielts_banner)
    ImageView mImageViewBanner;
    @BindView(R.id.rl_ielts_price)
    RelativeLayout mLayoutPrice;
    @BindView(R.id.tv_ielts_totalprice)
    TextView mTextViewTotalPrice;
    @BindView(R.id.rl_ielts_vip_pact)
    RelativeLayout mLayoutPact;
    @BindView(R.id.tv_pact_price)
    TextView mTextViewPactPrice;
    @BindView(R.id.rb_buy_ielts_zfb)
    RadioButton mRadioButtonZFB;
    @BindView(R.id.rb_buy_ielts_wx)
    RadioButton mRadioButtonWX;
    @BindView(R.id.rb_pact_pay)
    RadioButton mRadioButtonPactPay;
    @BindView(R.id.tv_buy_ielts_youhui)
    TextView mTextViewYouHui;
    @BindView(R.id.tv_buy_ielts_price)
    TextView mTextViewPrice;

    @BindView(R.id.rl_ielts_pay)
    RelativeLayout mLayoutPay;
    /**
     * Null until the presenter calls showBuyIeltsDetail, and setupPayViews and its coupon
     * callbacks read it without a null check.
     */
    BuyIeltsBean buyIeltsBean;
    /**
     * Starts as the bean's own pay type and is replaced by a coupon's pay type when one is chosen,
     * then sent to the presenter on pay.
     */
    String payType;

    /**
     * The "from" extra, or -1 when it is absent. onClickPay refuses to pay at -1, and
     * sendPurchaseResult acts only for 1 and 6.
     */
    int fromSource;

    /**
     * Mirrors the terms radio button, which the click handler toggles by hand. Payment is blocked
     * while it is false.
     */
    boolean pactChecked = true;

    /**
     * Never null after initData turns a missing "pactId" extra into "". "" means no coupon, and it
     * is passed as-is to both pay calls.
     */
    String couponId = "";

    /**
     * Rebuilt on each showBuyIeltsDetail, so onClickPact does nothing until the details have
     * arrived.
     */
    IeltsServicePactDialog pactDialog;

    @BindView(R.id.tv_pay_xieyi)
    TextView mTextViewXieYi;

    /**
     * Kept across process death through onSaveInstanceState, since the broadcast, the presenter
     * notice and the report screen all need it.
     */
    String purchaseExamId = null;

    private void adjustLayoutSizes() {
        // Keep the banner layout's aspect ratio.
        mLayoutBanner.post(new Runnable() {
            @Override
            public void run() {
                // post defers the work until after layout, so getWidth returns the measured width
                // instead of 0.
                LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mLayoutBanner.getLayoutParams();

                int width = mLayoutBanner.getWidth();
                bannerParams.width = width;

                // A width of 1080 gives 1080 / 1.24 = 870.96, which the cast truncates to 870.
                bannerParams.height = (int) (width / 1.24);

                mLayoutBanner.setLayoutParams(bannerParams);
            }
        });


        // Keep the banner image's aspect ratio.
        mImageViewBanner.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageViewBanner.getLayoutParams();

                int width = mImageViewBanner.getWidth();
                params.width = width;

                // A width of 1080 gives 624.27, which becomes 624.
                params.height = (int) (width / 1.73);

                mImageViewBanner.setLayoutParams(params);
            }
        });

        // Keep the price layout's aspect ratio.

        mLayoutPrice.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams) mLayoutPrice.getLayoutParams();

                int width = mLayoutPrice.getWidth();

                footerParams.width = width;

                // A width of 1080 gives 514.28, which becomes 514.
                footerParams.height = (int) (width / 2.1);

                mLayoutPrice.setLayoutParams(footerParams);
            }
        });

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {

        return R.layout.activity_buy_ielts_service;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a module holding this view and injects mPresenter. cancelOrder
        // in initData and every pay call depend on that field being set.
        ActivityComponent.builder().
                appComponent(appComponent).
                buyIeltsServiceModule(new BuyIeltsServiceModule(this)).
                build().
                inject(this);
    }

    @Override
    public void showBuyIeltsDetail(BuyIeltsBean bean) {
        this.buyIeltsBean = bean;
        if (mLayoutBanner != null) {
            // The fee is divided by 100 and truncated, so 19990 shows as 199.
            String totalprice = "" + (int) (this.buyIeltsBean.getTotal_fee() / 100.0) + "";
            mTextViewTotalPrice.setText(Html.fromHtml(totalprice));
            totalprice = "<font color = '#333333'>¥</font>" + "<font color = '#333333'> <big><big><big>" + (int) (this.buyIeltsBean.getTotal_fee() / 100.0) + "";
            mTextViewPrice.setText(Html.fromHtml(totalprice));


            payType = this.buyIeltsBean.getPayType();

            // Must run before the coupon loop. It rebuilds the dialog and resets nothing itself,
            // so the preselected coupon below still applies on top.
            setupPayViews();

            // Preselects the coupon passed in the intent. Every coupon's choice flag is rewritten,
            // and if several ids match, the last match sets payType and the price.
            if (couponId != null && !"".equals(couponId)) {
                for (int i = 0; i < bean.getCoupons().size(); i++) {

                    if (couponId.equals(bean.getCoupons().get(i).getCouponId())) {
                        payType = bean.getCoupons().get(i).getPayType();
                        couponId = bean.getCoupons().get(i).getCouponId();
                        mTextViewPactPrice.setText("" + (int) (bean.getCoupons().get(i).getPrice() / 100.0));
                        mTextViewPactPrice.setVisibility(View.VISIBLE);
                        mTextViewYouHui.setText("" + (int) (bean.getCoupons().get(i).getPrice() / 100.0));
                        mTextViewYouHui.setVisibility(View.VISIBLE);

                        // With a fee of 19990 and a coupon of 5000, (14990 / 100.0) truncates to
                        // 149. The cast rounds toward zero, so a shortfall under one unit, such as
                        // -0.5, yields 0 rather than a negative value.
                        int total = (int) ((this.buyIeltsBean.getTotal_fee() - bean.getCoupons().get(i).getPrice()) / 100.0);
                        String price = "";
                        if (total < 0) {
                            price = "";
                        } else {
                            price = "<font color = '#333333'>¥</font>" + "<font color = '#333333'> <big><big><big>" + (int) ((this.buyIeltsBean.getTotal_fee() - bean.getCoupons().get(i).getPrice()) / 100.0) + "";
                        }
                        mTextViewPrice.setText(Html.fromHtml(price));

                        bean.getCoupons().get(i).setChoice(true);
                    } else {
                        bean.getCoupons().get(i).setChoice(false);
                    }
                }


            }


        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // couponId is read before the null fallback below. Every later equals call is made on
        // couponId itself, so it has to be non-null.
        fromSource = getIntent().getIntExtra("from", -1);
        couponId = getIntent().getStringExtra("pactId");

        purchaseExamId = getIntent().getStringExtra("purchaseExamId");


        if (couponId == null) {
            couponId = "";
        }

        // Back just finishes the page and sends no result.
        mImageViewBack.setOnClickListener((View view) -> {
            killMyself();
        });

        adjustLayoutSizes();
        // Asks the presenter to cancel any open order as soon as the page opens.
        cancelOrder();

        mRadioButtonZFB.setChecked(true);
        mRadioButtonWX.setChecked(false);


        mRadioButtonPactPay.setChecked(true);

        TypefaceHelper.INSTANCE.applyFont(mTextViewTotalPrice, Font.poppins_medium);

        // The two payment buttons are kept exclusive by these listeners, so at most one branch in
        // onClickPay runs.
        mRadioButtonZFB.setOnClickListener((View view) -> {
            mRadioButtonZFB.setChecked((true));
            mRadioButtonWX.setChecked(false);
        });

        mRadioButtonWX.setOnClickListener((View v) -> {

            mRadioButtonZFB.setChecked((false));
            mRadioButtonWX.setChecked(true);

        });


        // Toggles the terms acceptance on each tap and keeps pactChecked in step with the button.
        mRadioButtonPactPay.setOnClickListener((View v) -> {
            boolean currentChecked = false;
            if (pactChecked) {
                currentChecked = false;
                mRadioButtonPactPay.setChecked(false);
                pactChecked = currentChecked;
            } else {
                currentChecked = true;
                mRadioButtonPactPay.setChecked(true);
                pactChecked = currentChecked;
            }
        });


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
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated page can still report or show the purchased exam.
        outState.putString("purchaseExamId", purchaseExamId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after initData, so the saved value replaces whatever the new intent carried.
        purchaseExamId = savedInstanceState.getString("purchaseExamId");
    }

    @Override
    public void onBuyStarted() {
        if (mLayoutBanner != null) {
            ArmsUtils.makeText(this, "");
        }
    }

    @Override
    public void onBuySucceeded() {

        ArmsUtils.makeText(this, "");
    }


    @Subscriber(tag = "wxpay_ielts_success")
    public void finishActivity(String who) {
        Timber.tag(TAG).d("微信支付成功，关闭支付页面");
        sendPurchaseResult();
        setResult(RESULT_OK);
        killMyself();
    }

    @Override
    public void onBuyFailed() {
        Timber.tag(TAG).d("支付宝支付成功，关闭支付页面");
        sendPurchaseResult();
        setResult(RESULT_OK);
        killMyself();
    }

    @Override
    public void onBuyPending() {
        cancelOrder();
        ArmsUtils.makeText(this, "");
    }

    @Override
    public void onBuyCancelled() {

        Intent intent = new Intent(this, ExamReportWaitActivity.class);
        intent.putExtra("examId", purchaseExamId);

        startActivity(intent);
        killMyself();
    }

    @Override
    public void onBuyRefreshed() {

        ToastUtils.showCenterToast(BuyIeltsServiceActivity.this, "接口请求失败,可在模考历史查看最新状态");

    }

    /**
     * Static, so the one-second window is shared by every instance of this activity in the
     * process.
     */
    private static long lastClickTime = 0L;


    public void cancelOrder() {
        mPresenter.cancelOrder();
    }

    private void onClickPay() {
        // Ignore taps within one second of the previous one.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000L) {
            lastClickTime = currentTime;
        } else {
            Timber.tag(TAG).d("=====Clik Too fast=====");
            return;
        }

        // Checks run in order: debounce, terms accepted, then payType present and fromSource set.
        // Any failure returns before the presenter is called.
        if (!pactChecked) {
            ArmsUtils.makeText(this, "");
            return;
        }

        if (payType == null || fromSource == -1) {
            ArmsUtils.makeText(this, "");
            return;
        }

        String courseId = "";
        if ("".equals(couponId)) {
            courseId = "";
        } else {
            courseId = "";
        }
        if (mRadioButtonZFB.isChecked()) {
            mPresenter.payWithAlipay(payType, couponId);
            AnalyticsTracker.trackBuyCourse(courseId, discountPrice, ClickLabels.alipayLabel);
        }

        if (mRadioButtonWX.isChecked()) {
            // A WeChat API handle is built from the app id resource. Payment goes ahead only when
            // the WeChat app is installed.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getHostActivity(), getString(R.string.wechat_app_id));
            if (wxapi.isWXAppInstalled()) {
                mPresenter.payWithWechat(fromSource, payType, couponId, wxapi);

                AnalyticsTracker.trackBuyCourse(courseId, discountPrice, ClickLabels.wechatLabel);
            } else {
                ArmsUtils.makeText(getHostActivity(), "");
            }
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void onClickPact() {

        // Skipped before details load, when pactDialog is null, and while the dialog is already
        // open.
        if (pactDialog != null && !pactDialog.isShowing()) {
            pactDialog.show();

            Window dialogWindow = pactDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Stretches the dialog to the activity window's width and anchors it at the bottom.
            params.width = this.getWindow().getAttributes().width;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.ielts_pact);   //添加动画
        }

    }

    /**
     * Whole-unit discount of the coupon picked in the dialog, reported with each pay tracking
     * event. onClose resets it to 0.
     */
    int discountPrice = 0;

    public void setupPayViews() {

        pactDialog = new IeltsServicePactDialog(this);

        pactDialog.setCoupons(buyIeltsBean.getCoupons());
        pactDialog.setListener(new BuyIeltsCouponListener() {
            @Override
            public void onClose() {

                // Clearing the coupon restores the bean's pay type and the undiscounted total.
                payType = buyIeltsBean.getPayType();
                couponId = "";
                discountPrice = 0;
                mTextViewPactPrice.setVisibility(View.GONE);
                mTextViewYouHui.setVisibility(View.GONE);
                String totalprice = "" + (int) (buyIeltsBean.getTotal_fee() / 100.0) + "";
                mTextViewPrice.setText(Html.fromHtml(totalprice));

                if (pactDialog.isShowing()) {
                    pactDialog.dismiss();
                }

            }

            @Override
            public void onCouponSelected(BuyIeltsBean.CouponsBean coupon) {
                payType = coupon.getPayType();
                couponId = coupon.getCouponId();
                // A coupon price of 5000 gives 50, which is also the value shown in both discount
                // labels.
                discountPrice = (int) (coupon.getPrice() / 100.0);
                mTextViewPactPrice.setText("" + (int) (coupon.getPrice() / 100.0));
                mTextViewPactPrice.setVisibility(View.VISIBLE);
                mTextViewYouHui.setText("" + (int) (coupon.getPrice() / 100.0));
                mTextViewYouHui.setVisibility(View.VISIBLE);


                int total = (int) ((buyIeltsBean.getTotal_fee() - coupon.getPrice()) / 100.0);
                String price = "";
                if (total < 0) {
                    price = "";
                } else {
                    price = "<font color = '#333333'>¥</font>" + "<font color = '#333333'> <big><big><big>" + (int) ((buyIeltsBean.getTotal_fee() - coupon.getPrice()) / 100.0) + "";
                }
                mTextViewPrice.setText(Html.fromHtml(price));

                if (pactDialog.isShowing()) {
                    pactDialog.dismiss();
                }
            }
        });

        // The pay and terms areas get their listeners only here, so taps before details load do
        // nothing.
        mLayoutPay.setOnClickListener((View view) -> onClickPay());

        mLayoutPact.setOnClickListener((View view) -> onClickPact());

        mTextViewXieYi.setOnClickListener((View view) ->
                {

                    Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                    intent.putExtra("key_url", "https://www.service-terms.example/rule.html");
                    startActivity(intent);
                }

        );


    }

    private void sendPurchaseResult() {
        // Source 1 broadcasts the exam id on the receiver's action, and source 6 tells the
        // presenter instead. Other sources, or a missing exam id, report nothing.
        if (1 == fromSource && purchaseExamId != null) {
            sendBroadcast(new Intent(IeltsPurchaseReceiver.Companion.getAction()).putExtra("purchaseExamId", purchaseExamId));
        }
        if (6 == fromSource && purchaseExamId != null) {
            mPresenter.notifyExamPurchased(purchaseExamId);
        }
    }
}
