/*
 * Outcome of a play-info request: either the filled protocol with its parameters, or an error code
 * and message.
 */
package com.tencent.liteav.demo.play.v4.protocol;

public interface IPlayInfoRequestCallback {
    void onSuccess(IPlayInfoProtocol protocol, PlayInfoParams param);

    void onError(int errCode, String message);
}
