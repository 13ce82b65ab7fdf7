/*
 * Keeps final references to one layout's container, a rounded image and two plain images, set once
 * by a subclass after it has resolved the views from the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractPrintLicenseBinding extends ViewDataBinding {

    public final StkRelativeLayout containerLayout;
    public final RoundImageView cardPosImage;
    public final ImageView cardBackImage;
    public final ImageView startImage;

    /**
     * The rounded image is typed RoundImageView, so the subclass must pass a view of that class;
     * the two other image parameters accept any ImageView.
     */
    public AbstractPrintLicenseBinding(Object bindingComponent, View root,
                                       int localFieldCount,
                                       StkRelativeLayout containerLayout,
                                       RoundImageView cardPosImage,
                                       ImageView cardBackImage,
                                       ImageView startImage) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.cardPosImage = cardPosImage;
        this.cardBackImage = cardBackImage;
        this.startImage = startImage;
    }

}
