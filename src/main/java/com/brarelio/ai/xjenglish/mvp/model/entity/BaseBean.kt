/*
 * Open base giving subclasses an overridable nullable info string, plus a private cast that logs a
 * mismatch and returns null instead of throwing.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.util.Log

open class BaseBean {
    open var info: String? = null

    /**
     * 类型安全的强制转换
     *
     * @param T 要转换的目标类型
     * @param o 要转换的对象
     * @return 转换后的对象，若转换失败返回null
     */
    private inline fun <reified T> cast(o: Any): T? {
        // A reified T lets this is-check test the real target type at runtime, which needs the
        // function to be inline.
        if (o is T) {
            return o
        }
        Log.e(
            "com.brarelio.ai.xjenglish",
            "ClassCastException: Can't cast " + o.javaClass + " to T!!! Source object is " + o
        )
        return null
    }

}
