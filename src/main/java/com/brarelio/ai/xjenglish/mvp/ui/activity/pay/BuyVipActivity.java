/*
 * Shows the membership purchase page, with three plan tiles that each have a selection marker, two
 * payment-method radio buttons and a pay button that sends the chosen plan to BuyVipPresenter as
 * an Alipay or WeChat order request. initData sizes the card views after layout, fills the plan
 * labels, preselects plan 1, wires the click listeners and asks the presenter for the user's
 * membership info. showVipMessage switches the same title, button and description views between
 * the open and renew states. selectedPlan is the shared state: the tile clicks write it, and the
 * pay button, the analytics events and the order requests read it. The page closes from the back
 * arrow or a "wxpay_success" event, and it reports page views and clicks to the analytics
 * trackers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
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
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.prefs.SharedPrefsEditor;
import com.brarelio.ai.xjenglish.di.component.pay.ActivityComponent2;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.BuyVipModule;
import com.brarelio.ai.xjenglish.mvp.pay.VipContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.presenter.pay.BuyVipPresenter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

import timber.log.Timber;

/**
 * 开通会员
 */

public class BuyVipActivity extends BaseActivity<BuyVipPresenter> implements View.OnClickListener, VipContract.BuyVipContractView, ScreenAutoTracker {

    /**
     * Holds -1 only until initData sets it to 1. After that, only the tile cases in onClick change
     * it, and the pay button saves it and passes it to whichever order request runs.
     */
    int selectedPlan = -1; // 0、1、2，月度、半年度、年度

    /**
     * Resized in initData to its own width, with a height of width / 1.845.
     */
    @BindView(R.id.rl_vip_card)
    RelativeLayout mRelativeLayoutCard;

    @BindView(R.id.buy_vip_card_vip)
    ImageView mImageViewCardVip;             //VIP的卡片
    @BindView(R.id.buy_vip_month_one_number)
    TextView mTextViewOneNumber;             //套餐一

    @BindView(R.id.buy_vip_month_two_number)
    TextView mTextViewTwoNumber;             //套餐二

    @BindView(R.id.buy_vip_month_three_number)
    TextView mTextViewThreeNumber;           //套餐三

    @BindView(R.id.buy_vip_month_one_desc)
    TextView mTextViewOneDesc;               //套餐一的原价

    @BindView(R.id.buy_vip_month_two_desc)
    TextView mTextViewTwoDesc;               //套餐二的原价

    @BindView(R.id.buy_vip_month_three_desc)
    TextView mTextViewThreeDesc;             //套餐三的原价

    @BindView(R.id.buy_vip_month_one)
    RelativeLayout mRelativeLayoutOne;       //套餐一父布局

    @BindView(R.id.buy_vip_month_two)
    RelativeLayout mRelativeLayoutTwo;       //套餐二父布局

    @BindView(R.id.buy_vip_month_three)
    RelativeLayout mRelativeLayoutThree;     //套餐三布局

    @BindView(R.id.rb_zfb)
    RadioButton mRadioButtonZFB;                //支付宝单选按钮

    @BindView(R.id.rb_wx)
    RadioButton mRadioButtonWX;                //微信单选按钮

    @BindView(R.id.buy_vip_month_one_image)
    ImageView mImageViewOne;                 //套餐一图片

    @BindView(R.id.buy_vip_month_two_image)
    ImageView mImageViewTwo;                 //套餐二图片

    @BindView(R.id.buy_vip_month_three_image)
    ImageView mImageViewThree;               //套餐三图片

    @BindView(R.id.btn_to_pay)
    Button mButtonToPay;                //去支付按钮


    /**
     * Progress overlay toggled by showLoading and hideLoading.
     */
    @BindView(R.id.pay_progress)
    RelativeLayout mPayProgress;

    @BindView(R.id.img_back)
    ImageView mImageViewBack;

    @BindView(R.id.tv_title_desc)
    TextView mTextViewTitleDesc;

    /**
     * Visible for non-members and gone for members, set both from the intent flag and from
     * showVipMessage.
     */
    @BindView(R.id.rl_novip_desc)
    RelativeLayout mRelativeLayoutNoVipDesc;

    /**
     * Struck through in initData together with the three original-price labels.
     */
    @BindView(R.id.ccc)
    TextView mTextViewCCC;

    @BindView(R.id.tv_vip_type)
    TextView mTextViewType;

