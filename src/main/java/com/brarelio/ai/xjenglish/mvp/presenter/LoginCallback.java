/*
 * Login result contract; T must be a BaseJson of LoginInfo, so onSuccess always receives the login
 * response in that wrapper.
 */
package com.brarelio.ai.xjenglish.mvp.presenter;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo;

public interface LoginCallback<T extends BaseJson<LoginInfo>> {

    //验证码短信已发出
    void onSmsSent();

    //返回结果
    void onSuccess(T result);

    //登陆失败
    void onFailure(Throwable throwable, String error);

}
