/*
 * ArrayList of MyOrderCommonPayBean with typed overloads for contains, indexOf, lastIndexOf and
 * remove. The Object versions forward only arguments of that type, so for the list [a, null],
 * contains(null) is false and indexOf(null) is -1, where a plain ArrayList would give true and 1.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class MyOrderCommonPayBeanList extends ArrayList<MyOrderCommonPayBean> {
    public boolean contains(MyOrderCommonPayBean bean) {
        return super.contains(bean);
    }

    @Override
    public final boolean contains(Object o) {
        // Casting to the element type selects the typed overload; without that overload this call
        // would resolve back here and never return.
        if((o instanceof MyOrderCommonPayBean))
            return contains((MyOrderCommonPayBean) o);
        else
            return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(MyOrderCommonPayBean bean) {
        return super.indexOf(bean);
    }

    @Override
    public final int indexOf(Object o) {
        if((o instanceof MyOrderCommonPayBean))
            return indexOf((MyOrderCommonPayBean) o);
        else
            return -1;
    }

    public int lastIndexOf(MyOrderCommonPayBean bean) {
        return super.lastIndexOf(bean);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if((o instanceof MyOrderCommonPayBean))
            return lastIndexOf((MyOrderCommonPayBean) o);
        else
            return -1;
    }

    public final MyOrderCommonPayBean remove_2(int index) {
        return removeAt(index);
    }

    public boolean remove(MyOrderCommonPayBean bean) {
        return super.remove(bean);
    }

    @Override
    public final boolean remove(Object o) {
        if((o instanceof MyOrderCommonPayBean))
            return remove((MyOrderCommonPayBean) o);
        else
            return false;
    }

    /**
     * Called by remove_2, so both remove by position; size() likewise reaches super.size() through
     * getSize.
     */
    public MyOrderCommonPayBean removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }


}
