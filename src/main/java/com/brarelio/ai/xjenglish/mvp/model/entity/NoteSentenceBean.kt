package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * The note a listening sentence got when the user asked to note it: the note itself and the
 * folder it was filed in (none: null).
 */
class NoteSentenceBean {
    var sentenceId: Int? = null
    var noteId: Int? = null
    var content: String? = null
    var contentTitle: String? = null
    var folderId: Int? = null
    var folderName: String? = null
}
