/*
 * Renders a list of coupons in the expired style on item_coupon_new_1. convert casts each item to
 * CouponInfoBean and each holder to the adapter's own ViewHolder, which createBaseViewHolder
 * supplies. Binding sets the top margin by position, prints the price in whole units, colors the
 * card by coupon type and always marks the choice area as expired.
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

public class CouponExpiredAdapter extends BaseQuickAdapter {

    public CouponExpiredAdapter(@Nullable List data) {
        super(R.layout.item_coupon_new_1, data);
    }

    public class ViewHolder extends BaseViewHolder {

        public RelativeLayout cardLayout;
        public RelativeLayout discountLayout;
        public RelativeLayout choiceLayout;
        public TextView choiceText;
        public TextView unitText;
        public TextView priceText;
        public TextView detailText;
        public TextView instructionText;
        public TextView validUntilText;
        public RelativeLayout choiceLayoutDup;

        public ViewHolder(View view) {
            super(view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
            discountLayout = (RelativeLayout) view.findViewById(R.id.rl_youhui);
            choiceLayout = (RelativeLayout) view.findViewById(R.id.rl_choice);
            choiceText = (TextView) view.findViewById(R.id.tv_choice);
            unitText = (TextView) view.findViewById(R.id.tv_danwei);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            detailText = (TextView) view.findViewById(R.id.tv_detail);
            instructionText = (TextView) view.findViewById(R.id.tv_subtitle);
            validUntilText = (TextView) view.findViewById(R.id.tv_effective);
            choiceLayoutDup = (RelativeLayout) view.findViewById(R.id.rl_choice);
        }
    }

    protected void bindCoupon(ViewHolder holder, CouponListBean.CouponInfoBean coupon) {
        // Only the row at adapter position 0 gets a 15dp top margin. The else branch resets the
        // margin to 0 so that a holder recycled from position 0 loses the extra margin. Both
        // changes are posted, so they apply on a later UI loop rather than during the bind.
        if (holder.getAdapterPosition() == 0) {//第一个设置marginTop为15dp
            holder.cardLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
                    params.setMargins(0, ArmsUtils.dip2px(holder.cardLayout.getContext(), 15.0F), 0, 0);
                    holder.cardLayout.setLayoutParams(params);
                }
            });
        } else {
            holder.cardLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    holder.cardLayout.setLayoutParams(params);
                }
            });
        }
        holder.detailText.setText(coupon.getDetail());
        // The price string is parsed as a number, divided by 100 and truncated. For example,
        // "1990" becomes 19.9 and shows as 19. A non-numeric string throws NumberFormatException
        // and null throws NullPointerException.
        int priceInt = (int) (Double.parseDouble(coupon.getPrice()) / 100);
        holder.priceText.setText("" + priceInt);
        TypefaceHelper.INSTANCE.applyFont(holder.priceText, Font.poppins_medium);
        // The end time is appended as it arrives after the "valid until" label, with no date
        // formatting.
        holder.validUntilText.setText("有效期至：" + coupon.getEndTime());
        holder.instructionText.setText(coupon.getInstruction());
        // Type "0" hides the discount block and colors the unit and price blue (#6F88EF). Every
        // other value, including null, shows the block and uses red (#FF666C).
        if ("0".equals(coupon.getCouponType())) {
            holder.discountLayout.setVisibility(View.INVISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#6F88EF"));
            holder.priceText.setTextColor(Color.parseColor("#6F88EF"));
        } else {
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#FF666C"));
            holder.priceText.setTextColor(Color.parseColor("#FF666C"));
        }
        // Every row gets the grey outline and grey expired label, whatever the coupon's data says.
        holder.choiceLayout.setBackgroundResource(R.drawable.bg_stroke100_cccccc);
        holder.choiceText.setText("已过期");
        holder.choiceText.setTextColor(Color.parseColor("#cccccc"));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // This is the only place holders are created, so the cast in convert always succeeds.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindCoupon((ViewHolder) holder, (CouponListBean.CouponInfoBean) item);
    }
}
