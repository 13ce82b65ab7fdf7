/*
 * Base for a binding that exposes no child views; it only forwards the component, root and
 * observable-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractContainerBinding extends ViewDataBinding {

    public AbstractContainerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
