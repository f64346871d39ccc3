package com.brarelio.ai.xjenglish.app.utils.image

/** The blur of [com.brarelio.ai.xjenglish.app.utils.glide.BlurTransformation] under the package a live dialog imports. */
class BlurTransformation @JvmOverloads constructor(radius: Int = 25, sampling: Int = 1) :
    com.brarelio.ai.xjenglish.app.utils.glide.BlurTransformation(radius, sampling)
