package com.tencent.liteav.demo.im.base;

/**
 * Success data is typed only as Object, so receivers must know the concrete type.
 */
public interface IUIKitCallBack {
    /**
     * 成功的回调
     * @param data 回调参数
     */
    public void onSuccess(Object data);

    /**
     * 失败的回调
     * @param module 错误所属的模块名字
     * @param errCode 错误码
     * @param errInfo 对错误的描述
     */
    public void onError(String module, int errCode, String errInfo);

}
