// Stand-in for Banner 1.4.x (com.youth.banner, not served by the registry): indicator positions.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
