/*
 * Receives the outcome of loading a user; both hooks do nothing by default, so subclasses override
 * only the ones they need.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home

import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean

abstract class UserBeanCallback {
    open fun onUserLoaded(user: UserBean) {
    }

    open fun onError(e: Throwable) {

    }

}
