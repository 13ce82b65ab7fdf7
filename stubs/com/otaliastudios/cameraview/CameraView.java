// Stand-in for the camera library's preview view (com.otaliastudios.cameraview). The camera is a
// device: this view shows a plain preview surface, and a picture is a bitmap of what it shows.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Flash;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private Flash flash = Flash.OFF;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The camera opens while the owner is resumed; a stand-in preview has no camera to open. */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /** Draws what the view shows into a bitmap and hands it to the listeners on the main thread. */
    public void takePicture() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        final PictureResult result = new PictureResult(bitmap);
        post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(result);
                }
            }
        });
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }
}
