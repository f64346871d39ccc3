/*
 * Assigns the given list of item fragments to the activity's package-visible fragments field,
 * replacing whatever list it held.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment;

import java.util.ArrayList;

public final class WordsListFragmentsBinder {

    public static void setFragments(WordsListActivity mActivity,ArrayList<WordsListItemFragment> fragments){
        mActivity.fragments = fragments;
    }
}
