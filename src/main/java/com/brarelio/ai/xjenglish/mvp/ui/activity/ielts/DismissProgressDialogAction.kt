/*
 * A stateless no-argument callback that closes the shared progress dialog through
 * ProgressDialogHelper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal object DismissProgressDialogAction : Function0<Unit> {
  override fun invoke() {
    ProgressDialogHelper.dismissProgressDialog()
  }
}
