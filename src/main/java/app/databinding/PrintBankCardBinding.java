/*
 * Binds a layout with a container, two rounded image views and two image views to the fields of
 * BankCardBaseBinding, plus its root as rootLayout. mapBindings fills six slots from the root
 * using sViewsWithIds, and the private constructor casts them and hands them on. No expressions
 * are bound, so only mDirtyFlags changes: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class PrintBankCardBinding extends BankCardBaseBinding  {

    /**
     * Slot 0 is the root, so the five mapped ids take slots 1 to 5, and mapBindings is asked for
     * 6.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintBankCardBack, 1);
        sViewsWithIds.put(stark.common.basic.R.id.container, 2);
        sViewsWithIds.put(R.id.ivCardPos, 3);
        sViewsWithIds.put(R.id.ivCardNeg, 4);
        sViewsWithIds.put(R.id.ivPrintBankCardStart, 5);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkLinearLayout rootLayout;

    public PrintBankCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private PrintBankCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivCardNeg (slot 4) becomes negativeImage and ivCardPos (slot 3) positiveImage, because
        // the base constructor takes the negative view before the positive one.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.RoundImageView) bindings[4]
            , (stark.common.basic.view.RoundImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.rootLayout = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then ties this binding to the root view so it
        // can be found from it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 after its all-ones initializer, so hasPendingBindings is true
        // until executeBindings clears it.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables: any id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // no bound expressions, only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
