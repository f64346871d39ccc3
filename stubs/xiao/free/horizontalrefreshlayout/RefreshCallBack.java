// Stand-in for HorizontalRefreshLayout (xiao.free.horizontalrefreshlayout, not served by the registry): called when
// the content is pulled past its left or right edge.
package xiao.free.horizontalrefreshlayout;

public interface RefreshCallBack {
    void onLeftRefreshing();

    void onRightRefreshing();
}
