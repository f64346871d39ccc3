/*
 * Binds seven view fields of recommend2evluationActivity by id: back and icon images, three text
 * views and two buttons. Each lookup requires the view to exist with the stated type, or it fails
 * with a message naming the field. unbind clears the target first and then nulls every field, so
 * it can succeed only once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class recommend2evluationActivity_ViewBinding implements Unbinder {
  private recommend2evluationActivity target;

  /**
   * Source is the root view that is searched. The binding is done here rather than on demand, so
   * the activity's fields are set as soon as this object exists.
   */
  @UiThread
  public recommend2evluationActivity_ViewBinding(recommend2evluationActivity target, View source) {
    this.target = target;

    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_back, "field 'mImageViewBack'", ImageView.class);
    target.mImageViewIco = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_ico, "field 'mImageViewIco'", ImageView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_desc, "field 'mTextViewDesc'", TextView.class);
    target.mTextViewShuoMing = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_shuoming, "field 'mTextViewShuoMing'", TextView.class);
    target.mTextViewTiShi = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_tishi, "field 'mTextViewTiShi'", TextView.class);
    target.mButtonEvluation = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_evluation, "field 'mButtonEvluation'", Button.class);
    target.mButtonFind = Utils.findRequiredViewAsType(source, R.id.recomm2evluation_find, "field 'mButtonFind'", Button.class);
  }

  /**
   * Overrides must call this method. A second call finds a null target and throws
   * IllegalStateException instead of nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    recommend2evluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBack = null;
    target.mImageViewIco = null;
    target.mTextViewDesc = null;
    target.mTextViewShuoMing = null;
    target.mTextViewTiShi = null;
    target.mButtonEvluation = null;
    target.mButtonFind = null;
  }
}
