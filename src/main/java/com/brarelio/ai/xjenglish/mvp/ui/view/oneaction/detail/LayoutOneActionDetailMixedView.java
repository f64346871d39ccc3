/*
 * Base class for detail blocks built from a OneActionInfo. resolveType reads the prefix of the
 * item's file type and maps it to a Type constant, falling back to text. createView constructs the
 * matching subclass, which the caller then fills through setView.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionInfo;

public abstract class LayoutOneActionDetailMixedView  extends LayoutOneActionDetailView {

    public enum Type {
        text,
        image,
        audio,
        video,;

        /**
         * A linear search by ordinal: 0 gives text and 3 gives video, while any value outside 0 to
         * 3, such as -1 or 4, returns null.
         */
        public static Type getType(final int i) {
            for (Type type : Type.values()) {
                if (type.ordinal() == i) {
                    return type;
                }
            }
            return null;
        }
    }

    public LayoutOneActionDetailMixedView(Context context) {
        super(context, null);
    }

    public LayoutOneActionDetailMixedView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LayoutOneActionDetailMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A missing, empty or slash-less file type falls back to text. Otherwise the part before the
     * first "/" must match a constant name exactly, case included. For example, "image/png" gives
     * image, while an unknown prefix also falls back to text.
     */
    public static Type resolveType(OneActionInfo info) {

        if (info == null || TextUtils.isEmpty(info.getFileType()) || !info.getFileType().contains("/")) {
            // A null info is logged as the string null.
            Log.d("OneActionDetailView", "OneActionInfo type error:" + info + ". Make default textView.");
            return Type.text;
        }

        try {
            // Only the first segment is used; "/png" yields an empty name, which valueOf rejects,
            // so it also falls back to text.
            return Type.valueOf(info.getFileType().split("/")[0]);
        } catch (IllegalArgumentException e) {
            Log.d("OneActionDetailView", "OneActionInfo type unknown:" + info + ". Make default textView.");
            return Type.text;
        }
    }

    /**
     * Only constructs the view; it stays empty until setView is called with the same info.
     */
    public static LayoutOneActionDetailMixedView createView(Context context, OneActionInfo info) {

        switch (resolveType(info)) {
            case text:
                return LayoutOneActionDetailTextView.create(context);
            case image:
                return LayoutOneActionDetailImageView.create(context);
            case audio:
                return LayoutOneActionDetailAudioView.create(context);
            case video:
                return LayoutOneActionDetailVideoView.create(context);
            default:
                return LayoutOneActionDetailTextView.create(context);
        }
    }

    /**
     * Each subclass looks up its children in the already inflated layout here and fills them from
     * info.
     */
    public abstract void setView(OneActionInfo info);
}
