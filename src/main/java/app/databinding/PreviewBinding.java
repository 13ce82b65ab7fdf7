/*
 * Holds public final references to a preview layout's views: a RelativeLayout container, three
 * image views and two text views. The constructor sets each one once, after ViewDataBinding is
 * initialised with the component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PreviewBinding extends ViewDataBinding {

  /**
   * This container is typed as a plain android.widget.RelativeLayout rather than an
   * StkRelativeLayout, so any cast that feeds it must produce that type.
   */
  public final RelativeLayout container;

  public final ImageView ivPreviewBack;

  public final ImageView ivPreviewConfirm;

  public final ImageView ivPreviewIcon;

  public final TextView tvPreviewHeight;

  public final TextView tvPreviewWidth;

  public PreviewBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final RelativeLayout container, final ImageView ivPreviewBack,
      final ImageView ivPreviewConfirm, final ImageView ivPreviewIcon,
      final TextView tvPreviewHeight, final TextView tvPreviewWidth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivPreviewBack = ivPreviewBack;
    this.ivPreviewConfirm = ivPreviewConfirm;
    this.ivPreviewIcon = ivPreviewIcon;
    this.tvPreviewHeight = tvPreviewHeight;
    this.tvPreviewWidth = tvPreviewWidth;
  }
}
