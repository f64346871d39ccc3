/*
 * Lists a reading plan's words, either key words or marked new words depending on listType, and
 * plays each word's pronunciation through one shared MediaPlayer. setArguments fills wordList
 * before onViewCreated hands that same list to ReadingWordAdapter, which calls back into
 * playWordAudio and startStudyActivity through ReadingStudyHost. Playback runs reset,
 * setDataSource, prepareAsync, then onPrepared starts and takes transient audio focus. Completion
 * or focus loss goes to stopPlayback, which resets the player and gives focus back. update
 * refetches the list and refreshes the adapter in place.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingTestPointsWordsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.TrainingQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingPlanWordsStudyActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingStudyHost
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word.ReadingWordAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.io.IOException

class ReadingPlanChapterDictateWordListFragment : Fragment(), MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, ReadingStudyHost {

    /**
     * 0 means the key-word list and any other value the marked-word list. The same test picks the
     * mask mode, the request type code and which response field is read.
     */
    var listType = 0
        private set
    private var adapter: ReadingWordAdapter? = null
    /**
     * Index of the current audio word, with -1 meaning none. It starts at 0, so the first
     * playWordAudio call still takes the stop branch and clears item 0's flag.
     */
    private var playingPosition = 0
    private var audioManager: AudioManager? = null
    val wordList: ArrayList<ReadingTrainingTestPointsWordsInfoBean> = ArrayList()
    /**
     * One player is kept for the fragment's whole life: it is reused through reset and freed only
     * in onDestroy.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    private var textId = ""

    override fun getMaskMode(): Int {
        // For example, listType 0 gives mask mode 0, and listType 1 or 5 gives 2.
        return if (listType == 0) 0 else 2
    }

    override fun getTextId(): String {
        return textId
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        listType = args?.getInt("listType") ?: 0
        args?.getInt("quesSetId")
        textId = args?.getString("textId") ?: ""
        val list = args?.getSerializable("wordList")
        // The !! throws if "wordList" is missing or is not an ArrayList. addAll appends, so a
        // second setArguments call would duplicate entries.
        wordList.addAll((list as? ArrayList<ReadingTrainingTestPointsWordsInfoBean>)!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reading_plan_chapter_word_list_fragment, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.type_tv).text =
            if (listType == 0) "重点词 共 " else "标记的生词 共 "
        // The count is set once here; update changes wordList but does not rewrite this label.
        requireView().findViewById<TextView>(R.id.count_tv).text = wordList.size.toString()
        // The adapter holds this same wordList instance, so the clear and addAll in update show up
        // after a notify.
        adapter = ReadingWordAdapter(wordList, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            DividerItemDecoration(
                getContext()!!,
                1,
                Color.parseColor("#F0F0F0"),
                true
            )

        )
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Focus is given back before release, because the player cannot be used after release.
        abandonAudioFocus()
        mediaPlayer.release()
        super.onDestroy()
    }


    override fun playWordAudio(position: Int) {
        // Example: while word 3 plays and word 5 is tapped, word 3's flag is cleared and the
        // player stopped. Setting -1 first keeps stopPlayback from refreshing the list here.
        if (playingPosition > -1) {
            wordList[playingPosition].isAudioPlaying = false
            playingPosition = -1
            stopPlayback()
        }
        playingPosition = position
        // The British URL is used unless it is null; an empty British string does not fall back to
        // the American one. If playAudio then returns early, playingPosition still points at this
        // word.
        val audioUrl = wordList[position].britishPhoneticUrl ?: wordList[position].americanPhoneticUrl
        playAudio(audioUrl)
    }

    fun stopPlayback() {
        // stop then reset puts the player back to idle, so the next setDataSource is allowed.
        mediaPlayer.stop()
        mediaPlayer.reset()
        abandonAudioFocus()
        if (playingPosition > -1) {
            playingPosition = -1
            // The refresh happens only when a word was marked as current, such as after completion
            // or focus loss.
            adapter?.notifyDataSetChanged()
        }
    }

    fun playAudio(url: String?) {
        if (url.isEmptyText()) return
        try {
            // reset is needed before setDataSource on a reused player; the listeners are set again
            // on each call.
            mediaPlayer.reset()
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setDataSource(url)
            // prepareAsync returns at once and playback starts in onPrepared. Only IOException is
            // caught, so other failures propagate to the caller.
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun requestAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                // The manager is fetched once and cached. A null context throws inside the try and
                // is only printed, so focus is then never requested.
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    /**
     * A focus gain does nothing. Either kind of loss stops playback only while the player is
     * playing. Other focus-change codes fall through the when and change nothing.
     */
    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener? = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {}
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (mediaPlayer.isPlaying) {
                    stopPlayback()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) {
                    stopPlayback()
                }
            }
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Natural end of a clip resets the player, gives focus back and clears the highlighted
        // position.
        stopPlayback()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        // Focus is requested after start, and its result is not checked.
        requestAudioFocus(context)
    }

    override fun startStudyActivity(flag: Boolean?, position: Int) {
        // The loading dialog is shown before the request and dismissed in both callbacks, but only
        // while the context is still alive.
        LoadingDialogHelper.show(context!!)
        sendRequestFullWithDefaults(
            context = getContext(),
            serviceClass = IeltsReadingService::class.java,
            request = { service ->
                service.trainingQuesInfo(textId, if (listType == 0) 2 else 3, 0)
            },
            onSuccess = { result: TrainingQuesInfoBean ->
                getContext().runIfContextAlive {
                    LoadingDialogHelper.dismiss()
                    // wordCount and quesSetId fall back to 0 when baseInfo is null. The tapped
                    // position goes as "index", and the question list comes from the words group
                    // matching listType.
                    startActivity(
                        Intent(getContext(), ReadingPlanWordsStudyActivity::class.java)
                            .putExtra("isStart", 0)
                            .putExtra("textId", textId)
                            .putExtra(
                                "wordCount",
                                if (listType == 0)
                                    result.wordsType0QuesInfo.baseInfo?.quesItemTotal ?: 0
                                else
                                    result.wordsType1QuesInfo.baseInfo?.quesItemTotal ?: 0
                            )
                            .putExtra(
                                "quesSetId",
                                if (listType == 0)
                                    result.wordsType0QuesInfo.baseInfo?.quesSetId ?: 0
                                else
                                    result.wordsType1QuesInfo.baseInfo?.quesSetId ?: 0
                            )
                            .putExtra(
                                "wordList",
                                if (listType == 0)
                                    result.wordsType0QuesInfo?.questions
                                else
                                    result.wordsType1QuesInfo?.questions
                            ).putExtra("quesSetType", 2)
                            .putExtra("index", position)
                            .putExtra("offline", true)
                            .putExtra("detail", true)
                    )
                }
            },
            onError = {
                getContext().runIfContextAlive {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }

    fun update() {
        // update always requests type 1 and reads essenceLearningQuesInfo rather than the word
        // groups used by startStudyActivity.
        sendRequestFullWithDefaults(
            context = getContext(),
            serviceClass = IeltsReadingService::class.java,
            request = { service ->
                service.trainingQuesInfo(textId, 1, 0)
            },
            onSuccess = { result: TrainingQuesInfoBean ->
                getContext().runIfContextAlive {
                    // The list is cleared before refilling, so entries are replaced, not
                    // duplicated. A null keywords or newWords throws at the !! after the clear.
                    wordList.clear()
                    wordList.addAll(
                        (if (listType == 0)
                            result.essenceLearningQuesInfo.keywords
                        else
                            result.essenceLearningQuesInfo.newWords)!!
                    )
                    // The refresh goes through the RecyclerView's current adapter, which wraps
                    // this same wordList.
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                }
            }
        )
    }
}
