/*
 * Saves a note for one sentence when the note dialog reports a submit. The sentence id and the
 * entered text go as a multipart form to the listening service's note-update call through
 * sendRequestFullWithDefaults. Only that call's success callback shows a centred toast, resumes
 * the fragment's playback and hides the dialog, so this code never closes the dialog after a
 * failed save.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.NoteInputDialog
import okhttp3.MultipartBody

class NoteSelectListener internal constructor(private val fragment: ListeningPlanChapterIntensiveOriginalFragment,
    private val bean: ListeningPracticeQuestionSentencesInfoBean,
    private val dialog: NoteInputDialog,
) : NoteInputDialog.OnNoteSubmitListener {

    override fun onSubmit(str: String) {
        sendRequestFullWithDefaults(fragment.context,ListeningService::class. java
        ,{
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("sentenceId", bean.sentenceId.toString())
            .addFormDataPart("note", str)
            .build()
        return@sendRequestFullWithDefaults it.postUpdateNote(body)
    },{
        ToastUtils.showCenterToast(fragment.context,"笔记保存成功")
        fragment.startPlayback()
        dialog.hide()
    })
    }
         }
