/*
 * Binds the activity's four view fields. The constructor finds each required view by id in source
 * and casts it to the field's type, and unbind clears the fields so the activity no longer holds
 * the views. The binding keeps its activity reference until unbind, and a second unbind call
 * throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class SpokenItemRoleChangeActivity_ViewBinding implements Unbinder {
  private SpokenItemRoleChangeActivity activity;

  @UiThread
  public SpokenItemRoleChangeActivity_ViewBinding(SpokenItemRoleChangeActivity activity,
      View source) {
    this.activity = activity;

    // findRequiredViewAsType fails when a view with the id is missing or of another type, and
    // names the field in its message.
    activity.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.spokenitem_rolechange_stop, "field 'mImageViewBack'", ImageView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.spokenitem_rolechange_recycler, "field 'mRecyclerView'", RecyclerView.class);
    activity.mImageViewMic = Utils.findRequiredViewAsType(source, R.id.spokenitem_rolechange_mic, "field 'mImageViewMic'", ImageView.class);
    activity.mTextView = Utils.findRequiredViewAsType(source, R.id.spokenitem_rolechange_text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpokenItemRoleChangeActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a repeated call hits the check above.
    this.activity = null;

    activity.mImageViewBack = null;
    activity.mRecyclerView = null;
    activity.mImageViewMic = null;
    activity.mTextView = null;
  }
}
