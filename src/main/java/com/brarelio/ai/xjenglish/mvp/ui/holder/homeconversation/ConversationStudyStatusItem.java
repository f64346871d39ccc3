/*
 * A ConversationItem that also carries one StudyStatusState, stored and returned by plain
 * accessors without copying or checks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation;

import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem;

public class ConversationStudyStatusItem extends ConversationItem {
    private StudyStatusState state;

    public final StudyStatusState getState() {
        return this.state;
    }

    public final void setState(StudyStatusState state) {
        this.state = state;
    }
}
