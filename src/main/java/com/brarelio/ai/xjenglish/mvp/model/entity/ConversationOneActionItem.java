/*
 * A ConversationItem subtype wrapping one OneActionHomeItem, which stays null until setOneAction
 * is called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ConversationOneActionItem extends ConversationItem {
    private OneActionHomeItem oneAction;

    public final OneActionHomeItem getOneAction() {
        return oneAction;
    }

    public final void setOneAction(OneActionHomeItem oneAction) {
        this.oneAction = oneAction;
    }
}
