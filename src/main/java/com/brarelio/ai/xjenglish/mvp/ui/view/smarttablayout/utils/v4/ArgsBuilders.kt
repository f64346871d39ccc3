package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4

/** Callers name the fragment argument builder [Bundler] under these names too. */
typealias FragmentArgsBuilder = Bundler

typealias ArgsBuilder = Bundler
