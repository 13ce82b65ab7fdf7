/*
 * Holds public final references to a layout's StkRelativeLayout container, two image views and an
 * android.webkit.WebView. The constructor stores each one once, after ViewDataBinding is set up.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

  public final stark.common.basic.view.container.StkRelativeLayout container;

  public final android.widget.ImageView leftIcon;

  public final android.widget.ImageView rightIcon;

  public final WebView webView;

  /**
   * leftIcon and rightIcon share the ImageView type, so their argument order alone decides which
   * field each view fills.
   */
  public WebViewBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final stark.common.basic.view.container.StkRelativeLayout container,
      final android.widget.ImageView leftIcon, final android.widget.ImageView rightIcon,
      final WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.webView = webView;
  }
}
