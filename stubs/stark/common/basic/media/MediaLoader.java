// Stand-in for the app framework's media loader: queries the device's MediaStore.
package stark.common.basic.media;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class MediaLoader {

    private MediaLoader() {
    }

    /** Documents of the given MIME types in MediaStore, newest first. */
    public static List<MediaInfo> loadDoc(List<String> mimeTypes) {
        List<MediaInfo> result = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < mimeTypes.size(); i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.MIME_TYPE).append("=?");
        }
        String[] args = mimeTypes.toArray(new String[0]);
        try (Cursor cursor = Utils.getApp().getContentResolver().query(contentUri, projection,
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                // MediaStore keeps seconds.
                long modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000L;
                String uri = ContentUris.withAppendedId(contentUri, id).toString();
                result.add(new MediaInfo(uri, name, size, modified));
            }
        }
        return result;
    }
}
