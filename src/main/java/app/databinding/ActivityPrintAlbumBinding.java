package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valtaza.imgedit.view.CropImageView;
import com.valtaza.imgedit.view.RotateImageView;
import com.valtaza.imgedit.view.TextStickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Views of the album editing screen, named as PrintAlbumActivity reads them and filled in
 * PrintAlbumBinding's super call order.
 */
public abstract class ActivityPrintAlbumBinding extends ViewDataBinding {

    /** The ad container (container). */
    public final StkRelativeLayout eventContainer;
    public final ImageViewTouch imageViewTouch;
    public final ImageView ivPrintAlbumBack;
    public final ImageView ivPrintAlbumCut;
    public final ImageView ivPrintAlbumReplace;
    public final ImageView ivPrintAlbumRight;
    public final ImageView ivPrintAlbumRotate;
    public final ImageView ivPrintAlbumStart;
    public final ImageView ivPrintAlbumText;
    public final ImageView ivRotate0;
    public final ImageView ivRotate90;
    /** The rotate controls (llRotate). */
    public final StkLinearLayout rotatePanel;
    /** myCropView. */
    public final CropImageView cropView;
    /** myRotateView. */
    public final RotateImageView rotateView;
    /** The picture with its text sticker (rlPrintAlbumBg). */
    public final StkRelativeLayout imageContainer;
    public final SeekBar sbRotate;
    /** tvProgress. */
    public final TextView tvRotateAngle;
    /** txtStickerView. */
    public final TextStickerView textStickerView;

    public ActivityPrintAlbumBinding(Object bindingComponent, View root, int localFieldCount,
                                     StkRelativeLayout eventContainer, ImageViewTouch imageViewTouch,
                                     ImageView ivPrintAlbumBack, ImageView ivPrintAlbumCut,
                                     ImageView ivPrintAlbumReplace, ImageView ivPrintAlbumRight,
                                     ImageView ivPrintAlbumRotate, ImageView ivPrintAlbumStart,
                                     ImageView ivPrintAlbumText, ImageView ivRotate0, ImageView ivRotate90,
                                     StkLinearLayout rotatePanel, CropImageView cropView,
                                     RotateImageView rotateView, StkRelativeLayout imageContainer,
                                     SeekBar sbRotate, TextView tvRotateAngle, TextStickerView textStickerView) {
        super(bindingComponent, root, localFieldCount);
        this.eventContainer = eventContainer;
        this.imageViewTouch = imageViewTouch;
        this.ivPrintAlbumBack = ivPrintAlbumBack;
        this.ivPrintAlbumCut = ivPrintAlbumCut;
        this.ivPrintAlbumReplace = ivPrintAlbumReplace;
        this.ivPrintAlbumRight = ivPrintAlbumRight;
        this.ivPrintAlbumRotate = ivPrintAlbumRotate;
        this.ivPrintAlbumStart = ivPrintAlbumStart;
        this.ivPrintAlbumText = ivPrintAlbumText;
        this.ivRotate0 = ivRotate0;
        this.ivRotate90 = ivRotate90;
        this.rotatePanel = rotatePanel;
        this.cropView = cropView;
        this.rotateView = rotateView;
        this.imageContainer = imageContainer;
        this.sbRotate = sbRotate;
        this.tvRotateAngle = tvRotateAngle;
        this.textStickerView = textStickerView;
    }
}
