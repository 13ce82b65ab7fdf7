/*
 * Turns an inflated image-edit view tree into an ImageEditBinding. The public constructor asks
 * mapBindings to walk the tree and fill a 13-slot array using viewIndexMap. The private
 * constructor then casts each slot to the field type the base class expects. Because no layout
 * variables or observable fields exist, executeBindings writes nothing to the views and only
 * resets the dirty flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import shuffle.multile.printer.R;

public class ImageEditBindingImpl extends ImageEditBinding  {

    /**
     * Slot numbers do not follow field order. R.id.myRotateView maps to 7, so bindings[7] becomes
     * rotatePanel, and R.id.imageViewTouch maps to 6 for imageTouchView. Adding a view needs a new
     * entry here, a larger array size below and a matching cast.
     */
    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.ivAdjustBack, 1);
        viewIndexMap.put(R.id.tvAdjustCancel, 2);
        viewIndexMap.put(R.id.ivAdjustRight, 3);
        viewIndexMap.put(R.id.tvAdjustCom, 4);
        // This id resolves through stark.common.basic.R rather than the app's R, so it must match
        // the id declared there.
        viewIndexMap.put(stark.common.basic.R.id.container, 5);
        viewIndexMap.put(R.id.imageViewTouch, 6);
        viewIndexMap.put(R.id.myRotateView, 7);
        viewIndexMap.put(R.id.myCropView, 8);
        viewIndexMap.put(R.id.llAdjustBorderBottom, 9);
        viewIndexMap.put(R.id.ivAdjustCut, 10);
        viewIndexMap.put(R.id.ivAdjustRotateLeft, 11);
        viewIndexMap.put(R.id.ivAdjustRotateRight, 12);
    }
    public final stark.common.basic.view.container.StkLinearLayout root;

    public ImageEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A size of 13 covers slots 0 to 12, with slot 0 taken by the root, so every index in
        // viewIndexMap has room.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, viewIndexMap));
    }
    private ImageEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[5]
            , (com.valtaza.imgedit.view.imagezoom.ImageViewTouch) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (stark.common.basic.view.container.StkLinearLayout) bindings[9]
            , (com.valtaza.imgedit.view.CropImageView) bindings[8]
            , (com.valtaza.imgedit.view.RotateImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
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
