package com.brarelio.ai.xjenglish.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract.BaseModelContract;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;

public class MainPresenter extends BasePresenter<BaseModelContract, Object> implements HomeContentBottomAdapter.OnItemClickListener {

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Only calls super.onDestroy(); this presenter declares no fields of its own to clear.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
