/*
 * Binds the tab-list layout by mapping the inflated tree into a three-slot array, passing the
 * container and recycler view to AbstractListBinding and keeping the root linear layout. With no
 * variables, binding only tracks a dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.R;
import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public class TabListBinding extends AbstractListBinding {

  /**
   * Slot numbers for mapBindings: the container goes to 1 and the tab list to 2, with slot 0 left
   * for the root.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(shuffle.multile.printer.R.id.rvTabList, 2);
  }

  public long mDirtyFlags = -1L;
  public final StkLinearLayout rootLayout;

  public TabListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  // Views are looked up once and handed to the base constructor.
  private TabListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (StkRelativeLayout) bindings[1], (StkRecycleView) bindings[2]);
    this.rootLayout = (StkLinearLayout) bindings[0];
    // The root's tag is cleared before setRootTag stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is copied into views; clearing the flag makes hasPendingBindings return false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
