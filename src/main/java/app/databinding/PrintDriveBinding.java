/*
 * Binds a layout with a container, two rounded image views and two image views to the fields of
 * DriveCardBaseBinding, plus its root as rootLayout. mapBindings fills six slots from the root
 * using sViewsWithIds, and the private constructor casts them and hands them on. No expressions
 * are bound, so only mDirtyFlags changes: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class PrintDriveBinding extends DriveCardBaseBinding  {

    /**
     * Slot 0 belongs to the root, so these five ids take slots 1 to 5, matching the count of 6
     * passed to mapBindings.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintDriveBack, 1);
        sViewsWithIds.put(stark.common.basic.R.id.container, 2);
        sViewsWithIds.put(R.id.ivCardPos, 3);
        sViewsWithIds.put(R.id.ivCardNeg, 4);
        sViewsWithIds.put(R.id.ivPrintDriveStart, 5);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkLinearLayout rootLayout;

    public PrintDriveBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private PrintDriveBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (ivCardNeg) goes to negativeImage and slot 3 (ivCardPos) to positiveImage, since
        // the base constructor lists the negative view first.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.RoundImageView) bindings[4]
            , (stark.common.basic.view.RoundImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.rootLayout = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root so it can
        // be retrieved from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; this call lowers it to
        // 0x1 and queues a rebind.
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
        // No variables are declared, so this reports success for every id without storing
        // anything.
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
