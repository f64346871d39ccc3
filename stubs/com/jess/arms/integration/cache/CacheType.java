// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): what a Cache is for, with its size.
package com.jess.arms.integration.cache;

public enum CacheType {
    RETROFIT_SERVICE_CACHE(150), EXTRAS(500), ACTIVITY_CACHE(80), FRAGMENT_CACHE(80);

    final int maxSize;

    CacheType(int maxSize) {
        this.maxSize = maxSize;
    }
}
