// Stand-in for the media picker's loader (com.media.picker, not served): queries Android's
// MediaStore, newest first.
package com.media.picker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.media.picker.model.type.MediaType;
import com.valtaza.picselect.entity.SelectMediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaPicker {

    private MediaPicker() {
    }

    /** Every media file of the kind that MediaStore knows and that still exists; blocks, so call it off the main thread. */
    public static List<SelectMediaEntity> getMediaList(Context context, MediaType type) {
        List<SelectMediaEntity> list = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String name = cursor.getString(nameColumn);
                list.add(new SelectMediaEntity(path, name != null ? name : new File(path).getName()));
            }
        }
        return list;
    }
}
