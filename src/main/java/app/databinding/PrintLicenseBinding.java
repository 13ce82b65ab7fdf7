/*
 * Binds a layout with a linear root, one container, a rounded card image and two image buttons. A
 * static table assigns four view ids to slots 1 to 4, mapBindings fills a five-slot array, and the
 * constructor forwards slots 2, 3, 1, 4 to AbstractPrintLicenseBinding. Nothing is data-bound, so
 * executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import shuffle.multile.printer.R;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRelativeLayout;

public class PrintLicenseBinding extends AbstractPrintLicenseBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    public final StkLinearLayout rootLayout;
    public long dirtyFlags = -1;

    public PrintLicenseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A count of 5 covers the root in slot 0 plus the four ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PrintLicenseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (ivCardPos) must be a RoundImageView; any other class there throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0,
                (StkRelativeLayout) bindings[2],
                (RoundImageView) bindings[3],
                (ImageView) bindings[1],
                (ImageView) bindings[4]);
        this.rootLayout = (StkLinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind request happens only once every field is assigned.
        invalidateAll();
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintLicenseCardBack, 1);
        sViewsWithIds.put(stark.common.basic.R.id.container, 2);
        sViewsWithIds.put(R.id.ivCardPos, 3);
        sViewsWithIds.put(R.id.ivPrintLicenseStart, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
