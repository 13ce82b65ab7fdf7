package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.container.StkLinearLayout;

/**
 * Views of the size-photo screen, named as PrintInchActivity reads them and filled in
 * InchPhotoBinding's super call order.
 */
public abstract class PrintInchBinding extends ViewDataBinding {

    /** The ad container (container). */
    public final RelativeLayout tvTitle;
    /** The crop frame (flCrop). */
    public final FrameLayout flCropContainer;
    /** The picture's frame (flInchPhoto). */
    public final FrameLayout ivPic;
    /** The picture (imageViewTouch). */
    public final ImageViewTouch ivInchPhotoPic;
    public final ImageView ivInchPhotoBack;
    public final ImageView ivInchPhotoConfirm;
    public final ImageView ivInchPhotoCrop;
    public final ImageView ivInchPhotoZoom;
    public final ImageView ivRotate;
    public final ImageView ivRotate0;
    public final ImageView ivRotate90;
    /** The frame's border inside the crop frame (llBitmap); its margins follow the chosen size. */
    public final LinearLayout iv;
    public final StkLinearLayout llRotate;
    /** The list of sizes (rvCrop). */
    public final RecyclerView rvCropList;
    /** sbRotate. */
    public final SeekBar seekBarRotate;
    /** sbZoom. */
    public final SeekBar seekBarZoom;
    /** tvInchPhotoHeight. */
    public final TextView tvHeigth;
    /** tvInchPhotoWidth. */
    public final TextView tvWidth;
    /** tvProgress. */
    public final TextView tvController;

    public PrintInchBinding(Object bindingComponent, View root, int localFieldCount,
                            RelativeLayout tvTitle, FrameLayout flCropContainer, FrameLayout ivPic,
                            ImageViewTouch ivInchPhotoPic, ImageView ivInchPhotoBack, ImageView ivInchPhotoConfirm,
                            ImageView ivInchPhotoCrop, ImageView ivInchPhotoZoom, ImageView ivRotate,
                            ImageView ivRotate0, ImageView ivRotate90, LinearLayout iv, StkLinearLayout llRotate,
                            RecyclerView rvCropList, SeekBar seekBarRotate, SeekBar seekBarZoom,
                            TextView tvHeigth, TextView tvWidth, TextView tvController) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.flCropContainer = flCropContainer;
        this.ivPic = ivPic;
        this.ivInchPhotoPic = ivInchPhotoPic;
        this.ivInchPhotoBack = ivInchPhotoBack;
        this.ivInchPhotoConfirm = ivInchPhotoConfirm;
        this.ivInchPhotoCrop = ivInchPhotoCrop;
        this.ivInchPhotoZoom = ivInchPhotoZoom;
        this.ivRotate = ivRotate;
        this.ivRotate0 = ivRotate0;
        this.ivRotate90 = ivRotate90;
        this.iv = iv;
        this.llRotate = llRotate;
        this.rvCropList = rvCropList;
        this.seekBarRotate = seekBarRotate;
        this.seekBarZoom = seekBarZoom;
        this.tvHeigth = tvHeigth;
        this.tvWidth = tvWidth;
        this.tvController = tvController;
    }
}
