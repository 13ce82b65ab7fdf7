/*
 * Wraps a select-doc view tree whose root is an StkNestedScrollView. mapBindings collects six
 * identified views into a seven-slot array, and the private constructor casts them in
 * SelectDocBinding's parameter order. The binding has no variables, so its rebind cycle only
 * tracks a dirty flag through invalidateAll, hasPendingBindings and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import shuffle.multile.printer.R;

public class SelectDocBindingImpl extends SelectDocBinding  {

    /**
     * For example, R.id.rvSelDocList maps to 3, so bindings[3] is cast to StkRecycleView and
     * becomes rvSelDocList. Likewise, R.id.ivSelDocNoData maps to 4 for ivSelDocNoData.
     */
    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.ivSelDocBack, 1);
        viewIndexMap.put(stark.common.basic.R.id.container, 2);
        viewIndexMap.put(R.id.rvSelDocList, 3);
        viewIndexMap.put(R.id.ivSelDocNoData, 4);
        viewIndexMap.put(R.id.adBanner, 5);
        viewIndexMap.put(R.id.container5, 6);
    }
    public final stark.common.basic.view.container.StkNestedScrollView root;

    public SelectDocBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexMap));
    }
    private SelectDocBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[5]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (stark.common.basic.view.container.StkRecycleView) bindings[3]
            );
        this.root = (stark.common.basic.view.container.StkNestedScrollView) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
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
        // Reads the flag under the same lock that invalidateAll and executeBindings use. It gives
        // true from construction until the first executeBindings.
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
