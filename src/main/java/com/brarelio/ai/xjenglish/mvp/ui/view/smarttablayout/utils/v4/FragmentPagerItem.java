package com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** One page of a {@link FragmentPagerItemAdapter}: its title, fragment class and arguments. */
public class FragmentPagerItem {

    private CharSequence title;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    public CharSequence getTitle() {
        return title;
    }

    /** Renames the tab; the tab strip shows it once it is bound again. */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Fragment instantiate(Context context, int position) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putInt(FragmentPagerItems.KEY_POSITION, position);
        return Fragment.instantiate(context, className, bundle);
    }
}
