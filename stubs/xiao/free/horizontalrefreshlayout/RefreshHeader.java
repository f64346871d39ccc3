// Stand-in for HorizontalRefreshLayout (xiao.free.horizontalrefreshlayout, not served by the registry): the view
// shown at the pulled edge while refreshing.
package xiao.free.horizontalrefreshlayout;

import android.content.Context;
import android.view.View;

public interface RefreshHeader {
    View getView(Context context);
}
