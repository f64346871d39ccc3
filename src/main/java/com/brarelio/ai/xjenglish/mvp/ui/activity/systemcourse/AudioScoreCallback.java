/*
 * Callback that receives one AudioScore result through onAudioScore.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;

public interface AudioScoreCallback {
    public void onAudioScore(AudioScore score);
}