    /**
     * Holds the membership type and period. initData hides it, and only the member branch of
     * showVipMessage shows it again.
     */
    @BindView(R.id.rl_vip_desc)
    RelativeLayout mRelativeLayoutTime;

    @BindView(R.id.tv_vip_time)
    TextView mTextViewTime;
    /**
     * Resized in initData, where the rule that places it below the card is added again in code.
     */
    @BindView(R.id.buy_vip_card_vip_type)
    RelativeLayout mCardVipType;
    /**
     * Resized in initData from its own width.
     */
    @BindView(R.id.buy_vip_card_vip_nomal)
    LinearLayout mCardVipNomal;

    /**
     * Created again on every WeChat pay attempt and handed to the presenter with the order
     * request.
     */
    private IWXAPI wxApi;

    /**
     * Markup for the plan length labels; it is built in initData and read only there.
     */
    private String priceHtmlOne;
    private String priceHtmlSix;
    private String priceHtmlTwelve;

    /**
     * Supplies the layout resource for the page; savedInstanceState is not used.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Fails fast on a null intent before the start is delegated to ArmsUtils.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Plays a pop on the selected plan's marker with three phases. scaleUp grows X and Y together
     * from 0.75 to 1 in 160 ms, scaleDown shrinks them from 1 to 0.95 in 160 ms, and scaleTrue
     * returns them from 0.95 to 1 in 180 ms.
     */
    public void animateScale(ImageView imageView) {
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0.75f, 1f});
        scaleXUp.setDuration(160);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0.75f, 1f});
        scaleYUp.setDuration(160);

        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1f, 0.95f});
        scaleXDown.setDuration(160);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1f, 0.95f});
        scaleYDown.setDuration(160);

        ObjectAnimator scaleXTrue = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0.95f, 1f});
        scaleXTrue.setDuration(180);
        ObjectAnimator scaleYTrue = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0.95f, 1f});
        scaleYTrue.setDuration(180);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleXUp).with(scaleYUp);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleXDown).with(scaleYDown);

        AnimatorSet scaleTrue = new AnimatorSet();
        scaleTrue.play(scaleXTrue).with(scaleYTrue);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both before() calls hang off the Builder returned by play(scaleUp), so each is ordered
        // only relative to scaleUp. scaleUp starts first, and scaleDown and scaleTrue start once
        // it ends.
        animatorSet.play(scaleUp).before(scaleDown).before(scaleTrue);
        animatorSet.start();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component with this activity as the view given to BuyVipModule and injects
        // it; this is where mPresenter, used by initData and the pay methods, comes from.
        ActivityComponent2.builder()
                .appComponent(appComponent)
                .buyVipModule(new BuyVipModule(this))
                .build()
                .inject(this);
    }

    /**
     * Overwrites what initData set from the isUserVip extra with the state in the bean. It sets
     * the title, the pay button text and which of the two description blocks is visible.
     */
    @Override
    public void showVipMessage(VipMessBean vipMessBean) {
        if (vipMessBean.isIsVip()) {
            mTextViewTitleDesc.setText("续费会员");
            mButtonToPay.setText("续费会员");
            mRelativeLayoutNoVipDesc.setVisibility(View.GONE);
            mRelativeLayoutTime.setVisibility(View.VISIBLE);

            // vipKind is compared as the strings "0", "1" and "2", with the literal first, so a
            // null kind simply matches none of them. Any unmatched value leaves mTextViewType with
            // its previous text.
            if ("0".equals(vipMessBean.getVipKind())) {
                mTextViewType.setText("月度会员");
            } else if ("1".equals(vipMessBean.getVipKind())) {
                mTextViewType.setText("半年会员");
            } else if ("2".equals(vipMessBean.getVipKind())) {
                mTextViewType.setText("年度会员");
            }
            // Joins start and end with a hyphen exactly as the bean returns them, with no date
            // formatting.
            mTextViewTime.setText(vipMessBean.getVipStartTime() + "-" + vipMessBean.getVipEndTime());
        } else {
            mRelativeLayoutTime.setVisibility(View.GONE);
            mRelativeLayoutNoVipDesc.setVisibility(View.VISIBLE);
            mTextViewTitleDesc.setText("开通会员");
            mButtonToPay.setText("去支付");
        }
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to false, so a launch without the extra shows the open-membership texts until
        // showVipMessage changes them.
        final boolean isUserVip = intent.getBooleanExtra("isUserVip", false);
        // Posted so the runnable runs after the first layout pass, when getWidth() returns the
        // laid-out width instead of 0. For example, a 369 px wide card gets a height of (int)(369
        // / 1.845) = 200, with 33 dp side margins and a 10 dp top margin.
        mRelativeLayoutCard.post(new Runnable() {
            @Override
            public void run() {
                int width = mRelativeLayoutCard.getWidth();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / 1.845));
                params.setMargins(ArmsUtils.dip2px(mRelativeLayoutCard.getContext(), 33f), ArmsUtils.dip2px(mRelativeLayoutCard.getContext(), 10f), ArmsUtils.dip2px(mRelativeLayoutCard.getContext(), 33f), 0);
                mRelativeLayoutCard.setLayoutParams(params);
            }
        });
        mCardVipType.post(new Runnable() {
            @Override
            public void run() {
                int width = mCardVipType.getWidth();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / 2.17));
                params.setMargins(ArmsUtils.dip2px(mRelativeLayoutCard.getContext(), 15f), ArmsUtils.dip2px(mRelativeLayoutCard.getContext(), 17f), ArmsUtils.dip2px(mRelativeLayoutCard.getContext(), 15f), 0);
                // A new LayoutParams replaces the one from the layout file, so the BELOW rule must
                // be added again or this box would no longer sit under the card. A 434 px width
                // gives (int)(434 / 2.17) = 200 px of height.
                params.addRule(RelativeLayout.BELOW, R.id.rl_vip_card);
                mCardVipType.setLayoutParams(params);
            }
        });
        mCardVipNomal.post(new Runnable() {
            @Override
            public void run() {
                int ss = mCardVipNomal.getWidth();
                // Height and top margin both scale with width: 575 px gives (int)(575 / 2.782) =
                // 206 px of height and (int)(575 / 14.375) = 40 px of top margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ss, (int) (ss / 2.782));
                params.setMargins(0, (int) (ss / 14.375), 0, 0);
                mCardVipNomal.setLayoutParams(params);
            }
        });
        //html标签
        priceHtmlOne = "<font color = '#000000'> <big><big><big><big>1</big></big></big></big></font>"
                + "<font color = '#000000'><small> 个月</small></font>";
        priceHtmlSix = "<font color = '#000000'> <big><big><big><big>6</big></big></big></big></font>"
                + "<font color = '#000000'><small> 个月</small></font>";
        priceHtmlTwelve = "<font color = '#000000'> <big><big><big><big>12</big></big></big></big></font>"
                + "<font color = '#000000'><small> 个月</small></font>";

        //读取html标签使字体大小改变
        mTextViewOneNumber.setText(Html.fromHtml(priceHtmlOne));
        // Html.fromHtml turns the nested big tags into an enlarged span for the number and a small
        // span for the unit text.
        mTextViewTwoNumber.setText(Html.fromHtml(priceHtmlSix));
        mTextViewThreeNumber.setText(Html.fromHtml(priceHtmlTwelve));

        //原价的中间划线
        mTextViewOneDesc.setPaintFlags(mTextViewOneDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextViewTwoDesc.setPaintFlags(mTextViewOneDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextViewThreeDesc.setPaintFlags(mTextViewOneDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTextViewCCC.setPaintFlags(mTextViewOneDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //默认选Six
        selectedPlan = 1;
        // Only the middle tile's marker is made visible, to match the default plan 1; no animation
        // plays for this preset.
        mImageViewTwo.setVisibility(View.VISIBLE);

        // All three tiles, both radio buttons and the back arrow go through onClick; the pay
        // button gets its own listener below.
        mRelativeLayoutOne.setOnClickListener(this);
        mRelativeLayoutTwo.setOnClickListener(this);
        mRelativeLayoutThree.setOnClickListener(this);
        mRadioButtonZFB.setOnClickListener(this);
        mRadioButtonWX.setOnClickListener(this);

        mImageViewBack.setOnClickListener(this);

        mRelativeLayoutTime.setVisibility(View.GONE);
        mButtonToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // commit() writes selectedPlan under user_vip_type on every tap, before the
                // payment method is checked.
                SharedPrefsEditor prefsEditor = SharedPrefsEditor.getInstance(getBaseContext());
                prefsEditor.put("user_vip_type", selectedPlan);
                prefsEditor.commit();
                // The ZFB button is checked first. With neither button checked, only the toast
                // appears and no order is requested.
                if (mRadioButtonZFB.isChecked()) {
                    payByAlipay();
                } else if (mRadioButtonWX.isChecked()) {
                    payByWeChat();
                } else {
                    ArmsUtils.makeText(BuyVipActivity.this, "请选择支付方式！");
                }
                // Reports the click on every branch, including the toast case.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Initial texts come from the intent flag; the period block was already set to gone just
        // above in both cases.
        if (!isUserVip) {
            mRelativeLayoutNoVipDesc.setVisibility(View.VISIBLE);
            mTextViewTitleDesc.setText("开通会员");
            mButtonToPay.setText("去支付");
        } else {
            mRelativeLayoutNoVipDesc.setVisibility(View.GONE);
            mTextViewTitleDesc.setText("续费会员");
            mButtonToPay.setText("续费会员");
        }
        // 获取用户Vip信息
        mPresenter.loadVipInfo();

    }

    /**
     * Stops with a toast when the WeChat app is not installed; otherwise it passes the plan index
     * and the new IWXAPI on.
     */
    private void payByWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id));
        if (!wxApi.isWXAppInstalled()) {
            ArmsUtils.makeText(this, "未安装微信");
            return;
        }
        mPresenter.requestWeChatPayOrder(selectedPlan, wxApi);
    }

    /**
     * Passes only the plan index, with no client-side check before the request.
     */
    private void payByAlipay() {
        mPresenter.requestAliPayOrder(selectedPlan);
    }

    /**
     * Shared exit used by the back arrow and the wxpay_success event.
     */
    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Exposes this activity through the view contract.
     */
    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    /**
     * Event bus subscriber for the wxpay_success tag; the message text is ignored and the page
     * just closes.
     */
    @Subscriber(tag = "wxpay_success")
    public void finishActivity(String message) {
        Timber.tag(TAG).d("微信支付成功，关闭支付页面");
        killMyself();
    }


    /**
     * Screen id that the auto tracker reports for this page.
     */
    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/buyVip";
    }

    /**
     * Adds a fixed $title property to the tracked page view.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("$title", "开通会员");
        return json;
    }

    /**
     * Shows the pay_progress overlay; hideLoading hides it again.
     */
    @Override
    public void showLoading() {
        mPayProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mPayProgress.setVisibility(View.GONE);
    }

    /**
     * Handles the tiles, the radio buttons and the back arrow, then reports every click, including
     * ids that reach the default case.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                killMyself();
                break;
            case R.id.buy_vip_month_one:
                // The guard stops a tap on the already selected tile from replaying the animation.
                // Each tile case shows its own marker and hides the other two.
                if (selectedPlan != 0) {
                    selectedPlan = 0;
                    mImageViewOne.setVisibility(View.VISIBLE);
                    mImageViewTwo.setVisibility(View.INVISIBLE);
                    mImageViewThree.setVisibility(View.INVISIBLE);
                    animateScale(mImageViewOne);
                }
                break;
            case R.id.buy_vip_month_two:
                if (selectedPlan != 1) {
                    selectedPlan = 1;
                    mImageViewOne.setVisibility(View.INVISIBLE);
                    mImageViewTwo.setVisibility(View.VISIBLE);
                    mImageViewThree.setVisibility(View.INVISIBLE);
                    animateScale(mImageViewTwo);
                }
                break;
            case R.id.buy_vip_month_three:
                if (selectedPlan != 2) {
                    selectedPlan = 2;
                    mImageViewOne.setVisibility(View.INVISIBLE);
                    mImageViewTwo.setVisibility(View.INVISIBLE);
                    mImageViewThree.setVisibility(View.VISIBLE);
                    animateScale(mImageViewThree);
                }
                break;
            case R.id.rb_zfb:
                // Logs the current plan index as a string orderType with the chosen method. Both
                // buttons are then set by hand, so exactly one stays checked.
                Properties properties = new Properties();
                properties.setProperty("orderType", selectedPlan + "");
                AnalyticsTracker.trackCustomEvent(this, "PayAli", properties);
                mRadioButtonZFB.setChecked(true);
                mRadioButtonWX.setChecked(false);
                break;
            case R.id.rb_wx:
                Properties properties1 = new Properties();
                properties1.setProperty("orderType", selectedPlan + "");
                AnalyticsTracker.trackCustomEvent(this, "PayWX", properties1);
                mRadioButtonZFB.setChecked(false);
                mRadioButtonWX.setChecked(true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Ends the page span that onResume began under the same TAG, so each visible period is tracked
     * once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }
}
