/*
 * Shows one text's sentence notes in a list and lets the user edit unchecked notes in a dialog.
 * Loading starts when the page becomes visible or resumes while visible: a form request keyed by
 * textId fills the adapter, the title and a highlighted count. The adapter reports changes in note
 * count, which are added to noteCount and shown again. Item clicks are wired through a small chain
 * of nested classes: the installer sets a click listener, which opens the dialog, whose submit
 * callback posts the edited note and updates the row in place.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.CollectedListPageInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListeningRecordNoteAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.NoteInputDialog
import kotlinx.android.synthetic.main.fragment_listening_record_note.*
import okhttp3.MultipartBody

class ListeningRecordNoteFragment : Fragment() {
    var adapter: ListeningRecordNoteAdapter? = null
    /**
     * Mirrors the last visibility hint, so onResume reloads only a page that is currently shown.
     */
    private var needsLoad = false

    /**
     * Backing list handed to the adapter; loadData swaps in fresh data through setNewData.
     */
    private val notes = ArrayList<CollectedListPageInfoBean.NotesBean>()

    private val mediaPlayer = MediaPlayer()

    /**
     * Running total; loadData resets it to the server's count and the adapter's status callback
     * then moves it up or down.
     */
    var noteCount = 0

    /**
     * Set from the fragment arguments and sent as the "textId" form field in each load request.
     */
    var textId: Int? = 0

    private fun initRecyclerView() {
        rcy_note.layoutManager = LinearLayoutManager(context)
        rcy_note.isNestedScrollingEnabled = false
        if (adapter == null) {
            adapter = ListeningRecordNoteAdapter(R.layout.item_listening_record_note, notes)
        }

        rcy_note.layoutManager = LinearLayoutManager(context)
        rcy_note.isNestedScrollingEnabled = false
        adapter = ListeningRecordNoteAdapter(R.layout.item_listening_record_note, notes)
        rcy_note.adapter = adapter
        // Binding ties the adapter to the list so getViewByPosition can later find a row's views
        // when a note is saved.
        adapter?.bindToRecyclerView(rcy_note)

        (activity?.runOnUiThread(ItemClickInstaller(this)))

        // keeps the shown note count in step with changes reported by the adapter
        adapter?.mOnStatusListener = object : ListeningRecordNoteAdapter.StatusListener {
            // noteLen is treated as a change, not a total: with noteCount 5, a callback of -1
            // shows 4.
            override fun onStatusChanged(noteLen: Int) {
                noteCount += noteLen
                showNoteCount(noteCount)
            }
        }
    }

    private fun loadData() {
        // The first lambda builds the call from the service, the second handles the result, and
        // the empty third ignores failures.
        CommonUtils.request(context, ListeningService::class.java, {

            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("textId", textId.toString()).build()
            it.getUserNotesOnSentences(body)

        }, {
            adapter?.setNewData(it.notes as List<Any>)
            adapter?.notifyDataSetChanged()
            // Resetting from the response size means later adapter deltas start from the server's
            // count.
            noteCount = it.notes.size

            showNoteCount(noteCount)

            tv_title.text = it.titleForShow
            val emptyView =
                LayoutInflater.from(context).inflate(R.layout.listening_collection_empty, null, false)
            emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无笔记，快去精听记录笔记吧！"
            adapter?.setEmptyView(emptyView)
        }, {})
    }

    // shows the note count with the number highlighted
    fun showNoteCount(noteCount: Int?) {
        var fullStr = "共 $noteCount 个"
        var spannableString =
            SpannableString(fullStr)
        var foregroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF666C"))
        // For noteCount 12 the text is "共 12 个"; the first space sits at index 1, so the span
        // covers indexes 2 to 4, exactly "12".
        spannableString.setSpan(foregroundColorSpan, fullStr.indexOf(" ") + 1, fullStr.indexOf(" ") + 1 + noteCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        listening_sentence_number.text = spannableString
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listening_record_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the key is absent, and the elvis covers fragments created with no
        // arguments at all.
        textId = arguments?.getInt("textId") ?: 0
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // needsLoad is true only after a visible hint, so a hidden page does not request on
        // resume.
        if (needsLoad)
            loadData()
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads every time the page becomes visible, so edits made elsewhere show up on return.
        if (isVisibleToUser)
            loadData()
        needsLoad = isVisibleToUser
    }

    /**
     * Posted to the UI thread from initRecyclerView; its only job is to attach the item click
     * listener to the fragment's adapter.
     */
    private class ItemClickInstaller(private val fragment: ListeningRecordNoteFragment) : Runnable {
        override fun run() {
            (fragment.adapter?.setOnItemClickListener(NoteEditClickListener(this)))
        }

        class NoteEditClickListener(private val installer: ItemClickInstaller) : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Rows whose check flag is set ignore taps; only unchecked notes open the editor,
                // prefilled with the original sentence and the current note.
                if (!(installer.fragment.adapter!!.data[position] as CollectedListPageInfoBean.NotesBean).check) {
                    var dialog = NoteInputDialog()
                    dialog.setContext(installer.fragment.context)
                    dialog.setTextById(R.id.tv_origianl, "原句：" + (installer.fragment.adapter!!.data[position] as CollectedListPageInfoBean.NotesBean).english)
                    val note = (installer.fragment.adapter!!.data[position] as CollectedListPageInfoBean.NotesBean).note
                    dialog.setEditTextById(R.id.et_note, note)

                    // The callback keeps the row position so the save targets the same note that
                    // was tapped.
                    dialog.setEtListener(NoteSaveCallback(dialog, this, position))
                    dialog.show()
                }
            }

            class NoteSaveCallback(private val dialog: NoteInputDialog, private val editListener: NoteEditClickListener, private val position: Int): NoteInputDialog.OnNoteSubmitListener   {
                override fun onSubmit(str: String) {
                    // Posts the row's sentenceId with the new text; on success it updates both the
                    // shown TextView and the bean, so the next edit is prefilled with the saved
                    // note, then hides the dialog.
                    CommonUtils.request(editListener.installer.fragment.context,
                        ListeningService::class.java,{
                            var body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("sentenceId",(editListener.installer.fragment.adapter!!.data[position] as CollectedListPageInfoBean.NotesBean).sentenceId.toString())
                                .addFormDataPart("note", str)
                                .build()
                            it.postUpdateNote(body)
                        }, {
                            (editListener.installer.fragment.adapter!!.getViewByPosition(position, R.id.tv_toNote) as TextView).text = str
                            (editListener.installer.fragment.adapter!!.data[position] as CollectedListPageInfoBean.NotesBean).note = str
                            dialog.hide()
                        })
                }

            }
        }

    }
}
