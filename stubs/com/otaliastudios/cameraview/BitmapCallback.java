// Stand-in for the camera library's bitmap callback (com.otaliastudios.cameraview).
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
