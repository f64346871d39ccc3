// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by the registry): the layout handed to
// refresh listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
