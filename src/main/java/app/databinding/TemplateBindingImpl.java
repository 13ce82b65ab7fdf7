/*
 * Builds a TemplateBinding from a view tree whose root is an StkNestedScrollView. mapBindings
 * places each id from viewIndexMap into its slot of a seven-slot array, and the root goes to slot
 * 0. The private constructor then casts the slots to the base types. Nothing is data-bound, so
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import shuffle.multile.printer.R;

public class TemplateBindingImpl extends TemplateBinding  {

    /**
     * Slot order follows this map, not the fields. R.id.adBanner is 3 and becomes adBanner,
     * R.id.tlTemp is 4 and R.id.vpTemp is 5.
     */
    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.tvTempRecord, 1);
        viewIndexMap.put(stark.common.basic.R.id.container, 2);
        viewIndexMap.put(R.id.adBanner, 3);
        viewIndexMap.put(R.id.tlTemp, 4);
        viewIndexMap.put(R.id.vpTemp, 5);
        viewIndexMap.put(R.id.container5, 6);
    }
    public final stark.common.basic.view.container.StkNestedScrollView root;

    public TemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexMap));
    }
    private TemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[3]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (stark.common.basic.view.container.StkViewPager) bindings[5]
            );
        this.root = (stark.common.basic.view.container.StkNestedScrollView) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flag to 1 and calling requestRebind schedules an executeBindings pass, which
        // here only resets the flag to 0.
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
    /**
     * Initialised to all ones, then replaced with 1 by the constructor's invalidateAll.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
