package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context

/** Written from its one caller (ShowLongPicActivity): built with the activity and shown. */
class NineTestDialog(context: Context) : Dialog(context)
