/*
 * Binds a layout with a scroll-view root, a Banner, two containers and nine image views. The
 * static table gives twelve view ids slots 1 to 12; mapBindings returns a thirteen-slot array
 * whose slot 0 is the root, and the constructor hands slots 1 to 12 to FragmentPrintBinding in its
 * parameter order. With no variables, executeBindings only clears the pending flag.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkNestedScrollView;
import stark.common.basic.view.container.StkRelativeLayout;

public class PrintBinding extends FragmentPrintBinding {

    /**
     * The container id comes from stark.common.basic.R and the rest from the app's R; the slot
     * number, not the id's source, decides where each view lands.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    public final StkNestedScrollView rootLayout;
    public long dirtyFlags = -1;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintRecord, 1);
        sViewsWithIds.put(stark.common.basic.R.id.container, 2);
        sViewsWithIds.put(R.id.adBanner, 3);
        sViewsWithIds.put(R.id.ivPrintSfz, 4);
        sViewsWithIds.put(R.id.ivPrintYhk, 5);
        sViewsWithIds.put(R.id.ivPrintJsz, 6);
        sViewsWithIds.put(R.id.ivPrintYyzz, 7);
        sViewsWithIds.put(R.id.ivPrintDoc, 8);
        sViewsWithIds.put(R.id.ivPrintPic, 9);
        sViewsWithIds.put(R.id.ivPrintSub, 10);
        sViewsWithIds.put(R.id.ivPrintWeb, 11);
        sViewsWithIds.put(R.id.container5, 12);
    }

    public PrintBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 13, null, sViewsWithIds));
    }

    private PrintBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the superclass's parameter order, not slot order: the banner (slot 3),
        // the two containers (2 and 12), then the nine images starting with slot 8 (ivPrintDoc).
        // As all nine images share one type, swapping two of them compiles but wires the wrong
        // view.
        super(bindingComponent, root, 0,
                (Banner) bindings[3],
                (StkRelativeLayout) bindings[2],
                (StkRelativeLayout) bindings[12],
                (ImageView) bindings[8],
                (ImageView) bindings[6],
                (ImageView) bindings[9],
                (ImageView) bindings[1],
                (ImageView) bindings[4],
                (ImageView) bindings[10],
                (ImageView) bindings[11],
                (ImageView) bindings[5],
                (ImageView) bindings[7]);
        // Slot 0 is the root view, which no id-table entry claims; its tag is cleared and this
        // binding is stored on it.
        this.rootLayout = (StkNestedScrollView) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline; hasPendingBindings stays true
        // until that pass.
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
        // Accepts any variable id and drops the value, because the layout has no variables to set.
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
