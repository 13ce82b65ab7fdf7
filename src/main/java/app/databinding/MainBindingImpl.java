/*
 * Binds the main layout, whose root is an StkLinearLayout, by collecting five identified views
 * plus the root with mapBindings and casting them into the MainBinding fields. The class has no
 * variables, so its binding cycle is only flag bookkeeping. invalidateAll marks the binding dirty
 * and schedules a rebind, hasPendingBindings reports the flag, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import shuffle.multile.printer.R;

public class MainBindingImpl extends MainBinding  {

    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.fragContent, 1);
        viewIndexMap.put(stark.common.basic.R.id.container, 2);
        viewIndexMap.put(R.id.ivPrint, 3);
        viewIndexMap.put(R.id.ivTemp, 4);
        viewIndexMap.put(R.id.ivMy, 5);
    }
    public final stark.common.basic.view.container.StkLinearLayout root;

    public MainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }
    private MainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which never reports a change because
        // nothing is observed.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.container.StkFrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Slot 0 holds the root view given to mapBindings. This cast throws ClassCastException if
        // that root is not an StkLinearLayout.
        this.root = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        this.root.setTag(null);
        // setRootTag stores this binding on the root view so it can be retrieved from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
