/*
 * Lets the model fetch a CouponListBean, wrapped in BaseJson, for a given type string, and lets
 * the view show that list and learn when the request has finished.
 */
package com.brarelio.ai.xjenglish.mvp.contract2;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean;

import io.reactivex.Observable;

public interface CouponContract {

    interface View2 extends IView {

        void showCoupons(CouponListBean coupons);

        void onRequestDone();
    }

    interface Model extends IModel {

        Observable<BaseJson<CouponListBean>> fetchCoupons(String type);
    }
}
