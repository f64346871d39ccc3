/*
 * Connects the RecyclerView field of IeltsJJAnsHisFragment to its view under a root view, and
 * clears it in unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

public class IeltsJJAnsHisFragment_ViewBinding implements Unbinder {
  private IeltsJJAnsHisFragment target;

  @UiThread
  public IeltsJJAnsHisFragment_ViewBinding(IeltsJJAnsHisFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IeltsJJAnsHisFragment target = this.target;
    // unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
