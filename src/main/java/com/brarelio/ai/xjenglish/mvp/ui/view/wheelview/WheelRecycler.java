/*
 * Keeps detached wheel item views for reuse in two lazily created lists. One holds views at real
 * item positions, the other views that fell outside the item range on a non-cyclic wheel.
 * recycleItems strips invalid children from a layout into these caches, and the two getters hand
 * cached views back oldest first, or null when a list is empty or absent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {

    private WheelView wheelView;

    private List<View> cachedItems;
    private List<View> cachedTextItems;

    public WheelRecycler(WheelView wheel) {
        wheelView = wheel;
    }

    private View removeFirstView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }

    /**
     * Creates the list on first use, so callers must store the returned reference.
     */
    private List<View> addToList(View view, List<View> list) {
        ((list == null) ? list = new LinkedList<>() : list).add(view);
        return list;
    }

    private void recycleView(View view, int index) {
    	int count = wheelView.getViewAdapter().getItemsCount();
    	int actualIndex;
    	if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
    		cachedTextItems = addToList(view, cachedTextItems);
    	} else {
    		while (index < 0) {
	            index = count + index;
    		}
    		actualIndex = index % count;
	        cachedItems = addToList(view, cachedItems);
    	}
    }

    /**
     * Walks the children while index tracks each child's item position; after a removal i is not
     * advanced because the next child slides into slot i. Example: index 5, children 5 to 8, only
     * 7 and 8 valid: 5 and 6 both leave from slot 0, so the method returns 7 as the new first
     * index.
     */
    public int recycleItems(LinearLayout layout, int index,
            ItemChecker checker) {
    	int newIndex = index;
        for (int i = 0; i < layout.getChildCount();) {
            if (!checker.isValid(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item removed, shift the first index
                    newIndex ++;
                }
            } else {
                i++;
            }
            index++;
        }
        return newIndex;
    }

    public View getCachedItem() {
    	return removeFirstView(cachedItems);
    }

    public View getCachedTextItem() {
    	return removeFirstView(cachedTextItems);
    }

    public void clearCache() {
        if (cachedItems != null) {
            cachedItems.clear();
        }
        if (cachedTextItems != null) {
        	cachedTextItems.clear();
        }
    }
}
