/*
 * Binds a scrolling layout with a banner view, two relative-layout containers and two image views
 * to typed fields, with no bound expressions. mapBindings fills six slots using sViewsWithIds. The
 * private constructor casts them for BannerLayoutBinding and keeps slot 0, a StkNestedScrollView,
 * as rootScroll. Only mDirtyFlags changes afterwards: invalidateAll sets it and schedules a
 * rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class SettingBinding extends BannerLayoutBinding  {

    /**
     * The container id comes from the library's R class and the rest from this package's R, all
     * mapped to slots 1 to 5 with 0 left for the root.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivSettingBack, 1);
        sViewsWithIds.put(stark.common.basic.R.id.container, 2);
        sViewsWithIds.put(R.id.ivSettingRecom, 3);
        sViewsWithIds.put(R.id.adBanner, 4);
        sViewsWithIds.put(R.id.container5, 5);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkNestedScrollView rootScroll;

    public SettingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is slot 5, the highest mapped, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private SettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in BannerLayoutBinding's parameter order: the banner (4), container (2),
        // container5 (5), then ivSettingBack (1) and ivSettingRecom (3).
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[4]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[2]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootScroll = (stark.common.basic.view.container.StkNestedScrollView) bindings[0];
        // Clears the root's plain tag before setRootTag ties this binding to the root view.
        this.rootScroll.setTag(null);
        setRootTag(root);
        // Lowers mDirtyFlags from its all-ones initializer to 0x1 and queues the first rebind.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so true comes back for any id while nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
