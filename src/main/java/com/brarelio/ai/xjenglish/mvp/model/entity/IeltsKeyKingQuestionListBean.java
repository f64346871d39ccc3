/*
 * Serializable summary of one question set: its name, picture reference, set ID and topic count,
 * all stored and returned unchanged.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsKeyKingQuestionListBean implements Serializable{

    private String name;
    private String profilePic;
    /**
     * setId and topicsCount are Integer objects, null until set. Compare them with equals, because
     * == on Integer compares references for values outside the small cached range.
     */
    private Integer setId;
    private Integer topicsCount;

    public final String getName() {
        return name;
    }

    public final String getProfilePic() {
        return profilePic;
    }

    public final Integer getSetId() {
        return setId;
    }

    public final Integer getTopicsCount() {
        return topicsCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public final void setSetId(Integer setId) {
        this.setId = setId;
    }

    public final void setTopicsCount(Integer topicsCount) {
        this.topicsCount = topicsCount;
    }


}
