package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

/**
 * The screen that hosts a [ReadingWordAdapter] list: what each row asks of it.
 */
interface ReadingStudyHost {
    fun getTextId(): String

    /** 0 shows the row uncovered, 1 covers it, 2 hides the cover and the like icon. */
    fun getMaskMode(): Int

    fun playWordAudio(position: Int)

    fun startStudyActivity(flag: Boolean?, position: Int)
}
