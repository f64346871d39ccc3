/*
 * Adapter that fills a list with leaderboard rows, reusing each row's child views through a holder
 * stored in its tag. Each row shows a rank, a formatted nickname, a score and an avatar that Glide
 * loads. The constructor flag decides whether place badges appear, and setHideLine toggles the
 * divider for rows bound afterwards.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.NicknameUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeckIndexBean;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyCircleImageView;

import java.util.List;

public class RankingAdapter extends BaseAdapter {

	LayoutInflater inflater;

	boolean showLabel;

	/**
	 * Read on every getView call, so rows already on screen keep their old divider until they are
	 * bound again.
	 */
	boolean hideLine;

	public void setHideLine(boolean hideLine) {
		this.hideLine = hideLine;
	}

	List<SpeckIndexBean.DataBean.Top5UserBean> users;

	Context context;

	public RankingAdapter(List<SpeckIndexBean.DataBean.Top5UserBean> users, Context context, boolean showLabel){
		this.users = users;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.showLabel = showLabel;
	}

	@Override
	public int getCount() {
		// users must not be null; an empty list gives no rows.
		return users.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		RankingHolder rankingHolder;
		// With no recycled row, a new one is inflated and its holder is kept as the tag, so later
		// reuse skips the findViewById lookups.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.talk_ranking_list_item, parent, false);
			rankingHolder = new RankingHolder(convertView);
			convertView.setTag(rankingHolder);
		} else {
			rankingHolder = (RankingHolder) convertView.getTag();
		}

		SpeckIndexBean.DataBean.Top5UserBean data = users.get(i);
		// Numbering starts at 2: position 0 shows "2" and position 3 shows "5".
		rankingHolder.rank.setText(""+(i + 2));
		// String concatenation turns a null nickname into the text "null" instead of throwing.
		rankingHolder.nickname.setText(""+ NicknameUtils.format(""+data.getNickname()));
		rankingHolder.score.setText("" + data.getScore());
		Glide.with(context).load("" + data.getProfilePicUr()).into(rankingHolder.photo);

		rankingHolder.line.setVisibility(View.GONE);

		// Both branches set visibility because a recycled row may still carry the state of the row
		// it last showed.
		if (hideLine) {
			rankingHolder.line.setVisibility(View.GONE);
		} else {
			rankingHolder.line.setVisibility(View.VISIBLE);
		}

		rankingHolder.label.setVisibility(View.GONE);

		// Badges use the same offset as the rank: position 0 gets num2, 1 gets num3, 2 gets num4
		// and every later position gets num5.
		if (showLabel) {
			rankingHolder.label.setVisibility(View.VISIBLE);
			switch (i) {
				case 0:
					rankingHolder.label.setImageResource(R.mipmap.ic_newyears_num2);
					break;
				case 1:
					rankingHolder.label.setImageResource(R.mipmap.ic_newyears_num3);
					break;
				case 2:
					rankingHolder.label.setImageResource(R.mipmap.ic_newyears_num4);
					break;
				default:
					rankingHolder.label.setImageResource(R.mipmap.ic_newyears_num5);
			}
		} else {
			rankingHolder.label.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views, found once when the row is inflated; label comes from the view
	 * id lebal.
	 */
	class RankingHolder {

		public RankingHolder(View view) {
			rank = view.findViewById(R.id.num);
			nickname = view.findViewById(R.id.name);
			score = view.findViewById(R.id.start_num);
			photo = view.findViewById(R.id.photo);
			line = view.findViewById(R.id.line);
			label = view.findViewById(R.id.lebal);
		}

		MyCircleImageView photo;

		TextView rank;

		TextView nickname;

		TextView score;

		View line;

		ImageView label;
	}

}
