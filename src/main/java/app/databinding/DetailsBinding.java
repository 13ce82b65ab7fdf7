/*
 * Binds a details layout: a static table maps six view ids to slots 1 to 6, mapBindings fills a
 * seven-slot array with those views plus the root at slot 0, and the private constructor hands
 * them to the superclass. No variables or observed fields are bound, so a rebind only clears
 * dirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRelativeLayout;

public class DetailsBinding extends ImageTextBaseBinding {

    /**
     * Maps each view id to its slot in the array returned by mapBindings; every slot must stay
     * below the count of 7 passed there.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    public final StkLinearLayout rootLayout;
    public long dirtyFlags = -1;

    public DetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order, not slot order: 3, 1, 5, 4, 6, then
        // 2. A view of another class at any of these ids throws ClassCastException here.
        super(bindingComponent, root, 0, (StkRelativeLayout) bindings[3], (ImageView) bindings[1],
                (ImageView) bindings[5], (ImageView) bindings[4], (ImageView) bindings[6], (TextView) bindings[2]);
        this.rootLayout = (StkLinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so it can be
        // found from the view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivDetailsBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(stark.common.basic.R.id.container, 3);
        sViewsWithIds.put(R.id.ivDetailsImg, 4);
        sViewsWithIds.put(R.id.ivDetailsDownload, 5);
        sViewsWithIds.put(R.id.ivDetailsPrint, 6);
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
        // Reports every variable as handled without storing it, since this layout binds none.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
