/*
 * Binds the words note activity's back image view and recycler view by looking them up in the
 * source view, then stores them on the activity; unbind clears both fields again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class WordsNoteActivity_ViewBinding implements Unbinder {
    private WordsNoteActivity target;
    @UiThread
    public WordsNoteActivity_ViewBinding(WordsNoteActivity target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_words_note_back, "field 'mImageView'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_words_note, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordsNoteActivity target = this.target;
        // A second unbind throws because the first one sets target to null; clearing the fields
        // stops the activity from holding on to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mRecyclerView = null;
    }
}
