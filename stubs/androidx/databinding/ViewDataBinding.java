// Stand-in for androidx.databinding (data-binding runtime, not served by the Maven registry).
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated binding classes: holds the root view, finds the views a layout maps to
 * binding slots, and runs executeBindings when a rebind was requested.
 */
public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> sBindings = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mPendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void setRootTag(View view) {
        sBindings.put(view, this);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T getBinding(View view) {
        return view == null ? null : (T) sBindings.get(view);
    }

    /** Rebinds on the root's next frame, or at once while the root is not attached. */
    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        if (mRoot != null && mRoot.isAttachedToWindow()) {
            mRoot.post(this::executePendingBindings);
        } else {
            executePendingBindings();
        }
    }

    public void executePendingBindings() {
        mPendingRebind = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Returns numBindings slots: the root in slot 0 and each descendant whose id viewsWithIds maps to
     * a slot in that slot.
     */
    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index > 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** Layouts included with binding; the app's layouts include none. */
    protected static class IncludedLayouts {
    }
}
