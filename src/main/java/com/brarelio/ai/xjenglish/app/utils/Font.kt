/*
 * Lists font asset file names, each held in a mutable fontName property.
 */
package com.brarelio.ai.xjenglish.app.utils

enum class Font(var fontName : String) {
    transat_black("transat_black.ttf"),
    ptdin("PTDIN.ttf"),
    anton("Anton_Regular.ttf"),
    poppins_regular("Poppins-Regular.ttf"),
    poppins_medium("Poppins-Medium.ttf.ttf"),
    poppins_semibold("Poppins-SemiBold.ttf")
}
