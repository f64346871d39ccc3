/*
 * Resolves a media content URI to a file path by querying its provider for the DATA column and
 * reading only the first row.
 */
package com.tencent.liteav.demo.trtc.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utils {
    /** The file path of a media content uri, or null when the provider has none. */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Video.Media.DATA};
        // The provider may return no cursor at all, which also gives null.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // A cursor without the DATA column, or with no rows, gives null.
            if (column < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column);
        } finally {
            cursor.close();
        }
    }
}
