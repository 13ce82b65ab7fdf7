/*
 * Keeps typed references to a container, a zoomable image view and two text views in public final
 * fields. A subclass finds the views and passes them in, and the constructor hands setup to
 * ViewDataBinding before storing each one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ShotResultBaseBinding extends ViewDataBinding {
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final com.valtaza.imgedit.view.imagezoom.ImageViewTouch imageView;
    @NonNull
    public final android.widget.TextView remakeText;
    @NonNull
    public final android.widget.TextView useText;

    public ShotResultBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , com.valtaza.imgedit.view.imagezoom.ImageViewTouch imageView
        , android.widget.TextView remakeText
        , android.widget.TextView useText
    ) {
        // The base setup runs first, as Java requires, then each view is stored unchecked in
        // parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.imageView = imageView;
        this.remakeText = remakeText;
        this.useText = useText;
    }

}
