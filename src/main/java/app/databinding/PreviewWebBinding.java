/*
 * Binds a layout holding a web view, two image views and a container to typed fields, with no
 * bound expressions. mapBindings fills a five-slot array from the root down using sViewsWithIds.
 * The private constructor casts the slots for WebViewBinding and keeps slot 0, a StkLinearLayout,
 * as rootLayout. invalidateAll sets mDirtyFlags and schedules a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shuffle.multile.printer.R;

public class PreviewWebBinding extends WebViewBinding  {

    /**
     * Slot numbers start at 1 because slot 0 holds the root view found by mapBindings.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPreviewWebBack, 1);
        sViewsWithIds.put(R.id.ivPreviewWebStart, 2);
        sViewsWithIds.put(stark.common.basic.R.id.container, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }
    // views
    @NonNull
    public final stark.common.basic.view.container.StkLinearLayout rootLayout;

    public PreviewWebBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four mapped ids at 1 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private PreviewWebBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach WebViewBinding in its own parameter order: container (3) first, then
        // ivPreviewWebBack (1), ivPreviewWebStart (2) and the web view (4).
        super(bindingComponent, root, 0
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.webkit.WebView) bindings[4]
            );
        this.rootLayout = (stark.common.basic.view.container.StkLinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root so it can
        // be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags holds all ones from its initializer at this point and ends up as 0x1, so a
        // rebind is pending until executeBindings runs.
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
        // No variables exist in this layout, so every id is reported as set while nothing is kept.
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
