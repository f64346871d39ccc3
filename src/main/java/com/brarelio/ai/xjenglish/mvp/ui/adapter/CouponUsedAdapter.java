/*
 * Shows coupons that have already been used, in the same card layout and with the same margin,
 * price and text binding as the new-coupon list. It differs in the colour rule and in a greyed
 * choice area on every row. Rows are created through createBaseViewHolder, which returns the inner
 * ViewHolder, and convert casts the helper back to it before bindCoupon fills it in. The cast
 * holds only while those two methods agree on the holder type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean;

import java.util.List;

public class CouponUsedAdapter extends BaseQuickAdapter<CouponListBean.CouponInfoBean,BaseViewHolder>{

    public CouponUsedAdapter(@Nullable List<CouponListBean.CouponInfoBean> data) {
        super(R.layout.item_coupon_new_1,data);
    }
    /**
     * Returning the inner ViewHolder here is what lets convert cast its helper; a plain
     * BaseViewHolder would make that cast throw ClassCastException.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }
    @Override
    protected void convert(BaseViewHolder helper, CouponListBean.CouponInfoBean item) {
        ViewHolder viewHolder = (ViewHolder) helper;
        bindCoupon(viewHolder,item);
    }
    /**
     * Position 0 gets a 15 dp top margin and every other position gets zero, each change posted to
     * the card to run later on the UI thread. Both branches set the margin so a recycled holder
     * drops any gap it had at the top.
     */
    protected void bindCoupon(final ViewHolder holder, CouponListBean.CouponInfoBean couponInfo) {
        if(holder.getAdapterPosition()==0)
        holder.cardLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
                params.setMargins(0,ArmsUtils.dip2px(holder.cardLayout.getContext(),15.0F),0,0);
                holder.cardLayout.setLayoutParams(params);
            }
        });
        else holder.cardLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
                params.setMargins(0,0,0,0);
                holder.cardLayout.setLayoutParams(params);

            }
        });
        holder.detailText.setText(couponInfo.getDetail());
        // The price arrives in hundredths and is truncated to whole units, so "2550" becomes 25.5
        // and shows "25". A non-numeric price throws NumberFormatException.
        double price = Double.parseDouble(couponInfo.getPrice())/100;
        int pri =(int)price;
        holder.priceText.setText(""+pri);
        TypefaceHelper.INSTANCE.applyFont(holder.priceText, Font.poppins_medium);
        holder.endTimeText.setText("有效期至："+couponInfo.getEndTime());
        holder.subtitleText.setText(couponInfo.getInstruction());
        // Here only type 0 hides the discount badge and uses blue. Every other type, including 2,
        // 3, 6 and null, shows the badge in red.
        if("0".equals(couponInfo.getCouponType())){
            holder.youhuiLayout.setVisibility(View.INVISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#6F88EF"));
            holder.priceText.setTextColor(Color.parseColor("#6F88EF"));
        }else {
            holder.youhuiLayout.setVisibility(View.VISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#FF666C"));
            holder.priceText.setTextColor(Color.parseColor("#FF666C"));
        }
        // Every row gets the same grey outline, fixed label and grey text in its choice area, so
        // recycled holders need no reset for it.
        holder.choiceLayout.setBackgroundResource(R.drawable.bg_stroke100_cccccc);
        holder.choiceText.setText("已使用");
        holder.choiceText.setTextColor(Color.parseColor("#cccccc"));

    }

    /**
     * Holds the card's views, found by id once for each created row. choiceRoot and choiceLayout
     * both come from rl_choice.
     */
    public class ViewHolder extends BaseViewHolder {
        public RelativeLayout cardLayout;
        public RelativeLayout youhuiLayout;
        public RelativeLayout choiceLayout;
        public TextView choiceText;
        public TextView unitText;
        public TextView priceText;
        public TextView detailText;
        public TextView subtitleText;
        public TextView endTimeText;
        public RelativeLayout choiceRoot;
        public ViewHolder(View view) {
            super(view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
            youhuiLayout = (RelativeLayout) view.findViewById(R.id.rl_youhui);
            choiceLayout = (RelativeLayout) view.findViewById(R.id.rl_choice);
            choiceText = (TextView) view.findViewById(R.id.tv_choice);
            unitText = (TextView) view.findViewById(R.id.tv_danwei);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            detailText = (TextView) view.findViewById(R.id.tv_detail);
            subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
            endTimeText = (TextView) view.findViewById(R.id.tv_endTime);
            choiceRoot = (RelativeLayout) view.findViewById(R.id.rl_choice);
        }
    }
}
