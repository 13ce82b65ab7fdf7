/*
 * Binds a layout holding a photo model view, two print containers, two frame images, a bottom bar
 * and two image views to typed fields, with no bound expressions. mapBindings fills a ten-slot
 * array from the root using sViewsWithIds. The private constructor casts the slots for
 * ShotPrintBaseBinding and keeps slot 0 as rootLayout. invalidateAll sets mDirtyFlags and queues a
 * rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class ShotPrintBinding extends ShotPrintBaseBinding  {

    /**
     * Ids take slots 1 to 9 in listing order; slot 0 is the root.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.myPmView, 1);
        sViewsWithIds.put(R.id.rlShotPrintImg, 2);
        sViewsWithIds.put(R.id.rlShotPrintImg2, 3);
        sViewsWithIds.put(R.id.ivShotPrintFrame, 4);
        sViewsWithIds.put(R.id.ivShotPrintFrame2, 5);
        sViewsWithIds.put(stark.common.basic.R.id.container, 6);
        sViewsWithIds.put(R.id.rlShotPrintBottom, 7);
        sViewsWithIds.put(R.id.ivShotPrintCancel, 8);
        sViewsWithIds.put(R.id.ivShotPrintRight, 9);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout rootLayout;

    public ShotPrintBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the highest slot, 9, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ShotPrintBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (rlShotPrintBottom) is passed as the base's bottomLayout argument, so neither
        // this class nor its base gives a field for it. Slots 2 and 3 become printLayout and
        // printLayout2.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (stark.common.basic.view.PhotoModelView) bindings[1]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[7]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            );
        this.rootLayout = (stark.common.basic.view.container.StkRelativeLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags drops from all ones to 0x1 here, so hasPendingBindings is true until the
        // first executeBindings.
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
        // Reading under the same lock as invalidateAll and executeBindings keeps the check from
        // seeing a half-finished update on another thread.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id yields true and the value is dropped.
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
