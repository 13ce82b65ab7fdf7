/*
 * Binds a layout with a scroll-view root, a Banner, a container and five image buttons. The static
 * table gives each view id a slot from 1 to 7, mapBindings fills an eight-slot array, and the
 * private constructor passes those views to AbstractMyBinding in its field order. No variables
 * exist, so a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkNestedScrollView;
import stark.common.basic.view.container.StkRelativeLayout;

public class MyBinding extends AbstractMyBinding {

    /**
     * Slots run from 1 to 7 and the count passed to mapBindings is 8; both must change together.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    public final StkNestedScrollView rootLayout;
    public long dirtyFlags = -1;

    public MyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 8, null, sViewsWithIds));
    }

    private MyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: ivMyClear in slot 4 goes to clearButton and
        // ivMyPrivacy in slot 2 goes to privacyButton, the fourth and sixth view arguments.
        super(bindingComponent, root, 0,
                (Banner) bindings[6],
                (StkRelativeLayout) bindings[7],
                (ImageView) bindings[1],
                (ImageView) bindings[4],
                (ImageView) bindings[3],
                (ImageView) bindings[2],
                (ImageView) bindings[5]);
        this.rootLayout = (StkNestedScrollView) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind as the last step, after every
        // field is set.
        invalidateAll();
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivMyAbout, 1);
        sViewsWithIds.put(R.id.ivMyPrivacy, 2);
        sViewsWithIds.put(R.id.ivMyOpinion, 3);
        sViewsWithIds.put(R.id.ivMyClear, 4);
        sViewsWithIds.put(R.id.ivMySetting, 5);
        sViewsWithIds.put(R.id.adBanner, 6);
        sViewsWithIds.put(R.id.container5, 7);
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
        // No observable objects are tracked (localFieldCount is 0), so field changes never trigger
        // a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
