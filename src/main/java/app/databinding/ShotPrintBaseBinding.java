/*
 * Keeps typed references to a container, four image views, a photo model view and two
 * relative-layout containers in public final fields. A subclass resolves the views from its layout
 * and passes nine of them in. The constructor hands binding setup to ViewDataBinding and then
 * assigns the fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ShotPrintBaseBinding extends ViewDataBinding {
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final android.widget.ImageView cancelImage;
    @NonNull
    public final android.widget.ImageView frameImage;
    @NonNull
    public final android.widget.ImageView frameImage2;
    @NonNull
    public final android.widget.ImageView rightImage;
    @NonNull
    public final stark.common.basic.view.PhotoModelView photoView;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout printLayout;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout printLayout2;

    // bottomLayout is accepted but not kept in a field
    public ShotPrintBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.ImageView cancelImage
        , android.widget.ImageView frameImage
        , android.widget.ImageView frameImage2
        , android.widget.ImageView rightImage
        , stark.common.basic.view.PhotoModelView photoView
        , stark.common.basic.view.container.StkRelativeLayout bottomLayout
        , stark.common.basic.view.container.StkRelativeLayout printLayout
        , stark.common.basic.view.container.StkRelativeLayout printLayout2
    ) {
        // ViewDataBinding must be set up before any field is assigned; Java requires the super
        // call first anyway.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.cancelImage = cancelImage;
        this.frameImage = frameImage;
        this.frameImage2 = frameImage2;
        this.rightImage = rightImage;
        this.photoView = photoView;
        // printLayout and printLayout2 come from the eighth and ninth arguments, so callers must
        // still pass a view in seventh place between photoView and printLayout.
        this.printLayout = printLayout;
        this.printLayout2 = printLayout2;
    }

}
