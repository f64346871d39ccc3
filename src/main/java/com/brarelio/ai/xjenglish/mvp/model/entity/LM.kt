/*
 * Holds one optional text value, null until a caller assigns it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

class LM(var text: String? = null)
