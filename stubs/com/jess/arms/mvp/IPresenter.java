// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): a presenter's life.
package com.jess.arms.mvp;

public interface IPresenter {
    void onStart();

    void onDestroy();
}
