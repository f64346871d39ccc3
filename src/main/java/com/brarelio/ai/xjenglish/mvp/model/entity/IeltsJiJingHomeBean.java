/*
 * Serializable holder of a list of IeltsPractiseQuestion entries. Serializing the bean requires
 * each non-null entry to be Serializable, or NotSerializableException is thrown.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class IeltsJiJingHomeBean implements Serializable {
    private ArrayList<IeltsPractiseQuestion> themeInfo;

    public final ArrayList<IeltsPractiseQuestion> getThemeInfo() {
        return themeInfo;
    }

    public final void setThemeInfo(ArrayList<IeltsPractiseQuestion> themeInfo) {
        this.themeInfo = themeInfo;
    }


}
