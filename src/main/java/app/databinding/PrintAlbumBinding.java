/*
 * Binds an image-editing layout to typed fields, with no bound expressions. The layout holds a
 * zoomable image view, crop, rotate and text-sticker views, a rotation seek bar with a progress
 * label, and several image views and containers. The public constructor has mapBindings fill
 * nineteen slots from the root using sViewsWithIds. The private constructor casts eighteen of them
 * for ActivityPrintAlbumBinding and keeps slot 0 as rootLayout. mDirtyFlags is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class PrintAlbumBinding extends ActivityPrintAlbumBinding  {

    /**
     * Slots 1 to 18 follow the order of the ids in this list, not the order in which the
     * superclass constructor takes the views.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrintAlbumBack, 1);
        sViewsWithIds.put(R.id.ivPrintAlbumRight, 2);
        sViewsWithIds.put(R.id.ivPrintAlbumStart, 3);
        sViewsWithIds.put(stark.common.basic.R.id.container, 4);
        sViewsWithIds.put(R.id.rlPrintAlbumBg, 5);
        sViewsWithIds.put(R.id.imageViewTouch, 6);
        sViewsWithIds.put(R.id.myRotateView, 7);
        sViewsWithIds.put(R.id.myCropView, 8);
        sViewsWithIds.put(R.id.txtStickerView, 9);
        sViewsWithIds.put(R.id.llRotate, 10);
        sViewsWithIds.put(R.id.ivRotate0, 11);
        sViewsWithIds.put(R.id.tvProgress, 12);
        sViewsWithIds.put(R.id.sbRotate, 13);
        sViewsWithIds.put(R.id.ivRotate90, 14);
        sViewsWithIds.put(R.id.ivPrintAlbumReplace, 15);
        sViewsWithIds.put(R.id.ivPrintAlbumRotate, 16);
        sViewsWithIds.put(R.id.ivPrintAlbumCut, 17);
        sViewsWithIds.put(R.id.ivPrintAlbumText, 18);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkLinearLayout rootLayout;

    public PrintAlbumBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the highest mapped slot, 18, plus one for the root at 0; adding an id with slot 19
        // means raising this count to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private PrintAlbumBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order; for example, the second is slot 6
        // (imageViewTouch) and the fourth is slot 17 (ivPrintAlbumCut). A view whose real class
        // differs from its cast throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[4]
            , (com.valtaza.imgedit.view.imagezoom.ImageViewTouch) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (stark.common.basic.view.container.StkLinearLayout) bindings[10]
            , (com.valtaza.imgedit.view.CropImageView) bindings[8]
            , (com.valtaza.imgedit.view.RotateImageView) bindings[7]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[5]
            , (android.widget.SeekBar) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.valtaza.imgedit.view.TextStickerView) bindings[9]
            );
        this.rootLayout = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        // The root's plain tag is cleared before setRootTag records this binding on it, so the
        // root view leads back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the mDirtyFlags initializer, so the flags drop from all ones to 0x1 and the
        // first rebind is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this binding serializes this write with the read in hasPendingBindings and
        // the clear in executeBindings when they run on different threads.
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
        // With no layout variables, every id is accepted and true is returned without anything
        // being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable is watched and no change can mark
        // this binding dirty.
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
