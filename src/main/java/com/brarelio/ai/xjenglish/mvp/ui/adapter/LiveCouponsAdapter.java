/*
 * Binds a list of coupon entries to rows of the item_coupon_new_1 layout, each wrapped in the
 * inner ViewHolder, which looks up its views once. convert hands every item to bindCoupon.
 * bindCoupon fills in the description, a whole-unit price, the expiry line and the instructions,
 * then picks the price colors by coupon type and the button look by the item's choice flag. The
 * button reflects isChoice only as of the last bind, so a changed flag shows only after the row is
 * bound again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.LivePayBean;

import java.util.List;

/**
 * Shows each coupon in an item_coupon_new_1 row, held by the inner ViewHolder.
 */
public class LiveCouponsAdapter extends BaseQuickAdapter<LivePayBean.CouponsBean, LiveCouponsAdapter.ViewHolder> {

    public LiveCouponsAdapter(@Nullable List<LivePayBean.CouponsBean> data) {
        super(R.layout.item_coupon_new_1, data);
    }

    @Override
    protected void convert(ViewHolder holder, LivePayBean.CouponsBean item) {
        bindCoupon(holder,item);
    }

    protected void bindCoupon(ViewHolder holder, final LivePayBean.CouponsBean coupon) {
        holder.detailText.setText(coupon.getDetail());
        // The price string is parsed as a double, divided by 100 and truncated to int. For
        // example, "1999" gives 19.99 and shows 19. A null or non-numeric price throws from
        // Double.valueOf.
        holder.priceText.setText(""+(int) (Double.valueOf(coupon.getPrice()) / 100));
        TypefaceHelper.INSTANCE.applyFont(holder.priceText, Font.poppins_medium);
        //优惠券使用时间
        holder.validityText.setText("有效期至："+coupon.getEndTime());
        // Concatenating with "" turns a null instruction into the text "null" instead of throwing.
        holder.subtitleText.setText(""+coupon.getInstruction());

        //是否有满减优惠
        if ( "2".equals( coupon.getCouponType() )||"3".equals( coupon.getCouponType() )) {
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#FF666C"));
            holder.priceText.setTextColor(Color.parseColor("#FF666C"));
        } else {
            holder.discountLayout.setVisibility(View.INVISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#6F88EF"));
            holder.priceText.setTextColor(Color.parseColor("#6F88EF"));
        }

        //是否选择
        if (coupon.isChoice()) {
            holder.choiceLayout.setBackgroundResource(R.drawable.bg_stroke100_cccccc);
            holder.choiceText.setText("已选择");
            holder.choiceText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            holder.choiceLayout.setBackgroundResource(R.drawable.bg_stroke100_ff666c);
            holder.choiceText.setText("立即使用");
            holder.choiceText.setTextColor(Color.parseColor("#ff666c"));
        }

        // Registers rl_choice for child clicks, so taps on it reach the adapter's
        // OnItemChildClickListener with this row's position.
        holder.addOnClickListener(R.id.rl_choice);
    }

    public class ViewHolder extends BaseViewHolder {

        public RelativeLayout cardLayout;
        public RelativeLayout discountLayout;
        public RelativeLayout choiceLayout;
        public TextView choiceText;
        public TextView unitText;
        public TextView priceText;
        public TextView detailText;
        public TextView subtitleText;
        public TextView validityText;
        public RelativeLayout choiceClickArea;


        public ViewHolder(View view) {
            super(view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
            discountLayout = (RelativeLayout) view.findViewById(R.id.rl_youhui);
            choiceLayout = (RelativeLayout) view.findViewById(R.id.rl_choice);
            choiceText = (TextView) view.findViewById(R.id.tv_choice);

            unitText = (TextView) view.findViewById(R.id.tv_danwei);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            detailText = (TextView) view.findViewById(R.id.tv_title);
            subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
            validityText = (TextView) view.findViewById(R.id.tv_validity);
            // choiceClickArea also looks up rl_choice, so it and choiceLayout refer to the same
            // view.
            choiceClickArea = (RelativeLayout) view.findViewById(R.id.rl_choice);
        }
    }
}
