/*
 * Shows a redemption screen with three coupon tabs and a text box for a redemption code. Each tab
 * is a CouponFragment inside a ViewPager, given couponId "0", "1" or "2". The code is sent through
 * the injected presenter, which answers via onSubmitSuccess. That method clears the box, shows a
 * result dialog and, on success, reloads the first tab. Tab counts live in couponTitles, which the
 * adapter shares, and change through updateTabTitle. The lists start null and are built in
 * initData, and the public helpers check for null before using them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import timber.log.Timber;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component2.CouponListComponent;
import com.brarelio.ai.xjenglish.di.home.CouponListModule;
import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponTitle;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CouponListPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CouponAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CouponFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CouponConverDialog;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity<CouponListPresenter> implements SubmitContract.View2 {
    @BindView(R.id.iv_coupon_back)
    ImageView mImageViewBack;
    @BindView(R.id.fstl_coupon_list_viewPagerTab)
    FontSmartTabLayout mTabLayout;
    @BindView(R.id.vp_coupon_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.edit_coupon_convert)
    EditText mEditTextCoupon;
    @BindView(R.id.tv_coupon_convert)
    TextView mTextViewCouponConvert;
    @BindView(R.id.view_bar)
    View view_bar;

    CouponAdapter couponAdapter;

    /**
     * couponFragments and couponTitles both go to the adapter, and position i in each list
     * describes the same tab.
     */
    ArrayList<CouponFragment> couponFragments;

    ArrayList<CouponTitle> couponTitles;

    CouponConverDialog convertDialog;

    /**
     * Filled by addRefreshListener and walked by notifyRefreshListeners; the same listener may
     * appear more than once.
     */
    ArrayList<CouponRefreshListener> refreshListeners;

    /**
     * Callback run by notifyRefreshListeners after a successful return from request code 28673.
     */
    public interface CouponRefreshListener{
        void onRefresh();
    }

    /**
     * Stores the new count on the title at index, then rewrites that tab's label from getTotal.
     * The size check only skips the work before initData has built the list. index itself is not
     * checked, so it must be 0 to 2 for the three titles built there. The tab view returned by
     * mTabLayout must be a TextView, or the cast throws ClassCastException.
     */
    public void updateTabTitle(int index, String totalNumber) {
        if (couponTitles != null && couponTitles.size() > 0) {
            couponTitles.get(index).setNumber(totalNumber);
            ((TextView) mTabLayout.getTabAt(index)).setText(couponTitles.get(index).getTotal());
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app-wide graph and a module bound to this view,
        // then injects this activity, including the presenter that the submit handlers call.
        CouponListComponent
                .builder()
                .appComponent(appComponent)
                .module(new CouponListModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Makes the status bar immersive, fitting view_bar beneath it, with dark status-bar icons
        // and the navigation bar left alone.
        ImmersionBar.with(this).titleBar(view_bar).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();

        refreshListeners = new ArrayList<>();

        couponTitles = new ArrayList<>();

        couponFragments = new ArrayList<>();

        // All three titles start with an empty name and a count of "0"; updateTabTitle replaces
        // the counts later.
        CouponTitle item1 = new CouponTitle();
        item1.setName("");
        item1.setNumber("0");

        CouponTitle item2 = new CouponTitle();
        item2.setName("");
        item2.setNumber("0");

        CouponTitle item3 = new CouponTitle();
        item3.setName("");
        item3.setNumber("0");

        couponTitles.add(item1);
        couponTitles.add(item2);
        couponTitles.add(item3);

        // Each fragment reads its couponId argument; the ids follow tab order, and "0" is the id
        // reloaded after a successful redemption.
        CouponFragment couponFragment1 = new CouponFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("couponId", "0");
        couponFragment1.setArguments(bundle1);

        CouponFragment couponFragment2 = new CouponFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("couponId", "1");
        couponFragment2.setArguments(bundle2);

        CouponFragment couponFragment3 = new CouponFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("couponId", "2");
        couponFragment3.setArguments(bundle3);

        couponFragments.add(couponFragment1);
        couponFragments.add(couponFragment2);
        couponFragments.add(couponFragment3);

        couponAdapter = new CouponAdapter(getSupportFragmentManager(), couponTitles, couponFragments);

        // A limit of 3 with three pages keeps every fragment attached, so the references held in
        // couponFragments stay live when a tab is reloaded.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(couponAdapter);
        mTabLayout.setViewPager(mViewPager);

        mImageViewBack.setOnClickListener(checkView -> {
            killMyself();
        });

        mTextViewCouponConvert.setOnClickListener(checkView -> {
            if(!mEditTextCoupon.getText().toString().trim().isEmpty()) { //兑换码不能为空
                Timber.tag(TAG).d("===点击发送兑换码===");
                // The raw text is sent, not the trimmed one; trimming is used only for the
                // emptiness check.
                mPresenter.submitCoupon(mEditTextCoupon.getText().toString());
                // Turning focusability off drops focus from the box, which fires the focus
                // listener below and hides the keyboard; turning it back on lets the user type
                // again.
                mEditTextCoupon.setFocusable(false);
                mEditTextCoupon.setFocusableInTouchMode(false);

                mEditTextCoupon.setFocusable(true);
                mEditTextCoupon.setFocusableInTouchMode(true);/*恢复输入框默认属性*/
            }
            else{
                Timber.tag(TAG).d("");
            }
        });

        mEditTextCoupon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus hides the keyboard; gaining focus leaves the keyboard to the
                // system.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditTextCoupon.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        mEditTextCoupon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Send key submits, with the same emptiness check as the button, but
                // focus is not cleared here, so the keyboard stays open.
                if (id == EditorInfo.IME_ACTION_SEND) {
                    Timber.tag(TAG).d("IME_ACTION_SEND");
                    if(mEditTextCoupon.getText().toString().trim().isEmpty()){ //兑换码不能为空
                        Timber.tag(TAG).d("");
                    }
                    else{
                        Timber.tag(TAG).d("===点击发送兑换码===");
                        mPresenter.submitCoupon(mEditTextCoupon.getText().toString());
                    }
                }
                // Returning true consumes every editor action, including ones other than Send.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TAG is the page name; tracking ends in onPause and begins in onResume, so each visible
        // period is timed once.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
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
    public void onRequestDone() {
        ArmsUtils.makeText(this, "");
    }

    @Override
    public void onSubmitSuccess(BaseJson baseJson) {
        // The box is cleared for both outcomes, success or failure.
        mEditTextCoupon.setText("");

        // On success, shows a success dialog with the server message and reloads the first tab
        // (couponId "0") through its fragment.
        if(baseJson.isSuccess()){
            convertDialog = new CouponConverDialog(this, true, baseJson.getMsg());
            convertDialog.setListener(new CouponConverDialog.DismissListener() {
                @Override
                public void onCancelled() {
                }
            });
            convertDialog.show();

            if(couponFragments != null && couponFragments.size() > 0){
                CouponFragment couponFragment = couponFragments.get(0);
                if(couponFragment != null){
                    couponFragment.loadCoupons("0");
                }
            }
        }
        else{
            // A failure with code "403" shows no dialog; any other failure shows the server
            // message in a failure dialog.
            if(!"403".equals(baseJson.getCode())){
                convertDialog = new CouponConverDialog(this, false, baseJson.getMsg());
                convertDialog.show();
            }
        }
    }

    @Override
    public Context provideContext() {
        return this;
    }

    /**
     * Creates the list if initData has not run yet; a listener added twice is notified twice.
     */
    public void addRefreshListener(CouponRefreshListener listener){
        if(refreshListeners == null){
            refreshListeners = new ArrayList<>();
        }

        refreshListeners.add(listener);
    }

    public void notifyRefreshListeners(){
        if(refreshListeners != null && refreshListeners.size() > 0){
            for(CouponRefreshListener listener: refreshListeners){
                listener.onRefresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 28673 with RESULT_OK is handled. The refresh listeners run first, then a
        // long toast is shown. The screen then finishes and passes RESULT_OK on to its own caller.
        if(requestCode == 28673 && resultCode == RESULT_OK){
            notifyRefreshListeners();
            Toast toast = Toast.makeText(this, "您已成功购买鲸小爱雅思模考报告", Toast.LENGTH_LONG);
            toast.show();

            setResult(RESULT_OK);
            finish();
        }
    }
}
