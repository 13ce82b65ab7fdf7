/*
 * Exposes a layout's container and its recycler list as final fields, filled once by a subclass
 * that has resolved those views from the inflated root.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractListBinding extends ViewDataBinding {

    public final StkRelativeLayout containerLayout;
    public final StkRecycleView listView;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields to track; both views are
     * stored exactly as given.
     */
    public AbstractListBinding(Object bindingComponent, View root,
                               int localFieldCount,
                               StkRelativeLayout containerLayout,
                               StkRecycleView listView) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.listView = listView;
    }

}
