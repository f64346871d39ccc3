/*
 * Shows the fragment's load-error view on the UI thread for a failed home page load, whatever the
 * throwable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class MainPageErrorHandler(
    private val fragment: HomeFragment3,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CommonUtils.runOnUiThread(fragment.context) {
            fragment.showLoadError()
        }
    }
}
