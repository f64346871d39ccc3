/*
 * Shows a ranking share screen on top of SpokenShareBaseActivity, styled by a boolean "result"
 * extra that onCreate reads once. When it is true, the share image and the title bar and root
 * backgrounds switch to an alternate look. The back icon and the point layout both send their
 * clicks to the activity, and onBaseClick acts only on the back icon. showDialog runs in every
 * onStart, and requestReviveCard is a separate network call whose success only shows a toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.api.Api;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base.SpokenShareBaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ShareMyRankingActivity extends SpokenShareBaseActivity {

    @BindView(R.id.spokenitem_list_back)
    ImageView mSpokenitemListBack;
    @BindView(R.id.point_layout)
    LinearLayout mLinearLayout;
    /**
     * This id comes from a different R class than the other bound views, so the layout must
     * contain a view with that root_layout id or binding fails.
     */
    @BindView(com.tencent.liteav.demo.play.R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.share_iv)
    ImageView mShareIv;
    @BindView(R.id.spokenitem_list_title)
    RelativeLayout mSpokenitemListTitle;
    boolean result;
    boolean sharing;


    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    /**
     * Returns the "result" extra captured in onCreate, so it stays false before then and whenever
     * the extra is absent.
     */
    public boolean applyStatusBar() {
        return result;
    }

    public void requestReviveCard() {
        // The call runs on the IO scheduler and its callbacks on the main thread, which the Toast
        // needs. Because retry sits after timeout, an error or no item within 10 seconds
        // resubscribes up to 3 more times, four attempts at most.
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(Api.ReviveCardService.class).obtainReviveCard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).timeout(10L, TimeUnit.SECONDS).retry(3L).subscribe(new Observer<BaseJson>() {
            @Override
            public void onNext(BaseJson response) {
                Toast.makeText(ShareMyRankingActivity.this, "恭喜获得复活卡一张", Toast.LENGTH_SHORT).show();
            }

            public void onComplete() {
            }

            public void onError(Throwable e) {
                // Failures are only logged, and the user sees nothing.
                e.printStackTrace();
            }

            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_my_ranking_new;
    }

    @Override
    protected void onBaseClick(View view) {
        int viewId = view.getId();

        // Any other clicked id, including the point layout, falls through with no action.
        if (viewId == R.id.spokenitem_list_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Defaults to false when the extra is missing, which keeps the standard look.
            result = getIntent().getBooleanExtra("result", false);
        }
        mSpokenitemListBack.setOnClickListener(this);
        mLinearLayout.setOnClickListener(this);
        if (result) {
            mShareIv.setImageResource(R.mipmap.ic_newyears_share_bg);
            mSpokenitemListTitle.setBackgroundColor(getResources().getColor(R.color.newyears_title));
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.newyears_title));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from the background shows the
        // dialog again.
        showDialog();
    }
}
