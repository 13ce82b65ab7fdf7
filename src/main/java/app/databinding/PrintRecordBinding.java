/*
 * Binds the print-record layout: the public constructor maps the inflated view tree into a
 * seven-slot array, casts each slot to its view type and passes the views to
 * AbstractAdListBinding, keeping the root scroll view for itself. The layout has no variables or
 * observed fields, so the rebind cycle only moves a dirty flag: invalidateAll sets it,
 * hasPendingBindings reports it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import shuffle.multile.printer.R;

import stark.common.basic.view.container.StkNestedScrollView;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public class PrintRecordBinding extends AbstractAdListBinding {

  /**
   * Maps each layout id to its slot in the array that mapBindings fills; slot 0 holds the root, so
   * these ids start at 1.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivPrintRecordBack, 1);
    sViewsWithIds.put(stark.common.basic.R.id.container, 2);
    sViewsWithIds.put(R.id.rvPrintRecordList, 3);
    sViewsWithIds.put(R.id.ivPrintRecordNoData, 4);
    sViewsWithIds.put(R.id.adBanner, 5);
    sViewsWithIds.put(R.id.container5, 6);
  }

  /**
   * Starts at -1, so the binding counts as pending even before the constructor's invalidateAll
   * stores 1.
   */
  public long mDirtyFlags = -1L;
  public final StkNestedScrollView rootScroll;

  public PrintRecordBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  // Views are looked up once and handed to the base constructor.
  private PrintRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Banner) bindings[5], (StkRelativeLayout) bindings[2],
        (StkRelativeLayout) bindings[6], (ImageView) bindings[1], (ImageView) bindings[4],
        (StkRecycleView) bindings[3]);
    this.rootScroll = (StkNestedScrollView) bindings[0];
    this.rootScroll.setTag(null);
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
    // No value is kept; every id is reported as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
