// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): the model side of a screen's MVP contract.
package com.jess.arms.mvp;

public interface IModel {
    default void onDestroy() {
    }
}
