// Stand-in for HorizontalRefreshLayout (xiao.free.horizontalrefreshlayout, not served by the registry): a spinning
// progress circle as edge header.
package xiao.free.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import xiao.free.horizontalrefreshlayout.RefreshHeader;

public class LoadingRefreshHeader implements RefreshHeader {
    public LoadingRefreshHeader(Context context) {
    }

    @Override
    public View getView(Context context) {
        return new ProgressBar(context);
    }
}
