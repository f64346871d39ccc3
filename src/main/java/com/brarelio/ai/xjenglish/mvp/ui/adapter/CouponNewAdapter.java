/*
 * Binds each coupon entry into one card of item_coupon_new_1 through bindCoupon, which runs once
 * per row the list shows. Each call sets the card's top margin from the row's position and shows
 * the whole-unit price and the texts. The coupon type string decides the discount badge, the
 * colours and whether the choice area shows. Rows are recycled, so every state a branch can change
 * is set again on each bind, and nothing carries over from the coupon a holder showed before.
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

/**
 * Rows use the inner ViewHolder, whose fields hold the card's views looked up once, so binding
 * reads them directly.
 */
public class CouponNewAdapter extends BaseQuickAdapter<CouponListBean.CouponInfoBean,CouponNewAdapter.ViewHolder>{

    public CouponNewAdapter(@Nullable List<CouponListBean.CouponInfoBean> data) {
        super(R.layout.item_coupon_new_1,data);
    }

    @Override
    protected void convert(ViewHolder helper, CouponListBean.CouponInfoBean item) {
        bindCoupon(helper,item);

    }

    /**
     * Only the first row gets a 15 dp top margin and every other row gets zero, so the list opens
     * with a gap. Both branches set the margin because a holder that once showed row 0 may be
     * reused lower down. The change is posted to the card and runs later on the UI thread. A
     * holder with no adapter position (-1) takes the zero branch.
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
        // The price string is in hundredths and the fraction is dropped: "1999" gives 19.99, shown
        // as "19". A non-numeric price makes parseDouble throw NumberFormatException, and a null
        // one throws NullPointerException.
        double price = Double.parseDouble(couponInfo.getPrice())/100;
        int pri =(int)price;
        holder.priceText.setText(""+pri);
        TypefaceHelper.INSTANCE.applyFont(holder.priceText, Font.poppins_medium);
        holder.endTimeText.setText("有效期至："+couponInfo.getEndTime());
        holder.subtitleText.setText(couponInfo.getInstruction());
        // Types 2, 3 and 6 show the discount badge and colour price and unit red. Any other type,
        // null included, hides the badge with INVISIBLE, which keeps its space, and uses blue.
        if("2".equals(couponInfo.getCouponType()) ||"3".equals(couponInfo.getCouponType()) || "6".equals(couponInfo.getCouponType())){
            holder.youhuiLayout.setVisibility(View.VISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#FF666C"));
            holder.priceText.setTextColor(Color.parseColor("#FF666C"));
        }else {
            holder.youhuiLayout.setVisibility(View.INVISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#6F88EF"));
            holder.priceText.setTextColor(Color.parseColor("#6F88EF"));
        }

        // The choice area is made visible first so a recycled row that hid it is restored. It is
        // then hidden for type 4, and for types 0 and 3 when isJijingVip is true.
        holder.choiceLayout.setVisibility(View.VISIBLE);
        if("4".equals(couponInfo.getCouponType())){
            holder.choiceLayout.setVisibility(View.GONE);
        }
        if(("0".equals(couponInfo.getCouponType())||"3".equals(couponInfo.getCouponType()))&&couponInfo.isJijingVip()){
            holder.choiceLayout.setVisibility(View.GONE);
        }

    }

    /**
     * choiceLayout and choiceRoot are both found from rl_choice, so they refer to the same view.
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
