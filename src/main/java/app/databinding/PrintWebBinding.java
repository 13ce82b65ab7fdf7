/*
 * Stores public final references to a print-web layout's views: a Banner, two StkRelativeLayout
 * containers, an EditText and two image views. A subclass supplies these once through the
 * constructor, which first passes the binding component, root and local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PrintWebBinding extends ViewDataBinding {

  public final com.youth.banner.Banner adBanner;

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final stark.common.basic.view.container.StkRelativeLayout container5;

  public final android.widget.EditText etPrintWeb;

  public final android.widget.ImageView ivPrintWebBack;

  public final android.widget.ImageView ivPrintWebPreview;

  /**
   * container and container5 share a type, as do the two ImageView parameters. Swapping either
   * pair would still compile but would bind the wrong views.
   */
  public PrintWebBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final com.youth.banner.Banner adBanner,
      final stark.common.basic.view.container.StkRelativeLayout container,
      final stark.common.basic.view.container.StkRelativeLayout container5,
      final android.widget.EditText etPrintWeb,
      final android.widget.ImageView ivPrintWebBack,
      final android.widget.ImageView ivPrintWebPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBanner = adBanner;
    this.container = container;
    this.container5 = container5;
    this.etPrintWeb = etPrintWeb;
    this.ivPrintWebBack = ivPrintWebBack;
    this.ivPrintWebPreview = ivPrintWebPreview;
  }
}
