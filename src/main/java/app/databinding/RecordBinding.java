/*
 * Binds a layout with a linear root, a container, a recycler list, a no-data image, a bottom bar
 * and its select and delete controls. Nine view ids map to slots 1 to 9, mapBindings fills a
 * ten-slot array, and the constructor passes the views in AbstractRecordBinding's parameter order.
 * No data is bound, so executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public class RecordBinding extends AbstractRecordBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    public final StkLinearLayout rootLayout;
    public long dirtyFlags = -1;

    public RecordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0 and nine table entries; adding a view means a new slot and a
        // larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 10, null, sViewsWithIds));
    }

    private RecordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as 3 container, 1 back, 9 bottom delete, 7 bottom select, 5 no-data
        // image, 6 bottom layout, 4 list, 8 select text, 2 edit text; ivRecordBottomSel and
        // tvRecordBottomSel are separate slots (7 and 8) with different types.
        super(bindingComponent, root, 0,
                (StkRelativeLayout) bindings[3],
                (ImageView) bindings[1],
                (ImageView) bindings[9],
                (ImageView) bindings[7],
                (ImageView) bindings[5],
                (StkRelativeLayout) bindings[6],
                (StkRecycleView) bindings[4],
                (TextView) bindings[8],
                (TextView) bindings[2]);
        // Clearing the root's tag and storing this binding on it lets the binding be looked up
        // from the root view.
        this.rootLayout = (StkLinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivRecordBack, 1);
        sViewsWithIds.put(R.id.tvRecordEdit, 2);
        sViewsWithIds.put(stark.common.basic.R.id.container, 3);
        sViewsWithIds.put(R.id.rvRecordList, 4);
        sViewsWithIds.put(R.id.ivRecordNoData, 5);
        sViewsWithIds.put(R.id.llRecordBottom, 6);
        sViewsWithIds.put(R.id.ivRecordBottomSel, 7);
        sViewsWithIds.put(R.id.tvRecordBottomSel, 8);
        sViewsWithIds.put(R.id.ivRecordBottomDel, 9);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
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
        // No observable fields exist, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is updated here.
            this.dirtyFlags = 0;
        }
    }

}
