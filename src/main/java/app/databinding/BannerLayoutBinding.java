/*
 * Holds public final references to the views of a banner layout: a Banner, two StkRelativeLayout
 * containers and two image views. A subclass supplies these views once through the constructor,
 * after ViewDataBinding receives the binding component, root view and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BannerLayoutBinding extends ViewDataBinding {

  public final com.youth.banner.Banner adBanner;

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final stark.common.basic.view.container.StkRelativeLayout contentContainer;

  public final android.widget.ImageView firstIcon;

  public final android.widget.ImageView secondIcon;

  /**
   * The two StkRelativeLayout parameters share a type, as do the two ImageView parameters, so only
   * their order here decides which field each view fills.
   */
  public BannerLayoutBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final com.youth.banner.Banner adBanner,
      final stark.common.basic.view.container.StkRelativeLayout container,
      final stark.common.basic.view.container.StkRelativeLayout contentContainer,
      final android.widget.ImageView firstIcon, final android.widget.ImageView secondIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBanner = adBanner;
    this.container = container;
    this.contentContainer = contentContainer;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
  }
}
