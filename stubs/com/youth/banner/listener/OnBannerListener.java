// Stand-in for Banner 1.4.x (com.youth.banner, not served by the registry): a tap on the image at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
