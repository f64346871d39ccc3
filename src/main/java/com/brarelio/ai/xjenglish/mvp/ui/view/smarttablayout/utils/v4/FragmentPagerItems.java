/*
 * Holds the ordered pages of a FragmentPagerItemAdapter as an ArrayList, together with the Context
 * the adapter uses to instantiate fragments. Creator, obtained from with, appends pages in tab
 * order and returns the list it filled. The shared position key lets a created fragment read its
 * page index back from its arguments.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/** The pages of a {@link FragmentPagerItemAdapter}, built with {@link #with(Context)}. */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    /**
     * Written by FragmentPagerItem.instantiate and read by getPosition; both sides must use this
     * one constant.
     */
    static final String KEY_POSITION = "FragmentPagerItem:Position";

    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The page position a fragment of this adapter was created for. */
    public static int getPosition(Bundle args) {
        // Null arguments give 0, and so does a bundle without the key because Bundle.getInt
        // defaults to 0, so page 0 and an unknown position look the same.
        return args != null ? args.getInt(KEY_POSITION) : 0;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {

        private final FragmentPagerItems items;

        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            // Gives each page its own empty Bundle rather than null.
            return add(FragmentPagerItem.of(title, clazz, new Bundle()));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(title, clazz, args));
        }

        public Creator add(FragmentPagerItem item) {
            items.add(item);
            return this;
        }

        /**
         * Returns the same list on every call, so pages added after create still appear in it.
         */
        public FragmentPagerItems create() {
            return items;
        }

        public FragmentPagerItems build() {
            return create();
        }
    }
}
