/*
 * Holds typed references to five views of one layout in public final fields: a container, two
 * rounded image views and two plain image views. A subclass finds the views and passes them in.
 * The constructor hands binding setup to ViewDataBinding and then keeps each view so callers can
 * reach it without a lookup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DriveCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final stark.common.basic.view.RoundImageView negativeImage;
    @NonNull
    public final stark.common.basic.view.RoundImageView positiveImage;
    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final android.widget.ImageView startImage;

    /**
     * Each view is stored exactly as passed, with no null or type check, so argument position
     * alone decides which field a view lands in.
     */
    public DriveCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , stark.common.basic.view.RoundImageView negativeImage
        , stark.common.basic.view.RoundImageView positiveImage
        , android.widget.ImageView backImage
        , android.widget.ImageView startImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.negativeImage = negativeImage;
        this.positiveImage = positiveImage;
        this.backImage = backImage;
        this.startImage = startImage;
    }

}
