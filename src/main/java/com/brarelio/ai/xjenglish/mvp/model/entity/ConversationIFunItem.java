/*
 * A ConversationItem subtype holding one IFunVideo, which stays null until setVideo is called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ConversationIFunItem extends ConversationItem {
    private IFunVideo video;//IFunVideo, 可以为空

    public final IFunVideo getVideo() {
        return video;
    }

    public final void setVideo(IFunVideo video) {
        this.video = video;
    }
}
