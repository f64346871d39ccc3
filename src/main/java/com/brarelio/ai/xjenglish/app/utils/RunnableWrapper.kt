/*
 * Adapts a no-argument Kotlin lambda to a Java Runnable.
 */
package com.brarelio.ai.xjenglish.app.utils

/**
 * @description：包装Runnable
 */
internal class RunnableWrapper(
        private val action: () -> Unit
) : Runnable {

    override fun run() {
        action.invoke()
    }
}
