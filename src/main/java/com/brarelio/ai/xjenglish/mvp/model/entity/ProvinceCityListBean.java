/*
 * An ArrayList of ProvinceCityBean in which each Object-typed lookup or removal (contains,
 * indexOf, lastIndexOf, remove) first rejects arguments of any other type, null included. It
 * returns false or -1 for them, and hands a matching argument to a typed overload that calls
 * ArrayList. size goes through getSize to super.size, so it reports the usual element count.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

/** 省市列表 */
public final class ProvinceCityListBean extends ArrayList<ProvinceCityBean> {

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    public boolean contains(ProvinceCityBean element) {
        return super.contains(element);
    }

    // Object overloads only accept ProvinceCityBean elements
    @Override
    public final boolean contains(Object o) {
        // null fails the instanceof test, so a null element stored in the list can never be found
        // through contains.
        if (!(o instanceof ProvinceCityBean)) {
            return false;
        }
        return contains((ProvinceCityBean) o);
    }

    public int indexOf(ProvinceCityBean element) {
        return super.indexOf(element);
    }

    @Override
    public final int indexOf(Object o) {
        // Returns -1 before searching when the argument is not a ProvinceCityBean; otherwise it
        // gives the first matching position from ArrayList.
        if (!(o instanceof ProvinceCityBean)) {
            return -1;
        }
        return indexOf((ProvinceCityBean) o);
    }

    public int lastIndexOf(ProvinceCityBean element) {
        return super.lastIndexOf(element);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof ProvinceCityBean)) {
            return -1;
        }
        return lastIndexOf((ProvinceCityBean) o);
    }

    /**
     * Index-based removal that returns the removed element; remove_2 forwards to it, and an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public ProvinceCityBean removeAt(int index) {
        return super.remove(index);
    }

    public final ProvinceCityBean remove_2(int index) {
        return removeAt(index);
    }

    /**
     * Removes only the first equal element, so duplicates further on stay in the list.
     */
    public boolean remove(ProvinceCityBean element) {
        return super.remove(element);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof ProvinceCityBean)) {
            return false;
        }
        return remove((ProvinceCityBean) o);
    }
}
