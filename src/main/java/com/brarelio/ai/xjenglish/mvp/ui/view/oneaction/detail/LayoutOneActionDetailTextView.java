/*
 * Shows the item's text in a single TextView from its own layout; it holds no player or other
 * resource, so release is empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionInfo;

public class LayoutOneActionDetailTextView extends LayoutOneActionDetailMixedView {

    public LayoutOneActionDetailTextView(Context context) {
        this(context, null);
    }

    public LayoutOneActionDetailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutOneActionDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * createView uses this for the text type and for every fallback from resolveType.
     */
    public static LayoutOneActionDetailTextView create(Context context) {
        return new LayoutOneActionDetailTextView(context);
    }

    public static int getResourceID()
    {
        return R.layout.item_one_action_detail_text;
    }

    @Override
    public void release() {
    }

    /**
     * Attaching the layout to this view as root lets setView find content_text by id.
     */
    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(getResourceID(), this, true);
    }

    @Override
    public void setView(OneActionInfo info) {
        // The lookup depends on inflateView having run in the constructor.
        TextView contendView = (TextView) findViewById(R.id.content_text);

        contendView.setText(info.getText());

    }
}
