/*
 * Binds a layout with a scroll-view root, two containers and four image buttons. Six view ids get
 * slots 1 to 6 in the static table, mapBindings returns a seven-slot array, and the constructor
 * passes them to AbstractPrintPicBinding. No expressions are bound, so executeBindings only resets
 * the pending flag.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkNestedScrollView;
import stark.common.basic.view.container.StkRelativeLayout;

public class PrintPicBinding extends AbstractPrintPicBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    public final StkNestedScrollView rootLayout;
    public long dirtyFlags = -1;

    public PrintPicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 plus the six ids; every slot in the table must stay below 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PrintPicBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass fields: container (slot 2), container5 (6), then
        // ivPrintAlbum (4), ivPrintPicBack (1), ivPrintPuzzle (5) and ivPrintSize (3), so each
        // button reaches the field whose name matches its id.
        super(bindingComponent, root, 0,
                (StkRelativeLayout) bindings[2],
                (StkRelativeLayout) bindings[6],
                (ImageView) bindings[4],
                (ImageView) bindings[1],
                (ImageView) bindings[5],
                (ImageView) bindings[3]);
        this.rootLayout = (StkNestedScrollView) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Called after all fields are set: it marks the binding dirty and schedules the first
        // rebind.
        invalidateAll();
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintPicBack, 1);
        sViewsWithIds.put(stark.common.basic.R.id.container, 2);
        sViewsWithIds.put(R.id.ivPrintSize, 3);
        sViewsWithIds.put(R.id.ivPrintAlbum, 4);
        sViewsWithIds.put(R.id.ivPrintPuzzle, 5);
        sViewsWithIds.put(R.id.container5, 6);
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
        // Always false: no observable objects are tracked, so no change can request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
