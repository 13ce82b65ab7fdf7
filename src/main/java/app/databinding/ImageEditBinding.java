package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the image edit screen, fixed at construction. All fields are final and set once, so a
 * view later swapped out of the hierarchy is not reflected here.
 */
public abstract class ImageEditBinding extends ViewDataBinding {

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final com.valtaza.imgedit.view.imagezoom.ImageViewTouch imageViewTouch;

  public final android.widget.ImageView ivAdjustBack;

  public final android.widget.ImageView ivAdjustCut;

  public final android.widget.ImageView ivAdjustRight;

  public final android.widget.ImageView ivAdjustRotateLeft;

  public final android.widget.ImageView ivAdjustRotateRight;

  public final stark.common.basic.view.container.StkLinearLayout llAdjustBorderBottom;

  public final com.valtaza.imgedit.view.CropImageView myCropView;

  public final com.valtaza.imgedit.view.RotateImageView myRotateView;

  public final android.widget.TextView tvAdjustCancel;

  public final android.widget.TextView tvAdjustCom;

  /**
   * Arguments must come in field order, container through tvAdjustCom, not layout order. The five
   * ImageView and two TextView parameters share types, so a swapped pair still compiles but wires
   * the wrong view.
   */
  public ImageEditBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final stark.common.basic.view.container.StkRelativeLayout container,
      final com.valtaza.imgedit.view.imagezoom.ImageViewTouch imageViewTouch,
      final android.widget.ImageView ivAdjustBack, final android.widget.ImageView ivAdjustCut,
      final android.widget.ImageView ivAdjustRight,
      final android.widget.ImageView ivAdjustRotateLeft,
      final android.widget.ImageView ivAdjustRotateRight,
      final stark.common.basic.view.container.StkLinearLayout llAdjustBorderBottom,
      final com.valtaza.imgedit.view.CropImageView myCropView,
      final com.valtaza.imgedit.view.RotateImageView myRotateView,
      final android.widget.TextView tvAdjustCancel,
      final android.widget.TextView tvAdjustCom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageViewTouch = imageViewTouch;
    this.ivAdjustBack = ivAdjustBack;
    this.ivAdjustCut = ivAdjustCut;
    this.ivAdjustRight = ivAdjustRight;
    this.ivAdjustRotateLeft = ivAdjustRotateLeft;
    this.ivAdjustRotateRight = ivAdjustRotateRight;
    this.llAdjustBorderBottom = llAdjustBorderBottom;
    this.myCropView = myCropView;
    this.myRotateView = myRotateView;
    this.tvAdjustCancel = tvAdjustCancel;
    this.tvAdjustCom = tvAdjustCom;
  }
}
