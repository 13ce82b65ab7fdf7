/*
 * Binds an image-editing layout with nineteen identified views: crop and image frames, a zoomable
 * ImageViewTouch, rotation and zoom seek bars, a crop list, image buttons and labels. The static
 * table assigns each id a slot from 1 to 19, mapBindings puts the views in a twenty-slot array
 * with the root at slot 0, and the constructor passes them to the superclass. No data variables
 * are bound, so executeBindings only clears the pending flag.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkLinearLayout;

public class InchPhotoBinding extends PrintInchBinding {

    /**
     * Slot numbers run without gaps from 1 to 19, so the array from mapBindings needs 20 entries;
     * a new id needs a new slot and a larger count.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivInchPhotoBack, 1);
        sViewsWithIds.put(R.id.ivInchPhotoConfirm, 2);
        sViewsWithIds.put(stark.common.basic.R.id.container, 3);
        sViewsWithIds.put(R.id.flInchPhoto, 4);
        sViewsWithIds.put(R.id.imageViewTouch, 5);
        sViewsWithIds.put(R.id.flCrop, 6);
        sViewsWithIds.put(R.id.tvInchPhotoWidth, 7);
        sViewsWithIds.put(R.id.tvInchPhotoHeight, 8);
        sViewsWithIds.put(R.id.llBitmap, 9);
        sViewsWithIds.put(R.id.tvProgress, 10);
        sViewsWithIds.put(R.id.rvCrop, 11);
        sViewsWithIds.put(R.id.sbZoom, 12);
        sViewsWithIds.put(R.id.llRotate, 13);
        sViewsWithIds.put(R.id.ivRotate0, 14);
        sViewsWithIds.put(R.id.sbRotate, 15);
        sViewsWithIds.put(R.id.ivRotate90, 16);
        sViewsWithIds.put(R.id.ivInchPhotoCrop, 17);
        sViewsWithIds.put(R.id.ivRotate, 18);
        sViewsWithIds.put(R.id.ivInchPhotoZoom, 19);
    }

    public final LinearLayout rootLayout;
    public long dirtyFlags = -1;

    public InchPhotoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private InchPhotoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order: for example slot 6 (flCrop) comes
        // before slot 4 (flInchPhoto), and slot 12 (sbZoom) follows slot 15 (sbRotate). Each cast
        // throws ClassCastException if the layout's view at that id is of another class.
        super(bindingComponent,
                root, 0,
                (RelativeLayout) bindings[3],
                (FrameLayout) bindings[6],
                (FrameLayout) bindings[4],
                (ImageViewTouch) bindings[5],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (ImageView) bindings[17],
                (ImageView) bindings[19],
                (ImageView) bindings[18],
                (ImageView) bindings[14],
                (ImageView) bindings[16],
                (LinearLayout) bindings[9],
                (StkLinearLayout) bindings[13],
                (RecyclerView) bindings[11],
                (SeekBar) bindings[15],
                (SeekBar) bindings[12],
                (TextView) bindings[8],
                (TextView) bindings[7],
                (TextView) bindings[10]);
        // Slot 0 holds the root view, which no entry in the id table claims.
        this.rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now; until it runs,
        // hasPendingBindings reports true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that writers hold, so the 64-bit long is never seen
            // half-written across threads.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value, as the layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag to 0; there are no expressions to evaluate, so
            // hasPendingBindings turns false after the first pass.
            this.dirtyFlags = 0;
        }
    }

}
