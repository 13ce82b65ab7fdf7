package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Views of the print page: the banner, the two ad containers and the nine print buttons.
 */
public abstract class FragmentPrintBinding extends ViewDataBinding {

  public final Banner banner;

  public final StkRelativeLayout event1Container;

  public final StkRelativeLayout event5Container;

  public final ImageView ivPrintDoc;

  public final ImageView ivPrintJsz;

  public final ImageView ivPrintPic;

  public final ImageView ivPrintRecord;

  public final ImageView ivPrintSfz;

  public final ImageView ivPrintSub;

  public final ImageView ivPrintWeb;

  public final ImageView ivPrintYhk;

  public final ImageView ivPrintYyzz;

  public FragmentPrintBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final Banner banner, final StkRelativeLayout event1Container,
      final StkRelativeLayout event5Container, final ImageView ivPrintDoc,
      final ImageView ivPrintJsz, final ImageView ivPrintPic, final ImageView ivPrintRecord,
      final ImageView ivPrintSfz, final ImageView ivPrintSub, final ImageView ivPrintWeb,
      final ImageView ivPrintYhk, final ImageView ivPrintYyzz) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.event1Container = event1Container;
    this.event5Container = event5Container;
    this.ivPrintDoc = ivPrintDoc;
    this.ivPrintJsz = ivPrintJsz;
    this.ivPrintPic = ivPrintPic;
    this.ivPrintRecord = ivPrintRecord;
    this.ivPrintSfz = ivPrintSfz;
    this.ivPrintSub = ivPrintSub;
    this.ivPrintWeb = ivPrintWeb;
    this.ivPrintYhk = ivPrintYhk;
    this.ivPrintYyzz = ivPrintYyzz;
  }
}
