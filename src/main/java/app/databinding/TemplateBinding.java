/*
 * Stores public final references to a template layout's views: a Banner, two StkRelativeLayout
 * containers, a TabLayout, a TextView and an StkViewPager. A subclass passes these once through
 * the constructor, which first initialises ViewDataBinding with the component, root and local
 * field count.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TemplateBinding extends ViewDataBinding {

  public final com.youth.banner.Banner adBanner;

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final stark.common.basic.view.container.StkRelativeLayout container5;

  public final com.google.android.material.tabs.TabLayout tlTemp;

  public final android.widget.TextView tvTempRecord;

  public final stark.common.basic.view.container.StkViewPager vpTemp;

  /**
   * Arguments are stored by position, so the two StkRelativeLayout parameters must arrive as
   * container first, then container5.
   */
  public TemplateBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final com.youth.banner.Banner adBanner,
      final stark.common.basic.view.container.StkRelativeLayout container,
      final stark.common.basic.view.container.StkRelativeLayout container5,
      final com.google.android.material.tabs.TabLayout tlTemp,
      final android.widget.TextView tvTempRecord,
      final stark.common.basic.view.container.StkViewPager vpTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBanner = adBanner;
    this.container = container;
    this.container5 = container5;
    this.tlTemp = tlTemp;
    this.tvTempRecord = tvTempRecord;
    this.vpTemp = vpTemp;
  }
}
