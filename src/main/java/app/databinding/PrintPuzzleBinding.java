/*
 * Binds a layout with a linear root, a container, two image buttons, a PuzzleView and a recycler
 * list. The static table assigns five ids to slots 1 to 5, mapBindings fills a six-slot array with
 * the root at 0, and the constructor forwards the five views to AbstractPrintPuzzleBinding. Since
 * nothing is data-bound, a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.valtaza.jigsaw.puzzle.PuzzleView;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public class PrintPuzzleBinding extends AbstractPrintPuzzleBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    public final StkLinearLayout rootLayout;
    public long dirtyFlags = -1;

    public PrintPuzzleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots are needed: five table entries plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PrintPuzzleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (container) comes first, then back (1), start (2), myPuzzleView (4) and
        // rvPuzzleList (5); slots 4 and 5 must really hold a PuzzleView and a StkRecycleView or
        // the casts throw.
        super(bindingComponent, root, 0,
                (StkRelativeLayout) bindings[3],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (PuzzleView) bindings[4],
                (StkRecycleView) bindings[5]);
        // The root is cast to StkLinearLayout; a layout with a root of another class fails this
        // cast.
        this.rootLayout = (StkLinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintPuzzleBack, 1);
        sViewsWithIds.put(R.id.ivPrintPuzzleStart, 2);
        sViewsWithIds.put(stark.common.basic.R.id.container, 3);
        sViewsWithIds.put(R.id.myPuzzleView, 4);
        sViewsWithIds.put(R.id.rvPuzzleList, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // hasPendingBindings returns true from here until the scheduled executeBindings clears the
        // flag.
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
        // Any variable id is accepted and its value ignored.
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
