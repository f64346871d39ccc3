/*
 * Binds views from SetTagActivity's layout to that activity's fields by resource id, and clears
 * those fields again on unbind. The constructor looks up each id under source and stores the cast
 * view straight into the target's field. This means every id must exist in the layout and each
 * field must be reachable from this class. unbind works only once: it drops its target reference
 * first, then nulls each field, and any second call throws. The views fall into groups: a scroll
 * container with back images and action buttons, four time options, and nine level rows of five
 * views each.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

/**
 * 设置标签
 */
public class SetTagActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and later cleared; it becomes null after unbind, which is how
   * a repeated unbind is detected.
   */
  private SetTagActivity target;

  /**
   * Must run on the UI thread, as the annotation marks. If an id is missing from source, or a view
   * is not of the requested class, the lookup throws an IllegalStateException whose message
   * includes the quoted field description. Binding then stops part-way, with the earlier fields
   * already assigned.
   */
  @UiThread
  public SetTagActivity_ViewBinding(SetTagActivity target, View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    // Top-level controls: the scroll container, two back images and two action buttons. Each is
    // checked against the class given in the last argument.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.set_tag_scroll, "field 'mScrollView'", ScrollView.class);
    target.mImageViewNoBack = Utils.findRequiredViewAsType(source, R.id.set_tag__no_back, "field 'mImageViewNoBack'", ImageView.class);
    target.mButtonGoEvluation = Utils.findRequiredViewAsType(source, R.id.set_tag_go_evluation, "field 'mButtonGoEvluation'", Button.class);
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.set_tag_back, "field 'mImageViewBack'", ImageView.class);
    target.mButtonGoCourse = Utils.findRequiredViewAsType(source, R.id.set_tag_go_course, "field 'mButtonGoCourse'", Button.class);
    // Time-choice block: a description text, then four containers numbered 3, 6, 9 and 12. After
    // them come four radio buttons with the same numbers; a container and a button whose ids share
    // a number belong to the same option.
    target.mTimeDes = Utils.findRequiredViewAsType(source, R.id.set_tag_time_des, "field 'mTimeDes'", TextView.class);
    target.mSetTagTime3 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_3, "field 'mSetTagTime3'", LinearLayout.class);
    target.mSetTagTime6 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_6, "field 'mSetTagTime6'", LinearLayout.class);
    target.mSetTagTime9 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_9, "field 'mSetTagTime9'", LinearLayout.class);
    target.mSetTagTime12 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_12, "field 'mSetTagTime12'", LinearLayout.class);
    target.mRadioButton3 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_3_rb, "field 'mRadioButton3'", RadioButton.class);
    target.mRadioButton6 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_6_rb, "field 'mRadioButton6'", RadioButton.class);
    target.mRadioButton9 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_9_rb, "field 'mRadioButton9'", RadioButton.class);
    target.mRadioButton12 = Utils.findRequiredViewAsType(source, R.id.set_tag_time_12_rb, "field 'mRadioButton12'", RadioButton.class);
    // Text bound to the selection description id.
    target.mSelectDesc = Utils.findRequiredViewAsType(source, R.id.set_tag_select_desc, "field 'mSelectDesc'", TextView.class);
    // Nine level rows with ids numbered 1 to 9. Each row supplies five views, bound in the groups
    // that follow: container, title, plain view, tag image and number text. The same index across
    // the groups refers to one row.
    target.mSetTagLeve1 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve1, "field 'mSetTagLeve1'", RelativeLayout.class);
    target.mSetTagLeve2 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve2, "field 'mSetTagLeve2'", RelativeLayout.class);
    target.mSetTagLeve3 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve3, "field 'mSetTagLeve3'", RelativeLayout.class);
    target.mSetTagLeve4 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve4, "field 'mSetTagLeve4'", RelativeLayout.class);
    target.mSetTagLeve5 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve5, "field 'mSetTagLeve5'", RelativeLayout.class);
    target.mSetTagLeve6 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve6, "field 'mSetTagLeve6'", RelativeLayout.class);
    target.mSetTagLeve7 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve7, "field 'mSetTagLeve7'", RelativeLayout.class);
    target.mSetTagLeve8 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve8, "field 'mSetTagLeve8'", RelativeLayout.class);
    target.mSetTagLeve9 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve9, "field 'mSetTagLeve9'", RelativeLayout.class);
    target.mSetTagLevelTitle1 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve1_title, "field 'mSetTagLevelTitle1'", TextView.class);
    target.mSetTagLevelTitle2 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve2_title, "field 'mSetTagLevelTitle2'", TextView.class);
    target.mSetTagLevelTitle3 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve3_title, "field 'mSetTagLevelTitle3'", TextView.class);
    target.mSetTagLevelTitle4 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve4_title, "field 'mSetTagLevelTitle4'", TextView.class);
    target.mSetTagLevelTitle5 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve5_title, "field 'mSetTagLevelTitle5'", TextView.class);
    target.mSetTagLevelTitle6 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve6_title, "field 'mSetTagLevelTitle6'", TextView.class);
    target.mSetTagLevelTitle7 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve7_title, "field 'mSetTagLevelTitle7'", TextView.class);
    target.mSetTagLevelTitle8 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve8_title, "field 'mSetTagLevelTitle8'", TextView.class);
    target.mSetTagLevelTitle9 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve9_title, "field 'mSetTagLevelTitle9'", TextView.class);
    // These lookups use findRequiredView without a class, so the fields hold plain View objects.
    // No type check is made; only the view's presence is required.
    target.mView1 = Utils.findRequiredView(source, R.id.set_tag_leve1_view, "field 'mView1'");
    target.mView2 = Utils.findRequiredView(source, R.id.set_tag_leve2_view, "field 'mView2'");
    target.mView3 = Utils.findRequiredView(source, R.id.set_tag_leve3_view, "field 'mView3'");
    target.mView4 = Utils.findRequiredView(source, R.id.set_tag_leve4_view, "field 'mView4'");
    target.mView5 = Utils.findRequiredView(source, R.id.set_tag_leve5_view, "field 'mView5'");
    target.mView6 = Utils.findRequiredView(source, R.id.set_tag_leve6_view, "field 'mView6'");
    target.mView7 = Utils.findRequiredView(source, R.id.set_tag_leve7_view, "field 'mView7'");
    target.mView8 = Utils.findRequiredView(source, R.id.set_tag_leve8_view, "field 'mView8'");
    target.mView9 = Utils.findRequiredView(source, R.id.set_tag_leve9_view, "field 'mView9'");
    // Tag image for each of the nine rows, with the same numbering as the containers above.
    target.mSetTagLevelTag1 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve1_tag, "field 'mSetTagLevelTag1'", ImageView.class);
    target.mSetTagLevelTag2 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve2_tag, "field 'mSetTagLevelTag2'", ImageView.class);
    target.mSetTagLevelTag3 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve3_tag, "field 'mSetTagLevelTag3'", ImageView.class);
    target.mSetTagLevelTag4 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve4_tag, "field 'mSetTagLevelTag4'", ImageView.class);
    target.mSetTagLevelTag5 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve5_tag, "field 'mSetTagLevelTag5'", ImageView.class);
    target.mSetTagLevelTag6 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve6_tag, "field 'mSetTagLevelTag6'", ImageView.class);
    target.mSetTagLevelTag7 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve7_tag, "field 'mSetTagLevelTag7'", ImageView.class);
    target.mSetTagLevelTag8 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve8_tag, "field 'mSetTagLevelTag8'", ImageView.class);
    target.mSetTagLevelTag9 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve9_tag, "field 'mSetTagLevelTag9'", ImageView.class);
    // Number text for each row; mLevel9 is the last lookup, so a failure here leaves every other
    // field already set.
    target.mLevel1 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve1_number, "field 'mLevel1'", TextView.class);
    target.mLevel2 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve2_number, "field 'mLevel2'", TextView.class);
    target.mLevel3 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve3_number, "field 'mLevel3'", TextView.class);
    target.mLevel4 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve4_number, "field 'mLevel4'", TextView.class);
    target.mLevel5 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve5_number, "field 'mLevel5'", TextView.class);
    target.mLevel6 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve6_number, "field 'mLevel6'", TextView.class);
    target.mLevel7 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve7_number, "field 'mLevel7'", TextView.class);
    target.mLevel8 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve8_number, "field 'mLevel8'", TextView.class);
    target.mLevel9 = Utils.findRequiredViewAsType(source, R.id.set_tag_leve9_number, "field 'mLevel9'", TextView.class);
  }

  /**
   * Releases the activity's view references so they are not held after the view hierarchy is gone.
   * CallSuper requires any subclass that overrides this method to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first while the views are still nulled through this
    // reference.
    SetTagActivity target = this.target;
    // A call after a previous unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call even if
    // this one is interrupted.
    this.target = null;

    // Every field the constructor assigned is set back to null, in the same order. A field added
    // to the constructor needs a matching line here, or the activity keeps holding that view after
    // unbind.
    target.mScrollView = null;
    target.mImageViewNoBack = null;
    target.mButtonGoEvluation = null;
    target.mImageViewBack = null;
    target.mButtonGoCourse = null;
    target.mTimeDes = null;
    target.mSetTagTime3 = null;
    target.mSetTagTime6 = null;
    target.mSetTagTime9 = null;
    target.mSetTagTime12 = null;
    target.mRadioButton3 = null;
    target.mRadioButton6 = null;
    target.mRadioButton9 = null;
    target.mRadioButton12 = null;
    target.mSelectDesc = null;
    // The nine row containers, followed by their titles, plain views, tag images and number texts,
    // are cleared group by group, mirroring the lookup order.
    target.mSetTagLeve1 = null;
    target.mSetTagLeve2 = null;
    target.mSetTagLeve3 = null;
    target.mSetTagLeve4 = null;
    target.mSetTagLeve5 = null;
    target.mSetTagLeve6 = null;
    target.mSetTagLeve7 = null;
    target.mSetTagLeve8 = null;
    target.mSetTagLeve9 = null;
    target.mSetTagLevelTitle1 = null;
    target.mSetTagLevelTitle2 = null;
    target.mSetTagLevelTitle3 = null;
    target.mSetTagLevelTitle4 = null;
    target.mSetTagLevelTitle5 = null;
    target.mSetTagLevelTitle6 = null;
    target.mSetTagLevelTitle7 = null;
    target.mSetTagLevelTitle8 = null;
    target.mSetTagLevelTitle9 = null;
    target.mView1 = null;
    target.mView2 = null;
    target.mView3 = null;
    target.mView4 = null;
    target.mView5 = null;
    target.mView6 = null;
    target.mView7 = null;
    target.mView8 = null;
    target.mView9 = null;
    target.mSetTagLevelTag1 = null;
    target.mSetTagLevelTag2 = null;
    target.mSetTagLevelTag3 = null;
    target.mSetTagLevelTag4 = null;
    target.mSetTagLevelTag5 = null;
    target.mSetTagLevelTag6 = null;
    target.mSetTagLevelTag7 = null;
    target.mSetTagLevelTag8 = null;
    target.mSetTagLevelTag9 = null;
    // Last group; after this, the activity holds none of the views bound by the constructor.
    target.mLevel1 = null;
    target.mLevel2 = null;
    target.mLevel3 = null;
    target.mLevel4 = null;
    target.mLevel5 = null;
    target.mLevel6 = null;
    target.mLevel7 = null;
    target.mLevel8 = null;
    target.mLevel9 = null;
  }
}
