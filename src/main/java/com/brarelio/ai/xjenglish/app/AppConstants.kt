package com.brarelio.ai.xjenglish.app

/** Folder names under the app's storage root (see PathConfig) for files the screens write. */
object AppConstants {
    /** Pictures the user picked or took, copied before they are uploaded. */
    @JvmField
    val imageDir = PathConfig.rootDir + "/image/"
}
