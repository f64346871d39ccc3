/*
 * An ArrayList of ProvinceCityAreaBean whose Object-typed contains, indexOf, lastIndexOf and
 * remove check the argument's type first. A matching argument goes through a typed overload to the
 * ArrayList method. Any other argument, null included, gets false or -1 without a search, because
 * null fails instanceof.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

/**
 * 省市区列表bean
 */
public final class ProvinceCityAreaListBean extends ArrayList<ProvinceCityAreaBean> {

    public int getSize() {
        return super.size();
    }

    /**
     * Routes through getSize back to super.size, so the reported size is the plain ArrayList
     * count.
     */
    @Override
    public final int size() {
        return getSize();
    }

    public boolean contains(ProvinceCityAreaBean element) {
        return super.contains(element);
    }

    // Object overloads only accept ProvinceCityAreaBean elements
    @Override
    public final boolean contains(Object o) {
        // Because instanceof rejects null, contains(null) returns false even when the list holds a
        // null element.
        if (!(o instanceof ProvinceCityAreaBean)) {
            return false;
        }
        return contains((ProvinceCityAreaBean) o);
    }

    public int indexOf(ProvinceCityAreaBean element) {
        return super.indexOf(element);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof ProvinceCityAreaBean)) {
            return -1;
        }
        return indexOf((ProvinceCityAreaBean) o);
    }

    public int lastIndexOf(ProvinceCityAreaBean element) {
        return super.lastIndexOf(element);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof ProvinceCityAreaBean)) {
            return -1;
        }
        return lastIndexOf((ProvinceCityAreaBean) o);
    }

    /**
     * Removes by position and returns the removed element; an index outside 0 to size minus 1
     * throws IndexOutOfBoundsException from ArrayList.
     */
    public ProvinceCityAreaBean removeAt(int index) {
        return super.remove(index);
    }

    /**
     * Same as removeAt, a second name for removal by index.
     */
    public final ProvinceCityAreaBean remove_2(int index) {
        return removeAt(index);
    }

    /**
     * Removes only the first element equal to the argument and reports whether one was found.
     */
    public boolean remove(ProvinceCityAreaBean element) {
        return super.remove(element);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof ProvinceCityAreaBean)) {
            return false;
        }
        return remove((ProvinceCityAreaBean) o);
    }
}
