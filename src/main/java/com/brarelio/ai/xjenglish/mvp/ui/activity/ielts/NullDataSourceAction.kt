/*
 * Supplier that always returns null, typed as a nullable Void.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

internal object NullDataSourceAction : Function0<Void?> {
  override fun invoke(): Void? = null
}
