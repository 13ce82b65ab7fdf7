/*
 * Exposes the two views of a crop-name layout, an StkRelativeLayout and a TextView, as public
 * final fields that the constructor sets once.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CropNameBinding extends ViewDataBinding {

  public final stark.common.basic.view.container.StkRelativeLayout crl;

  public final android.widget.TextView tvCropName;

  public CropNameBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final stark.common.basic.view.container.StkRelativeLayout crl,
      final android.widget.TextView tvCropName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.crl = crl;
    this.tvCropName = tvCropName;
  }
}
