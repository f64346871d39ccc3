package com.brarelio.ai.xjenglish.app.utils.audiowav

/** One sentence of a [TimelineIndex]: where it starts and ends, and the bean it stands for. */
class TimelineEntry<T>(val startTime: Int, val endTime: Int, val bean: T)
