/*
 * Builds a sorted list of entries from sentences and answers which entry is active at a timestamp.
 * The constructor sorts by startTime and stores a missing start as 0; findIndexAt then
 * binary-searches that list for the last entry starting at or before the timestamp.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav

import com.brarelio.ai.xjenglish.mvp.model.entity.TimelineBean

/**
 * Timeline index of sentences, sorted by start time.
 */
class TimelineIndex<T : TimelineBean>(sentenceList: List<T>) {
    private val entries = ArrayList<TimelineEntry<T>>(sentenceList.size)

    init {
        // sortedWith returns a new list, so the caller's list keeps its order; compareValues puts
        // null start times first.
        sentenceList.sortedWith(StartTimeComparator())
            .forEach {
                entries.add(
                    TimelineEntry(
                        it.startTime ?: 0,
                        it.startTime ?: 0,
                        it
                    )
                )
            }
    }

    /**
     * Binary search for the last entry starting at or before [timestamp].
     * Returns 0 for timestamp 0 and -1 if there is no such entry.
     */
    fun findIndexAt(timestamp: Int): Int {
        var start = 0
        var end = entries.size - 1
        if (entries.isEmpty())
            return -1
        if (timestamp == 0)
            return 0
        while (start <= end) {
            // ushr(1) halves the sum as an unsigned value, so a large start + end cannot turn
            // negative.
            val mid = (start + end).ushr(1)
            val entry = entries[mid]
            // With starts [0, 1000, 2500] and timestamp 1200, the first mid is 1: 1000 <= 1200 and
            // the next start 2500 > 1200, so 1 is returned.
            if (entry.startTime <= timestamp && (mid == end || entries[mid + 1].startTime > timestamp))
                return mid

            if (entry.startTime < timestamp) {
                start = mid + 1
            } else if (entry.startTime > timestamp && mid == 0) {
                // Reached when the search narrows to index 0 and that entry starts after
                // timestamp: starts [300, 1000] with timestamp 100 give -1.
                return if (entries[0].startTime > 0) -1 else 0
            } else if (entry.startTime > timestamp) {
                end = mid - 1
            } else {
                // Reached only when this start equals timestamp and the next start does too; mid
                // is returned without scanning further.
                return mid
            }
        }
        return -1
    }

    private class StartTimeComparator<T : TimelineBean> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.startTime, o2.startTime)
        }
    }
}
