// Stand-in for the QQ Connect open SDK (com.tencent.tauth:qqopensdk, not served by any registry):
// request codes of the QQ activities and the error codes the stand-in reports.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int ERROR_UNKNOWN = -6;
    public static final String MSG_NOT_INSTALLED = "QQ is not installed";

    private Constants() {
    }
}
