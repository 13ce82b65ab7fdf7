/*
 * Exposes the views of a list layout as final fields: a container, a back button, select and
 * delete buttons, a no-data image, a bottom layout, the recycler list and two text views. Each
 * field is assigned once in the constructor from the views a subclass resolved from the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractRecordBinding extends ViewDataBinding {

    public final StkRelativeLayout containerLayout;
    public final ImageView backButton;
    public final ImageView bottomDeleteButton;
    public final ImageView bottomSelectButton;
    public final ImageView noDataImage;
    public final StkRelativeLayout bottomLayout;
    public final StkRecycleView recordList;
    public final TextView bottomSelectText;
    public final TextView editText;

    /**
     * Nine views follow the three ViewDataBinding arguments; the four ImageView and two TextView
     * parameters sit in a fixed order that subclasses must match, because same-typed arguments can
     * be swapped without a compile error.
     */
    public AbstractRecordBinding(Object bindingComponent, View root, int localFieldCount,
                                 StkRelativeLayout containerLayout,
                                 ImageView backButton,
                                 ImageView bottomDeleteButton,
                                 ImageView bottomSelectButton,
                                 ImageView noDataImage,
                                 StkRelativeLayout bottomLayout,
                                 StkRecycleView recordList,
                                 TextView bottomSelectText,
                                 TextView editText) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.bottomDeleteButton = bottomDeleteButton;
        this.bottomSelectButton = bottomSelectButton;
        this.noDataImage = noDataImage;
        this.bottomLayout = bottomLayout;
        this.recordList = recordList;
        this.bottomSelectText = bottomSelectText;
        this.editText = editText;
    }

}
