// Stand-in for the camera library's listener (com.otaliastudios.cameraview): told of each picture.
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
