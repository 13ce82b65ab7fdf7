/*
 * Binds a layout whose only tracked view is its root StkRelativeLayout. mapBindings collects just
 * that root, the constructor clears its tag and registers this binding on it, and invalidateAll
 * then schedules the first pass. With no variables or observed fields, executeBindings only resets
 * dirtyFlags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

public class ContainerBinding extends AbstractContainerBinding {

    public final StkRelativeLayout rootLayout;
    /**
     * Starts at -1, all bits set, until the constructor's invalidateAll narrows it to 1; zero
     * means no rebind is pending.
     */
    public long dirtyFlags = -1;

    public ContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for a single slot and passes no id table, so only the root view at slot
        // 0 is collected.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 1, null, null));
    }

    private ContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (StkRelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
