/*
 * Keeps the writing composition mode of an editing screen for its whole lifetime. onCreate reads
 * the mode from the launching intent, the saved-instance bundle carries it through recreation, and
 * checkStatus closes the screen in test mode.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.os.Bundle

import android.support.v7.app.AppCompatActivity

/**
 * 写作编辑页面的基类
 * 提供写作模式的状态持久化
 */
open class WritingBaseActivity : AppCompatActivity() {
    //写作远古页面的模式
    var mWritingCompositionMode = WritingCompositionMode.NORMALMODE

    private fun getIntentData() {
        // The intent key differs from the bundle key used in onSaveInstanceState; if the extra is
        // missing, the mode stays NORMALMODE.
        val serializableExtra = intent.getSerializableExtra("WritingCompositionMode")
        serializableExtra?.let {
            mWritingCompositionMode = it as WritingCompositionMode
        }
    }

    /**
     * 测试模式下关闭当前页面
     */
    fun checkStatus() {
        if (mWritingCompositionMode == WritingCompositionMode.TESTMODE) {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentData()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this after onCreate, so a saved mode overrides the one read from the
        // intent; a missing or wrongly typed value falls back to NORMALMODE.
        mWritingCompositionMode =
            savedInstanceState.getSerializable("mWritingCompositionMode")as?WritingCompositionMode ?: WritingCompositionMode.NORMALMODE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("mWritingCompositionMode", mWritingCompositionMode)
    }
}
