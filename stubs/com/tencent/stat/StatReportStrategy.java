// Stand-in for Tencent MTA (com.qq.mta:mta, not served by any registry): when events are sent.
package com.tencent.stat;

public enum StatReportStrategy {
    /** Each event is sent as soon as it is tracked. */
    INSTANT
}
