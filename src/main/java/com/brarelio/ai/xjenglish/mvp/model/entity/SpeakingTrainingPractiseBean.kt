/*
 * Mutable state for one practice item: ids, English and Chinese text, audio URL, fold and playback
 * flags, and a recording status.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class SpeakingTrainingPractiseBean {

    var campClassId: Int? = null
    var practiseId: Int? = null
    var ranking: Int? = null
    var isFold: Boolean = true
    var answerStatus: Status = Status.Normal
    /**
     * Built on each read from the three ids, e.g. 3, 7 and 2 give "3/7/2.wav".
     */
    var wavPath: String? = null
        get() = "$campClassId/$practiseId/$ranking.wav"
    var audioUrl: String? = null
    var questionId: Int? = null
    var engText: String? = null
    var chnText: String? = null
    var audioPlaying: Boolean = false

    enum class Status {
        Normal,
        Recording,
        Recorded,
        ReRecording,
        Replaying
    }

}
