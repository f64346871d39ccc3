// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): follows the device rotation
// for a player; screen rotation is not rebuilt, so there is no sensor listener to release.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
    public void releaseListener() {
    }
}
