// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by the registry): the mark drawn under
// the titles, given the titles' bounds and the pager position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPositionDataProvide(List<Rect> titleBounds);
}
