/*
 * Lets the user pick one coupon from a list, or shows an empty panel with an exchange link when
 * there are none. setCoupons copies the given coupons into the dialog's own list and clears every
 * choice flag. show then builds the adapter from that list, so coupons must be set before showing
 * to appear. Tapping a row's choice area makes that coupon the only chosen one, refreshes the list
 * and, 300 ms later on the main thread, passes the coupon to the coupon listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.LivePayBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveCouponsAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

//直播优惠券选择弹窗
public class LiveServicePactDialog extends Dialog {

    RecyclerView couponList;
    LiveCouponsAdapter couponsAdapter;
    /**
     * Owned list the adapter is built on; setCoupons refills it in place rather than replacing it,
     * so it stays non-null.
     */
    ArrayList<LivePayBean.CouponsBean> coupons = new ArrayList<>();
    /**
     * Updated to the tapped row position on every child click.
     */
    int selectedPosition;


    LiveCouponListener couponSelectListener;
    private RelativeLayout emptyView;
    private TextView exchangeText;


    /**
     * Notified when the exchange text in the empty panel is tapped.
     */
    OnEmptyClickListener emptyClickListener;
    public interface OnEmptyClickListener{
        void onEmptyClick();
    }
    public LiveServicePactDialog(@NonNull Context context) {
        super(context, R.style.ielts_pact);
        setContentView(R.layout.dialog_live_service_pact);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        couponList = (RecyclerView) findViewById(R.id.rl_pact_dialog_rv);
        emptyView = (RelativeLayout) findViewById(R.id.coupon_empt);
        exchangeText = (TextView) findViewById(R.id.text_duihuan);
    }
    /**
     * Runs on every show and picks between the list and the empty panel from the current coupons;
     * each non-empty show builds a fresh adapter and layout manager over the same list.
     */
    private void bindCoupons() {
        if (coupons==null || coupons.size()==0){
            couponList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            exchangeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyClickListener != null) {
                        emptyClickListener.onEmptyClick();
                    }
                }
            });
            return;
        }else {
            couponList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        couponsAdapter = new LiveCouponsAdapter(coupons);
        couponList.setAdapter(couponsAdapter);
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only clicks on the child with id rl_choice change selection; other child clicks just
        // update selectedPosition.
        couponsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                ArrayList<LivePayBean.CouponsBean> couponData = (ArrayList<LivePayBean.CouponsBean>) adapter.getData();
                switch (view.getId()) {
                    case R.id.rl_choice: {
                        // The tapped choice area is restyled at once with the selected background
                        // and grey "已选择" label, before the whole list is refreshed.
                        RelativeLayout choiceBg = (RelativeLayout) view;
                        TextView choiceText = (TextView) view.findViewById(R.id.tv_choice);
                        choiceBg.setBackgroundResource(R.drawable.bg_radius10_ff666c);
                        choiceText.setText("已选择");
                        choiceText.setTextColor(Color.parseColor("#cccccc"));
                        couponData.get(position).setChoice(true);

                        // Clears the flag on every other coupon, so after a tap exactly one is
                        // chosen; tapping row 2 of 4 leaves rows 0, 1 and 3 false.
                        for (int i = 0; i < couponData.size(); i++) {
                            if (i != position) {
                                couponData.get(i).setChoice(false);
                            }
                        }
                        couponsAdapter.notifyDataSetChanged();
                        // The listener is reached through dispatchCouponSelected, so it fires
                        // after the delay, not within this click.
                        dispatchCouponSelected(couponData.get(position));
                        break;
                    }
                }
            }
        });

    }

    /**
     * Resets the choice flag on every held coupon; setCoupons calls it so a newly given list
     * starts with nothing selected.
     */
    public void clearChoices() {
        if (coupons != null || coupons.size() > 0) {
            for (int i = 0; i < coupons.size(); i++) {
                coupons.get(i).setChoice(false);
            }
        }
    }


    /**
     * Waits 300 ms, subscribing on the io scheduler and observing on the main thread, so
     * onCouponSelected runs on the UI thread. The listener field is read when the item arrives,
     * not when dispatch starts. Nothing keeps the subscription, so a delivery already scheduled
     * still reaches the listener after the dialog is dismissed.
     */
    public void dispatchCouponSelected(LivePayBean.CouponsBean courseBean) {
        Observable.just(courseBean)
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LivePayBean.CouponsBean>() {

                    public void notifySelected(LivePayBean.CouponsBean coursesBean) {
                        if (couponSelectListener != null) {
                            couponSelectListener.onCouponSelected(coursesBean);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LivePayBean.CouponsBean coursesBean) {
                        notifySelected(coursesBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void show() {
        // The window is shown first and bound afterwards, so the list or empty panel reflects the
        // coupons held at the moment of showing.
        super.show();
        bindCoupons();
        if (couponsAdapter != null) {
            if (coupons != null && coupons.size() > 0) {
                couponsAdapter.notifyDataSetChanged();
            }
        }
    }
    public void setEmptyClickListener(OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }



    public void setCouponSelectListener(LiveCouponListener couponSelectListener) {
        this.couponSelectListener = couponSelectListener;
    }




    /**
     * Drops any earlier coupons before copying the new ones in; a null argument makes addAll
     * throw.
     */
    public void setCoupons(List<LivePayBean.CouponsBean> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
        clearChoices();
    }

}
