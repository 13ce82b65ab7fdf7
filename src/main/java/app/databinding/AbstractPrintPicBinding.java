/*
 * Exposes two relative-layout containers and four image buttons of one layout as final fields. A
 * subclass resolves them from the inflated root and passes them by position, so argument order is
 * what ties each view to its field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractPrintPicBinding extends ViewDataBinding {

    public final StkRelativeLayout containerLayout;
    public final StkRelativeLayout container5Layout;
    public final ImageView albumButton;
    public final ImageView backButton;
    public final ImageView puzzleButton;
    public final ImageView sizeButton;

    /**
     * The two StkRelativeLayout parameters and the four ImageView parameters each share a type, so
     * a mix-up within a group compiles and only shows at run time as the wrong view in a field.
     */
    public AbstractPrintPicBinding(Object bindingComponent, View root,
                                   int localFieldCount,
                                   StkRelativeLayout containerLayout,
                                   StkRelativeLayout container5Layout,
                                   ImageView albumButton,
                                   ImageView backButton,
                                   ImageView puzzleButton,
                                   ImageView sizeButton) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.container5Layout = container5Layout;
        this.albumButton = albumButton;
        this.backButton = backButton;
        this.puzzleButton = puzzleButton;
        this.sizeButton = sizeButton;
    }

}
