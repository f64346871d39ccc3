package com.brarelio.ai.xjenglish.app.utils.transformation

/** The blur of app.utils.glide under the package the course detail screen imports. */
typealias BlurTransformation = com.brarelio.ai.xjenglish.app.utils.glide.BlurTransformation
