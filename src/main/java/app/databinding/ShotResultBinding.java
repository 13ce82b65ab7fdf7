/*
 * Binds a layout with a container, a zoomable image view and two text views to typed fields, with
 * no bound expressions. mapBindings fills five slots from the root using sViewsWithIds. The
 * private constructor casts them for ShotResultBaseBinding and keeps slot 0, a StkLinearLayout, as
 * rootLayout. invalidateAll sets mDirtyFlags and queues a rebind, hasPendingBindings reads it, and
 * executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import stark.common.basic.R;

public class ShotResultBinding extends ShotResultBaseBinding  {

    /**
     * The imported R is the library's, so only container uses it unqualified; the other three ids
     * are taken from the fully qualified R class.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(shuffle.multile.printer.R.id.imageViewTouch, 2);
        sViewsWithIds.put(shuffle.multile.printer.R.id.tvShotResultRemake, 3);
        sViewsWithIds.put(shuffle.multile.printer.R.id.tvShotResultUse, 4);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkLinearLayout rootLayout;

    public ShotResultBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four mapped ids at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ShotResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot order and parameter order match: container 1, the image view 2,
        // tvShotResultRemake 3 and tvShotResultUse 4.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[1]
            , (com.valtaza.imgedit.view.imagezoom.ImageViewTouch) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        // Clears the root's plain tag so that setRootTag can then record this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After the all-ones initializer, this leaves mDirtyFlags at 0x1 and one rebind pending.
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
        // The layout has no variables, so every id is answered with true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is observed, so this never requests a rebind.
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
