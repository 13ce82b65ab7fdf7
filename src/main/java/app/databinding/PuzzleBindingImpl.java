/*
 * Builds a PuzzleBinding from a view tree whose root is an StkLinearLayout. mapBindings places the
 * five mapped views into a six-slot array using viewIndexMap, and the private constructor casts
 * them into the base fields. With no variables or observed fields, executeBindings only clears the
 * mDirtyFlags value that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import shuffle.multile.printer.R;

public class PuzzleBindingImpl extends PuzzleBinding  {

    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.ivPrintSubBack, 1);
        // Start and next are out of field order: ivPrintSubStart is slot 2 and ivPrintSubNext is
        // slot 5, so the constructor reads bindings[5] before bindings[2].
        viewIndexMap.put(R.id.ivPrintSubStart, 2);
        viewIndexMap.put(stark.common.basic.R.id.container, 3);
        viewIndexMap.put(R.id.myPuzzleView, 4);
        viewIndexMap.put(R.id.ivPrintSubNext, 5);
    }
    public final stark.common.basic.view.container.StkLinearLayout root;

    public PuzzleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots cover indices 0 to 5, with index 0 reserved for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }
    private PuzzleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.valtaza.jigsaw.puzzle.PuzzleView) bindings[4]
            );
        this.root = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so a change to an observed object never triggers a rebind. None are
        // registered, which matches the local field count of 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
