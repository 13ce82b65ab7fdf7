package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the capture screen for subclasses: the camera view, the card frame with its
 * text, and the back, picture, start and flash buttons.
 */
public abstract class CameraBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.otaliastudios.cameraview.CameraView cameraView;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final android.widget.ImageView flashImage;
    @NonNull
    public final android.widget.ImageView frameImage;
    @NonNull
    public final android.widget.ImageView pictureImage;
    @NonNull
    public final android.widget.ImageView startImage;
    @NonNull
    public final android.widget.ImageView textImage;
    @NonNull
    public final stark.common.basic.view.container.StkLinearLayout frameLayout;

    public CameraBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.otaliastudios.cameraview.CameraView cameraView
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.ImageView backImage
        , android.widget.ImageView flashImage
        , android.widget.ImageView frameImage
        , android.widget.ImageView pictureImage
        , android.widget.ImageView startImage
        , android.widget.ImageView textImage
        , stark.common.basic.view.container.StkLinearLayout frameLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraView = cameraView;
        this.container = container;
        this.backImage = backImage;
        this.flashImage = flashImage;
        this.frameImage = frameImage;
        this.pictureImage = pictureImage;
        this.startImage = startImage;
        this.textImage = textImage;
        this.frameLayout = frameLayout;
    }

}
