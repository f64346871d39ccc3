/*
 * Names three writing composition modes; the enum carries no behaviour of its own.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing;

public enum WritingCompositionMode {
        LAZYMODE,
        NORMALMODE,
        TESTMODE

}
