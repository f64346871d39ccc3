/*
 * Writes a given presenter straight into a RedBookBaseFragment's presenter field through one
 * static helper; nothing else is kept.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import com.jess.arms.mvp.IPresenter;

/**
 * 为 RedBookBaseFragment 设置 Presenter
 */
public final class RedBookPresenterInjector<P extends IPresenter> {

  public static <P extends IPresenter> void injectPresenter(RedBookBaseFragment<P> fragment,
      P presenter) {
    fragment.presenter = presenter;
  }
}
