/*
 * Holds public final references to the views of an image-edit layout, typed as they are used.
 * These are an ImageViewTouch, a CropImageView, a RotateImageView, an StkLinearLayout tool strip,
 * five image views, two text views and an StkRelativeLayout container. The constructor first
 * passes the binding component, root view and local field count to ViewDataBinding, as Java
 * requires. It then stores each argument in its field exactly once, so no field is ever
 * reassigned.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageEditBinding extends ViewDataBinding {

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final com.valtaza.imgedit.view.imagezoom.ImageViewTouch imageTouchView;

  public final android.widget.ImageView ivAdjustBack;

  public final android.widget.ImageView ivAdjustCut;

  public final android.widget.ImageView ivAdjustRight;

  public final android.widget.ImageView ivAdjustRotateLeft;

  public final android.widget.ImageView ivAdjustRotateRight;

  public final stark.common.basic.view.container.StkLinearLayout adjustToolView;

  public final com.valtaza.imgedit.view.CropImageView cropPanel;

  public final com.valtaza.imgedit.view.RotateImageView rotatePanel;

  public final android.widget.TextView tvAdjustCancel;

  public final android.widget.TextView tvAdjustCom;

  /**
   * Arguments are positional, so a subclass must pass the views in exactly this order. The five
   * ImageView parameters would compile in any order, but each would then bind the wrong view to
   * its field.
   */
  public ImageEditBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final stark.common.basic.view.container.StkRelativeLayout container,
      final com.valtaza.imgedit.view.imagezoom.ImageViewTouch imageTouchView,
      final android.widget.ImageView ivAdjustBack, final android.widget.ImageView ivAdjustCut,
      final android.widget.ImageView ivAdjustRight,
      final android.widget.ImageView ivAdjustRotateLeft,
      final android.widget.ImageView ivAdjustRotateRight,
      final stark.common.basic.view.container.StkLinearLayout adjustToolView,
      final com.valtaza.imgedit.view.CropImageView cropPanel,
      final com.valtaza.imgedit.view.RotateImageView rotatePanel,
      final android.widget.TextView tvAdjustCancel,
      final android.widget.TextView tvAdjustCom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageTouchView = imageTouchView;
    this.ivAdjustBack = ivAdjustBack;
    this.ivAdjustCut = ivAdjustCut;
    this.ivAdjustRight = ivAdjustRight;
    this.ivAdjustRotateLeft = ivAdjustRotateLeft;
    this.ivAdjustRotateRight = ivAdjustRotateRight;
    this.adjustToolView = adjustToolView;
    this.cropPanel = cropPanel;
    this.rotatePanel = rotatePanel;
    this.tvAdjustCancel = tvAdjustCancel;
    this.tvAdjustCom = tvAdjustCom;
  }
}
