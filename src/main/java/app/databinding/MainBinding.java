/*
 * Keeps public final references to the main layout's views: an StkRelativeLayout container, an
 * StkFrameLayout named fragContent and three image views. A subclass hands these in, and the
 * constructor stores each once.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainBinding extends ViewDataBinding {

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final stark.common.basic.view.container.StkFrameLayout fragContent;

  public final android.widget.ImageView ivMy;

  public final android.widget.ImageView ivPrint;

  public final android.widget.ImageView ivTemp;

  /**
   * The three ImageView parameters share a type, so their order alone decides which view becomes
   * ivMy, ivPrint and ivTemp.
   */
  public MainBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final stark.common.basic.view.container.StkRelativeLayout container,
      final stark.common.basic.view.container.StkFrameLayout fragContent,
      final android.widget.ImageView ivMy, final android.widget.ImageView ivPrint,
      final android.widget.ImageView ivTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.fragContent = fragContent;
    this.ivMy = ivMy;
    this.ivPrint = ivPrint;
    this.ivTemp = ivTemp;
  }
}
