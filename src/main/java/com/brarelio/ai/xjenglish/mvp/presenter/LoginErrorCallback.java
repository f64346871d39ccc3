/*
 * Adds three more specific failure hooks to LoginCallback, for network, server and timeout errors,
 * each receiving the throwable and an error message.
 */
package com.brarelio.ai.xjenglish.mvp.presenter;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo;

public interface LoginErrorCallback<T extends BaseJson<LoginInfo>> extends LoginCallback<T> {

    void onNetworkError(Throwable throwable, String error);

    void onServerError(Throwable throwable, String error);

    void onTimeout(Throwable throwable, String error);

}
