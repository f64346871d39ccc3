/*
 * Shows purchasable coupons, one card per coupon, with price, details, validity, instructions and
 * a choose button. convert forwards each item to bindItem, which fills the ViewHolder fields. The
 * card colour follows the coupon type and the button follows whether the coupon is already chosen.
 * Taps on the button go to the adapter's child-click listener, so the caller is expected to update
 * the chosen flag and refresh the list.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;

import java.util.List;

public class IeltsPactAdapter extends BaseQuickAdapter<BuyIeltsBean.CouponsBean, IeltsPactAdapter.ViewHolder> {

    public IeltsPactAdapter(@Nullable List<BuyIeltsBean.CouponsBean> data) {
        super(R.layout.item_coupon_new_1, data);
    }

    @Override
    protected void convert(ViewHolder helper, BuyIeltsBean.CouponsBean item) {
        bindItem(helper, item);
    }

    /**
     * @param bean   折扣券
     */
    protected void bindItem(final ViewHolder holder, final BuyIeltsBean.CouponsBean bean) {
        holder.detailText.setText(bean.getDetail());
        // The price is divided by 100 and cast to int, which truncates, e.g. 1999 becomes 19.99
        // and shows "19".
        holder.priceText.setText("" + (int) (bean.getPrice() / 100.0));
        TypefaceHelper.INSTANCE.applyFont(holder.priceText, Font.poppins_medium);
        holder.validityText.setText("有效期至：" + bean.getEndTime());
        // The empty-string concatenation turns a null instruction into the text "null" rather than
        // failing.
        holder.subtitleText.setText(bean.getInstruction() + "");
        // Only type "0" hides the discount box and uses blue text. Any other value, including
        // null, shows the box and uses red.
        if ("0".equals(bean.getCouponType())) {
            holder.discountLayout.setVisibility(View.INVISIBLE);
            holder.unitText.setTextColor(Color.parseColor("#6F88EF"));
            holder.priceText.setTextColor(Color.parseColor("#6F88EF"));
        } else {
            holder.unitText.setTextColor(Color.parseColor("#FF666C"));
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.priceText.setTextColor(Color.parseColor("#FF666C"));
        }
        // A chosen coupon gets a grey stroke and grey text, and an unchosen one gets a red stroke
        // and the use-now text, so the button always reflects the bean's flag.
        if (bean.isChoice()) {
            holder.choiceLayout.setBackgroundResource(R.drawable.bg_stroke100_cccccc);
            holder.choiceText.setText("已选择");
            holder.choiceText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            holder.choiceLayout.setBackgroundResource(R.drawable.bg_stroke100_ff666c);
            holder.choiceText.setText("立即使用");
            holder.choiceText.setTextColor(Color.parseColor("#ff666c"));
        }
        // rl_choice is registered for child clicks, so taps on it reach OnItemChildClickListener,
        // which receives the row position.
        holder.addOnClickListener(R.id.rl_choice);
    }


    /**
     * choiceLayout and choiceRow are both looked up from rl_choice, so they hold the same view.
     * card and choiceRow are not used by bindItem.
     */
    public class ViewHolder extends BaseViewHolder {

        public RelativeLayout card, discountLayout, choiceLayout, choiceRow;
        public TextView unitText, priceText, detailText, subtitleText, validityText, choiceText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.card = itemView.findViewById(R.id.rl_card);
            this.discountLayout = itemView.findViewById(R.id.rl_youhui);
            this.choiceLayout = itemView.findViewById(R.id.rl_choice);
            this.choiceText = itemView.findViewById(R.id.tv_choice);
            this.unitText = itemView.findViewById(R.id.tv_danwei);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.detailText = itemView.findViewById(R.id.tv_detail);
            this.subtitleText = itemView.findViewById(R.id.tv_subtitle);
            this.validityText = itemView.findViewById(R.id.tv_youxiaoqi);
            this.choiceRow = itemView.findViewById(R.id.rl_choice);

        }
    }
}
