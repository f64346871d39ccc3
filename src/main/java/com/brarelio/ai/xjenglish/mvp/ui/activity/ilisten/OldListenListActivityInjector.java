/*
 * Assigns the activity's package-private adapter and list fields from outside the class, which is
 * why it sits in the same package; each setter overwrites the field without any check.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;

import java.util.ArrayList;

public final class OldListenListActivityInjector {
    public static void setAdapter(OldListenListActivity target, ListenItemListAdapter value) {
        target.adapter = value;
    }

    public static void setListenBeans(OldListenListActivity target, ArrayList<ListenBean.ListeningsBean> value) {
        target.listenBeans = value;
    }
}
