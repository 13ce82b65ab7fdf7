/*
 * Binds a layout holding a camera view, a linear frame container and several image views to typed
 * fields, with no bound expressions. The public constructor has mapBindings walk the view tree
 * into a ten-slot array keyed by sViewsWithIds. The private constructor casts each slot, passes it
 * to CameraBaseBinding and keeps slot 0 as rootLayout. mDirtyFlags is the only state that changes
 * afterwards: invalidateAll sets it and schedules a rebind, hasPendingBindings reads it, and
 * executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class CameraShotBinding extends CameraBaseBinding  {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root view, so
     * the numbers here start at 1.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cameraView, 1);
        sViewsWithIds.put(R.id.llShotFrame, 2);
        sViewsWithIds.put(R.id.ivShotFrame, 3);
        sViewsWithIds.put(R.id.ivShotText, 4);
        sViewsWithIds.put(R.id.ivShotBack, 5);
        sViewsWithIds.put(stark.common.basic.R.id.container, 6);
        sViewsWithIds.put(R.id.ivShotPicture, 7);
        sViewsWithIds.put(R.id.ivShotStart, 8);
        sViewsWithIds.put(R.id.ivShotFlash, 9);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout rootLayout;

    public CameraShotBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the highest slot used (9) plus one for the root; a new id with a higher
        // slot would need this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private CameraShotBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the CameraBaseBinding parameter order, not slot order, and a view whose
        // class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.otaliastudios.cameraview.CameraView) bindings[1]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (stark.common.basic.view.container.StkLinearLayout) bindings[2]
            );
        this.rootLayout = (stark.common.basic.view.container.StkRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, so after this call it is
        // 0x1 and hasPendingBindings stays true until the first executeBindings.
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

    /**
     * The layout declares no variables, so any id is accepted, nothing is stored and true is
     * returned.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
