/*
 * Holds a single currentNote string, which is null until setCurrentNote stores a value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ListeningNoteInfoBean {

    private String currentNote;

    public String getCurrentNote() {
        return currentNote;
    }

    public void setCurrentNote(String currentNote) {
        this.currentNote = currentNote;
    }
}
