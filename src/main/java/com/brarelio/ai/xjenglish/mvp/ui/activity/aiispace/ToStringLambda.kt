package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

/**
 * 将字符串转换为String
 */
val toStringLambda: (String) -> String = { it.toString() }
