// Stand-in for the camera library's picture (com.otaliastudios.cameraview): holds the bitmap that
// the stand-in CameraView drew.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public class PictureResult {
    private final Bitmap bitmap;

    PictureResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void toBitmap(BitmapCallback callback) {
        callback.onBitmapReady(bitmap);
    }
}
