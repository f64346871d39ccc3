/*
 * Generated binding that sets mImageViewBack in SpokenItemFollowActivity from the source view and
 * clears it on unbind. A second unbind throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class SpokenItemFollowActivity_ViewBinding implements Unbinder {
  private SpokenItemFollowActivity target;

  @UiThread
  public SpokenItemFollowActivity_ViewBinding(SpokenItemFollowActivity target, View source) {
    this.target = target;

    // Throws if the back icon id is absent or is not an ImageView, naming the field in the
    // message.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.follow_spoken_item_back, "field 'mImageViewBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpokenItemFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
  }
}
