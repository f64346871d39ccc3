/*
 * Captures the generic type List<ButtonBean> so Gson can deserialize button arrays.
 */
package com.brarelio.ai.xjenglish.app

import com.google.gson.reflect.TypeToken
import com.brarelio.ai.xjenglish.mvp.model.entity.ButtonBean

internal class ButtonListTypeToken : TypeToken<List<ButtonBean>>()
