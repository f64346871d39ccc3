/*
 * ArrayList of ALevelMenuBean whose Object-typed lookup and removal methods first check the
 * argument's type, then forward to typed overloads that call the ArrayList versions.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.ArrayList;

public final class ALevelMenuListBean extends ArrayList<ALevelMenuBean> {
    public boolean contains(ALevelMenuBean o) {
        return super.contains(o);
    }

    @Override
    public final boolean contains(Object o) {
        // A null argument also fails instanceof, so contains(null) is false even if the list holds
        // null entries.
        if (!(o instanceof ALevelMenuBean)) {
            return false;
        }
        // The cast makes this bind to the typed overload; without it the call would resolve to
        // this same method and recurse.
        return contains((ALevelMenuBean) o);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(ALevelMenuBean o) {
        return super.indexOf(o);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof ALevelMenuBean)) {
            return -1;
        }
        return indexOf((ALevelMenuBean) o);
    }

    public int lastIndexOf(ALevelMenuBean o) {
        return super.lastIndexOf(o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof ALevelMenuBean)) {
            return -1;
        }
        return lastIndexOf((ALevelMenuBean) o);
    }

    public final ALevelMenuBean removeByIndex(int index) {
        // Goes through removeAt to super.remove(int), which returns the removed element and throws
        // IndexOutOfBoundsException for an index outside 0 to size-1.
        return this.removeAt(index);
    }

    public boolean remove(ALevelMenuBean o) {
        return super.remove(o);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof ALevelMenuBean)) {
            return false;
        }
        return remove((ALevelMenuBean) o);
    }

    public ALevelMenuBean removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        // Same count as ArrayList.size, routed through getSize.
        return getSize();
    }
}
