/*
 * Builds a CropNameBinding from an inflated view tree whose root is a LinearLayout. mapBindings
 * collects the views into a three-slot array keyed by viewIndexMap, and the private constructor
 * casts each slot into its field. No variables or observable fields are bound, so a rebind only
 * clears mDirtyFlags: invalidateAll marks the binding dirty and requestRebind schedules that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import shuffle.multile.printer.R;

public class CropNameBindingImpl extends CropNameBinding  {

    /**
     * Maps each view id to its slot in the bindings array, with slot 0 kept for the root. For
     * example, R.id.tvCropName lands in bindings[1] and becomes tvCropName.
     */
    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.tvCropName, 1);
        viewIndexMap.put(R.id.crl, 2);
    }
    public final LinearLayout root;

    public CropNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size of 3 is the highest index, 2, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexMap));
    }
    private CropNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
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
