/*
 * Creates a PreviewBinding from a view tree whose root is a LinearLayout. mapBindings fills a
 * seven-slot array from viewIndexMap, and the private constructor hands the cast views to
 * PreviewBinding in its parameter order. Nothing is data-bound, so each rebind only resets
 * mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import shuffle.multile.printer.R;

public class PreviewBindingImpl extends PreviewBinding  {

    /**
     * The width and height labels sit in slots 3 and 4. They are passed below in reverse,
     * tvPreviewHeight first from bindings[4], because the base constructor lists height before
     * width.
     */
    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.ivPreviewBack, 1);
        viewIndexMap.put(stark.common.basic.R.id.container, 2);
        viewIndexMap.put(R.id.tvPreviewWidth, 3);
        viewIndexMap.put(R.id.tvPreviewHeight, 4);
        viewIndexMap.put(R.id.ivPreviewIcon, 5);
        viewIndexMap.put(R.id.ivPreviewConfirm, 6);
    }
    public final LinearLayout root;

    public PreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexMap));
    }
    private PreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, so the fields and root tag are in place before a rebind is
        // scheduled. It also replaces the all-ones starting value of mDirtyFlags with 1.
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
