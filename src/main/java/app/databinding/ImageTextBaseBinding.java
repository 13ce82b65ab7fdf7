/*
 * Keeps typed references to a container, four image views and a label text view in public final
 * fields. The constructor forwards the binding component, root, field count and all six views to
 * ActivityTempDetailsBinding, then stores each view in this class's own fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends flc.ast.databinding.ActivityTempDetailsBinding {
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final android.widget.ImageView leftImage;
    @NonNull
    public final android.widget.ImageView rightImage;
    @NonNull
    public final android.widget.ImageView topImage;
    @NonNull
    public final android.widget.ImageView bottomImage;
    @NonNull
    public final android.widget.TextView labelText;

    /**
     * Callers must pass the views in this parameter order, which is the same order forwarded to
     * the superclass; swapping two ImageView arguments still compiles but binds the wrong views.
     */
    public ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.ImageView leftImage
        , android.widget.ImageView rightImage
        , android.widget.ImageView topImage
        , android.widget.ImageView bottomImage
        , android.widget.TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount, container, leftImage, rightImage, topImage, bottomImage, labelText);
        this.container = container;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.labelText = labelText;
    }

}
