/*
 * Opens a speed picker as a popup above the tapped view and applies the speed the user chooses.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.os.Build
import androidx.core.widget.PopupWindowCompat
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeedPopupWindow

/**
 * Shows the speed popup above the speed button; a picked speed is stored, applied to a playing
 * player and shown on the button.
 */
internal class PlaySpeedClickListener(private val activity: ListeningExerciseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Below Android M the tap does nothing, since MediaPlayer playback params need API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        if (activity.practiceDialog?.isShowing == true) activity.practiceDialog?.dismiss()
        val window = SpeedPopupWindow(activity, activity.getPlaybackSpeed()) { speed ->
            activity.setPlaybackSpeed(speed)
            val player = activity.getMediaPlayer()
            // Only a player that is playing gets the new speed here; a paused player is left
            // unchanged.
            if (player.isPlaying) player.playbackParams = player.playbackParams.setSpeed(speed)
            // The label is formatted to one decimal place, so 1.5 shows as "1.5X".
            activity.findViewById<TextView>(R.id.play_speed_tv)?.text = "${String.format("%.1f", speed)}X"
        }
        activity.practiceDialog = window
        // The content is measured first because its height is needed for the offset before the
        // popup has been laid out.
        window.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // An offset of minus (popup height + view height) lifts the popup from below the view to
        // above it: a 40 px view and a 200 px popup give -240.
        PopupWindowCompat.showAsDropDown(window, v, 0, -window.contentView.measuredHeight - v.height, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }
}
