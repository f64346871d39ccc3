/*
 * ArrayList of coupon beans that adds typed overloads of contains, indexOf, lastIndexOf and
 * remove, and routes each Object version through an instanceof check to them. Any argument that is
 * not a MyOrder2CouponBean, null included, is reported as absent even if the list holds null:
 * contains gives false, the index methods give -1 and remove gives false.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class MyOrder2CouponListBean extends ArrayList<MyOrder2CouponBean> {
    public boolean contains(MyOrder2CouponBean bean) {
        return super.contains(bean);
    }

    @Override
    public final boolean contains(Object o) {
        // The cast makes Java pick the typed overload instead of calling this method again;
        // deleting that overload would make this method recurse.
        if((o instanceof MyOrder2CouponBean))
            return contains((MyOrder2CouponBean) o);
        else
            return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(MyOrder2CouponBean bean) {
        return super.indexOf(bean);
    }

    @Override
    public final int indexOf(Object o) {
        if((o instanceof MyOrder2CouponBean))
            return indexOf((MyOrder2CouponBean) o);
        else
            return -1;
    }

    public int lastIndexOf(MyOrder2CouponBean bean) {
        return super.lastIndexOf(bean);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if((o instanceof MyOrder2CouponBean))
            return lastIndexOf((MyOrder2CouponBean) o);
        else
            return -1;
    }

    public final MyOrder2CouponBean remove_2(int index) {
        return removeAt(index);
    }

    public boolean remove(MyOrder2CouponBean bean) {
        return super.remove(bean);
    }

    @Override
    public final boolean remove(Object o) {
        if((o instanceof MyOrder2CouponBean))
            return remove((MyOrder2CouponBean) o);
        else
            return false;
    }

    public MyOrder2CouponBean removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }

}
