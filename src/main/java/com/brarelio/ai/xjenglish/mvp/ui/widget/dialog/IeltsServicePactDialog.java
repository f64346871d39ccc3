/*
 * Shows a coupon picker. setCoupons copies the coupons into the dialog's own list and clears their
 * choice flags, and each show rebuilds the list from that data. Tapping a row's choice area marks
 * that coupon chosen, unmarks the rest and 300 ms later passes it to
 * BuyIeltsCouponListener.onCouponSelected. Tapping the no-choice area unmarks every coupon and 300
 * ms later calls onClose, or calls onClose at once when there are no coupons. Both delays deliver
 * on the main thread through RxJava, and the listener is read when the delay ends, so it can still
 * be set or replaced until then.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsPactAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class IeltsServicePactDialog extends Dialog {

    /**
     * setCoupons refills this list in place instead of replacing it, and each show builds a new
     * IeltsPactAdapter over it.
     */
    ArrayList<BuyIeltsBean.CouponsBean> coupons = new ArrayList<BuyIeltsBean.CouponsBean>();
    IeltsPactAdapter adapter;

    BuyIeltsCouponListener listener;

    RecyclerView recyclerView;
    RelativeLayout noChoiceLayout;
    RelativeLayout emptyLayout;
    TextView hintText;

    /**
     * Position of the most recently tapped coupon row.
     */
    int selectedIndex;

    public IeltsServicePactDialog(@NonNull Context context) {
        super(context,R.style.ielts_pact);
        this.setContentView(R.layout.dialog_ielts_service_pact);//自定义布局
        this.setCanceledOnTouchOutside(true);//点击窗口外，窗口消失
        setCancelable(true);//按返回键，窗口消失

        recyclerView = this.findViewById(R.id.rl_pact_dialog_rv);
        noChoiceLayout = this.findViewById(R.id.rl_pact_dialog_nochoice);
        emptyLayout = this.findViewById(R.id.coupon_empt);
        hintText = this.findViewById(R.id.ielts_pact_empt_text);
    }

    /**
     * Runs on every show. With no coupons it hides the list and shows the empty layout with its
     * hint. Otherwise it builds a new adapter and registers the row handler. The no-choice handler
     * is set in both cases and replaced on each call.
     */
    private void setupCouponList(){
        if(coupons == null || coupons.size() == 0){
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            hintText.setText("无可用优惠券");
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            hintText.setText("不使用优惠券");
            adapter = new IeltsPactAdapter(coupons);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    selectedIndex = position;
                    // The cast needs the adapter's data to be an ArrayList, or it throws
                    // ClassCastException.
                    ArrayList<BuyIeltsBean.CouponsBean> currentCoupons = (ArrayList<BuyIeltsBean.CouponsBean>) adapter.getData();
                    switch (view.getId()) {
                        case R.id.rl_choice:
                            // Styles the tapped view at once; notifyDataSetChanged below then
                            // rebinds every row.
                            RelativeLayout relativeLayout = (RelativeLayout) view;
                            TextView textView = view.findViewById(R.id.tv_choice);
                            relativeLayout.setBackgroundResource(R.drawable.bg_radius10_ff666c);
                            textView.setText("已选择");
                            textView.setTextColor(Color.parseColor("#cccccc"));

                            currentCoupons.get(position).setChoice(true);

                            // Leaves exactly one coupon chosen: with three coupons and position 1
                            // tapped, the flags end as false, true, false.
                            for(int i=0;i<currentCoupons.size();i++){
                                if(i != position){
                                    currentCoupons.get(i).setChoice(false);
                                }
                            }
                            // The outer class name is needed because the callback's own parameter
                            // is also named adapter.
                            IeltsServicePactDialog.this.adapter.notifyDataSetChanged();
                            // The listener hears of the choice only after 300 ms, so the redrawn
                            // selection is on screen first.
                            notifyCouponSelectedDelayed(currentCoupons.get(position));

                            break;
                        default:
                            break;
                    }
                }
            });
        }


        noChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // For a non-empty list this clears all flags, redraws and reports onClose after
                // the delay. For an empty list there is nothing to clear, so onClose is called at
                // once and adapter, which may still be null, is not touched.
                if(coupons != null && coupons.size() != 0){
                    for(int i=0;i<coupons.size();i++){
                        coupons.get(i).setChoice(false);
                    }
                    adapter.notifyDataSetChanged();
                    notifyListenerDelayed();
                }else{
                    if(listener != null){
                        listener.onClose();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Emits one item after 300 ms, then calls onClose on the main thread if a listener is set. The
     * emitted value is ignored and errors are dropped. The Disposable is not kept, so the call
     * cannot be cancelled once started.
     */
    public void notifyListenerDelayed(){
        Observable.just(1).delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    void notifyListener(Integer i){
                        if(listener != null){
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        notifyListener((Integer) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same delay as notifyListenerDelayed, but carries the chosen coupon through to
     * onCouponSelected.
     */
    public void notifyCouponSelectedDelayed(BuyIeltsBean.CouponsBean selectedCoupon){
        Observable.just(selectedCoupon).delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    void notifyListener(BuyIeltsBean.CouponsBean selectedCoupon){
                        if(listener != null){
                            listener.onCouponSelected(selectedCoupon);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        notifyListener((BuyIeltsBean.CouponsBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setListener(BuyIeltsCouponListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen. The coupon objects
     * themselves are shared, so their flags are reset here. Nothing is redrawn until show. A null
     * argument makes addAll throw NullPointerException.
     */
    public void setCoupons(ArrayList<BuyIeltsBean.CouponsBean> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);

        clearChoices();
    }

    public void clearChoices(){
        if((coupons != null) || coupons.size() > 0){
            for(int i=0;i<coupons.size();i++){
                coupons.get(i).setChoice(false);
            }
        }
    }

    /**
     * The list is built after super.show, so coupons set after construction still appear.
     */
    @Override
    public void show() {
        super.show();
        setupCouponList();
        if(adapter != null && coupons != null && coupons.size() > 0){
            adapter.notifyDataSetChanged();
        }
    }
}
