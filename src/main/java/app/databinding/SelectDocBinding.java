/*
 * Holds public final references to a select-doc layout's views: a Banner, two StkRelativeLayout
 * containers, two image views and an StkRecycleView list. The constructor stores each supplied
 * view once, after initialising ViewDataBinding with the component, root and local field count, so
 * the fields are never reassigned.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SelectDocBinding extends ViewDataBinding {

  public final com.youth.banner.Banner adBanner;

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final stark.common.basic.view.container.StkRelativeLayout container5;

  public final android.widget.ImageView ivSelDocBack;

  public final android.widget.ImageView ivSelDocNoData;

  /**
   * The list is an StkRecycleView, so the slot that feeds it must be cast to that type.
   */
  public final stark.common.basic.view.container.StkRecycleView rvSelDocList;

  public SelectDocBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final com.youth.banner.Banner adBanner,
      final stark.common.basic.view.container.StkRelativeLayout container,
      final stark.common.basic.view.container.StkRelativeLayout container5,
      final android.widget.ImageView ivSelDocBack,
      final android.widget.ImageView ivSelDocNoData,
      final stark.common.basic.view.container.StkRecycleView rvSelDocList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBanner = adBanner;
    this.container = container;
    this.container5 = container5;
    this.ivSelDocBack = ivSelDocBack;
    this.ivSelDocNoData = ivSelDocNoData;
    this.rvSelDocList = rvSelDocList;
  }
}
