/*
 * Defines a no-argument callback that does nothing when invoked.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

object EmptyJumpAction : ()-> Unit {
    override fun invoke() {

    }

}
