/*
 * Runs a matching exercise in which the question's options fill a two-column grid and the learner
 * taps two items to form a pair, which is checked against the question's answer list.
 * setupReplaceList fills options and answers2 when the view is created. The click listener stores
 * the first tap in selectedWord and selectedPosition, and on the second tap calls checkPair, which
 * removes a matched pair from answers2. A wrong pair raises mistakeCount, and once answers2 is
 * empty the answers and mistake count are sent. Audio focus is requested when the media player
 * starts and is given up on completion or destroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_listening_plan_listen_replace.*

class ListeningPlanExerciseType5Fragment : ListeningPlanExerciseBaseFragment(),
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	// Created on the first focus request and reused after that, so onCompletion and onDestroy have
	// nothing to abandon until a request has been made.
	private var audioManager: AudioManager? = null
	// Asks for transient focus on the music stream; a null context makes the !! throw, and the
	// catch only prints it, so no focus is taken.
	private fun requestAudioFocus(context: Context?) {
		try {
			if (audioManager == null) {
				audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
			}
			audioManager?.requestAudioFocus(
				focusListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
			)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Handles only the two loss cases, and resets the player only while it is playing; any other
	// focus change does nothing.
	private val focusListener =
		AudioManager.OnAudioFocusChangeListener { i ->
			when (i) {
				AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> // Audio focus temporarily lost,
					// e.g. for a phone call: stop playback
					if (mediaPlayer.isPlaying) {
						resetMediaPlayer()
					}
				AudioManager.AUDIOFOCUS_LOSS -> {
					// Stop playback, Audio Focus lost for an unknown time
					if (mediaPlayer.isPlaying) {
						resetMediaPlayer()
					}
				}
			}
		}

	private var adapter: ListeningPlanListenReplaceAdapter? = null
	private fun setupReplaceList() {
		// answer is a flat list read as consecutive pairs, so answers2 keeps its order. Both lists
		// are cleared first, so a second call starts afresh.
		answerText = ""
		answers2.clear()
		options.clear()
		// The !! throws if questionInfo or its answer is null, so the question must be loaded
		// before the view is created.
		val answer = questionInfo?.answer!!
		for (i in answer) {
			answerText += i
			answers2.add(i)
		}
		val options1 = questionInfo?.options!!
		for (i in options1) {
			options.add(i)
		}

		val layoutManager = GridLayoutManager(context, 2)
		rcy_replace.layoutManager = layoutManager
		adapter = ListeningPlanListenReplaceAdapter(
			R.layout.item_listen_plan_select_replace,
			options
		)
		// Binding to rcy_replace lets getViewByPosition in the click listener find the tapped
		// rows.
		adapter?.bindToRecyclerView(rcy_replace)

		rcy_replace.adapter = adapter
		adapter?.setOnItemChildClickListener(ItemChildClickListener(this))

	}

	private var selectedWord: String? = null
	private var selectedPosition = -1
	// Finds the first entry equal to last and checks its partner in the same pair: index - 1 for
	// an odd index, index + 1 for an even one. A match removes both entries and returns true. Only
	// that first occurrence is tested, so a mismatch returns false without scanning further.
	// Example: checkPair("d", "c") on [a, b, c, d] finds d at 3, sees c at 2, and leaves [a, b].
	fun checkPair(last: String, now: String): Boolean {
		val answer2 = getAnswers2()
		answer2.forEachIndexed { index, pattern ->
			if (last == pattern) {
				//pattern is answer
				if (index % 2 == 1) {
					//pattern is second
					if (answer2[index - 1] == now) {
						// Removing the higher index first keeps index - 1 pointing at the partner.
						getAnswers2().removeAt(index)
						getAnswers2().removeAt(index - 1)
						return true
					}
				} else {
					//pattern is first
					if (answer2[index + 1] == now) {
						getAnswers2().removeAt(index)
						// After the first removal the partner shifts down into index, so the same
						// index is removed twice.
						getAnswers2().removeAt(index)
						return true
					}
				}
				return false
			}
		}
		return false
	}


	override fun onCompletion(mp: MediaPlayer?) {
		resetMediaPlayer()
		audioManager?.abandonAudioFocus(focusListener)
	}

	private var mistakeCount = 0
	private val options = ArrayList<String>()
	private var answerText = ""
	// Holds the pairs still unmatched; when it is empty, every pair has been found.
	private val answers2 = ArrayList<String>()
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.fragment_listening_plan_listen_replace,
			container,
			false
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Both listeners are set before any playback, so completion and prepare events reach this
		// fragment.
		mediaPlayer.setOnCompletionListener(this)
		mediaPlayer.setOnPreparedListener(this)

		setupReplaceList()

	}

	override fun onDestroy() {
		audioManager?.abandonAudioFocus(focusListener)
		super.onDestroy()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onPrepared(mp: MediaPlayer?) {
		CommonUtils.runOnUiThread(activity) {
			mediaPlayer.start()
			// Focus is requested only after playback has started.
			requestAudioFocus(context)
		}

	}

	// Treats taps as a two-step selection: the first tap is stored, and the next tap forms a pair
	// and clears the stored one.
	private class ItemChildClickListener(val owner: ListeningPlanExerciseType5Fragment) :
		BaseQuickAdapter.OnItemChildClickListener {
		override fun onItemChildClick(
			adapter: BaseQuickAdapter<*, *>,
			view: View,
			position: Int
		) {
			val ctv = owner.getAdapter()?.getViewByPosition(position, R.id.ctv) as CheckedTextView
			val clickedWord = adapter.data[position] as String
			ctv.setBackgroundColor(Color.parseColor("#669DFE"))
			ctv.toggle() // toggle与setChecked(false)不同
			// A stored position means this tap completes a pair, and every completed pair,
			// including the same item tapped twice, is appended to answers before it is checked.
			if (owner.getSelectedPosition() >= 0) {
				val answer = ArrayList<String>()
				answer.add("${owner.getSelectedWord()}")
				answer.add(clickedWord)
				owner.answers.add(answer)
				if(owner.getSelectedPosition() != position) {
					//previous click exist, not click same position
					val lastCtv = owner.getAdapter()
						?.getViewByPosition(owner.getSelectedPosition(), R.id.ctv) as CheckedTextView
					if (owner.checkPair("${owner.getSelectedWord()}", clickedWord)) {
						owner.playResultSound(true)
						ctv.setBackgroundColor(Color.parseColor("#14CC80"))
						lastCtv.setBackgroundColor(Color.parseColor("#14CC80"))
						owner.showGreatAnimation()
						owner.img_great.visibility = View.VISIBLE
						// Once the last pair is matched the result is sent, and the rows are
						// hidden and the next exercise starts one second after sendAnswer
						// succeeds.
						if (owner.getAnswers2().isEmpty()) {
							// 完成选择
							owner.sendAnswer(owner.getMistakeCount(), owner.answers, successCallback = {
								owner.rcy_replace.postDelayed(
								{
									ctv.visibility = View.GONE
									lastCtv.visibility = View.GONE
									owner.img_great?.clearAnimation()
									owner.img_great?.visibility = View.GONE
									owner.advanceToNext()
								}, 1000
							)
							})

						} else {
							// 未选择完毕
							owner.rcy_replace.postDelayed(
								{ ctv.visibility = View.GONE
									lastCtv.visibility = View.GONE
									owner.img_great?.clearAnimation()
									owner.img_great?.visibility = View.GONE},
								1000
							)
						}
					} else {
						// A wrong pair counts as a mistake and shows red for one second, then both
						// rows get the neutral colour again and their checked state is toggled
						// back.
						owner.playResultSound(false)
						owner.setMistakeCount(owner.getMistakeCount() + 1)
						//错误配对
						ctv.setBackgroundColor(Color.parseColor("#FF6767"))
						lastCtv.setBackgroundColor(Color.parseColor("#FF6767"))
						owner.rcy_replace.postDelayed(
							{
								ctv.setBackgroundColor(Color.parseColor("#F2F5FA"))
								lastCtv.setBackgroundColor(Color.parseColor("#F2F5FA"))
								ctv.toggle()
								lastCtv.toggle()
							},
							1000
						)
					}
				}else{
					// 点击同一个item
					ctv.setBackgroundColor(Color.parseColor("#F2F5FA"))
				}
				// Cleared after every second tap so the next tap starts a new pair.
				owner.setSelectedPosition(-1)
			} else {
				// 第一次点击，无答案
				owner.setSelectedPosition(position)
				owner.setSelectedWord(clickedWord)

			}
		}
	}

	fun setSelectedPosition(pos: Int) {
		selectedPosition = pos
	}

	fun setMistakeCount(count: Int) {
		mistakeCount = count
	}

	fun setSelectedWord(word: String) {
		selectedWord = word
	}

	fun getSelectedWord(): String? {
		return selectedWord
	}

	fun getSelectedPosition(): Int {
		return selectedPosition
	}

	fun getAdapter(): ListeningPlanListenReplaceAdapter? {
		return adapter
	}

	fun getAnswers2(): ArrayList<String> {
		return answers2
	}

	fun getMistakeCount(): Int {
		return mistakeCount
	}

	fun showGreatAnimation(){
		// Fades img_great in over 300 ms; fillAfter keeps it visible until the delayed hide calls
		// clearAnimation.
		val ta = AlphaAnimation(0f, 1f)
		ta.duration = 300
		ta.fillAfter = true
		ta.fillBefore = true
		ta.repeatMode = Animation.REVERSE
		img_great.startAnimation(ta)
	}
}
