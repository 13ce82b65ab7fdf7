/*
 * Lets the user fit a photo inside one of five preset print sizes, zoom and rotate it, then crop
 * the framed region and pass it to PreviewInchActivity. initView loads the photo named by the
 * static inchPhotoPath on a background thread and shows it. initData must come after initView,
 * because getCropData fills the list and adapter that initView creates. The rotate buttons and the
 * rotate seek bar both write currentAngelRotate, and cropCurBmp reads it together with olForPic
 * and mIvWidth when the confirm button is pressed.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.InchAdapter;
import app.databinding.PrintInchBinding;
import app.task.PrintInchSizeUpdater;

import com.blankj.utilcode.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.bean.MyInchBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public class PrintInchActivity extends BaseAc<PrintInchBinding> {

    /**
     * Must hold the photo path before this screen opens, because initView reads it on a background
     * thread.
     */
    public static String inchPhotoPath;

    /**
     * The five preset print sizes. Only one is selected at a time, and tmpPos is its index.
     */
    public List<MyInchBean> mCropBeanList;
    public InchAdapter mCropAdapter;
    //剪裁基准点在窗口中的坐标，对应左上角
    public int[] olForPic = new int[2];

    /**
     * Not read anywhere in this class. Rotation state lives in currentAngelRotate.
     */
    public int currentAngel;//当前旋转角度
    /**
     * Angle in degrees used both for the view's rotation and for the crop in cropCurBmp. The
     * rotate buttons keep it in 0..359.
     */
    public int currentAngelRotate;

    public int mIvWidth;
    public int mIvHeight;
    /**
     * Shown in tvController when the zoom tool is opened again.
     */
    public int curProgressZoom;//当前缩放进度
    public int curProgressRotate;
    /**
     * Starts at 0, so the first preset is selected at launch. onItemClickCallback uses it to
     * deselect the previous item.
     */
    public int tmpPos;//之前选中的位置

    @Override
    public int onCreate() {
        return R.layout.activity_print_inch;
    }

    @Override
    public void initData() {
        getCropData();
        // Clicking the crop button through onClick opens the preset list as the starting tool.
        mDataBinding.ivInchPhotoCrop.performClick();

        Log.e("TAG" + (mDataBinding.ivInchPhotoPic.getMaxScale() - mDataBinding.ivInchPhotoPic.getMinScale()) + "", "onProgressChanged: " + mDataBinding.ivInchPhotoPic.getScale());
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.tvTitle);
        mCropBeanList = new ArrayList<>();
        tmpPos = 0;
        currentAngel = 0;

        RxUtil.create(new LoadCallback() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The decode is bounded by half the screen's width and height. For example, a
                // 1080x2340 screen limits it to 540x1170.
                int w = DensityUtil.getWith(mContext) / 2 ;
                int h = DensityUtil.getHeight(mContext) / 2 ;
                emitter.onNext(ImageUtils.getBitmap(inchPhotoPath, w, h));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mDataBinding.ivInchPhotoPic.setImageBitmap(bitmap);
                mDataBinding.ivInchPhotoPic.setDisplayType(core.media.edit.view.touch.base.DisplayType.FIT_TO_SCREEN);
                mDataBinding.ivInchPhotoPic.setScaleEnabled(true);
                // Hands this callback, not the activity, to PrintInchSizeUpdater, which runs 100
                // ms later from the view's message queue.
                mDataBinding.ivInchPhotoPic.postDelayed(new PrintInchSizeUpdater(this), 100);
            }
        });

        mDataBinding.ivInchPhotoBack.setOnClickListener(this);
        mDataBinding.ivInchPhotoConfirm.setOnClickListener(this);
        mDataBinding.ivInchPhotoCrop.setOnClickListener(this);
        mDataBinding.ivInchPhotoZoom.setOnClickListener(this);
        mDataBinding.ivRotate.setOnClickListener(this);
        mDataBinding.ivRotate0.setOnClickListener(this);
        mDataBinding.ivRotate90.setOnClickListener(this);

        // One listener serves both bars and tells them apart by which SeekBar called it.
        mDataBinding.seekBarZoom.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mDataBinding.seekBarRotate.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // Five columns, one for each preset size.
        mDataBinding.rvCropList.setLayoutManager(new GridLayoutManager(mContext, 5));
        mCropAdapter = new InchAdapter();
        mDataBinding.rvCropList.setAdapter(mCropAdapter);
        mCropAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tool buttons first clear every tool through initControl, then show only their own panel.
        // Ids not matched here go to the base class's handling.
        switch (v.getId()) {
            case R.id.ivInchPhotoBack:
                finish();
                break;
            case R.id.ivInchPhotoCrop:
                initControl();
                mDataBinding.ivInchPhotoCrop.setSelected(true);
                mDataBinding.rvCropList.setVisibility(View.VISIBLE);
                mDataBinding.tvController.setVisibility(View.GONE);
                break;
            case R.id.ivInchPhotoZoom:
                initControl();
                mDataBinding.ivInchPhotoZoom.setSelected(true);
                mDataBinding.seekBarZoom.setVisibility(View.VISIBLE);
                mDataBinding.tvController.setVisibility(View.VISIBLE);
                mDataBinding.tvController.setText(curProgressZoom + "");
                break;
            case R.id.ivRotate:
                initControl();
                mDataBinding.ivRotate.setSelected(true);
                mDataBinding.llRotate.setVisibility(View.VISIBLE);
                mDataBinding.tvController.setVisibility(View.VISIBLE);
                mDataBinding.tvController.setText(curProgressRotate + "");
                break;
            case R.id.ivRotate0:
                currentAngelRotate = 0;
                // A rotation of 360 degrees looks the same as 0.
                mDataBinding.ivInchPhotoPic.setRotation(360);
                // SeekBar calls onProgressChanged when the value changes, which also updates
                // curProgressRotate and the controller text.
                mDataBinding.seekBarRotate.setProgress(currentAngelRotate);
                break;
            case R.id.ivRotate90:
                // Steps by quarter turns and wraps at a full turn. For example, 270 + 90 = 360
                // becomes 0.
                currentAngelRotate = currentAngelRotate + 90;
                if (currentAngelRotate >= 360) {
                    currentAngelRotate = currentAngelRotate - 360;
                }
                mDataBinding.seekBarRotate.setProgress(currentAngelRotate);
                mDataBinding.ivInchPhotoPic.setRotation(currentAngelRotate);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivInchPhotoConfirm:
                showDialog(getString(R.string.cut_ing));
                // Cropping and saving as a PNG run in the background. The dialog closes and the
                // preview opens only after a path has been emitted.
                RxUtil.create(new RxUtil.Callback<String>() {
                    @Override
                    public void doBackground(ObservableEmitter<String> emitter) throws Exception {
                        String tmpPath = FileUtil.generateFilePath("/MyTemporary", getString(R.string.unit_png));
                        Bitmap bitmap = cropCurBmp();
                        ImageUtils.save(bitmap, tmpPath, Bitmap.CompressFormat.PNG);
                        emitter.onNext(tmpPath);
                    }

                    @Override
                    public void accept(String path) {
                        dismissDialog();
                        PreviewInchActivity.previewPath = path;
                        // Joins the two size labels with ';'. For the first preset this gives
                        // "25mm;35mm".
                        PreviewInchActivity.previewSize = mDataBinding.tvWidth.getText().toString() + ";" + mDataBinding.tvHeigth.getText().toString();
                        startActivity(PreviewInchActivity.class);
                    }
                });
                break;
        }
    }

    //取得当前剪裁后图片
    private Bitmap cropCurBmp() {
        // The crop frame's window position, measured against the picture's origin in olForPic.
        int[] location = new int[2];
        mDataBinding.flCropContainer.getLocationInWindow(location);
        // Works from a snapshot of the view, so the bitmap matches what is on screen, including
        // the applied zoom.
        Bitmap aySrc = ImageUtils.view2Bitmap(mDataBinding.ivInchPhotoPic);
        // Rotating about the centre can give a larger bounding box than the source. rw and rh are
        // that box.
        Bitmap rotated = ImageUtils.rotate(aySrc, currentAngelRotate, aySrc.getWidth() / 2, aySrc.getHeight() / 2, false);
        int rw = rotated.getWidth();
        int rh = rotated.getHeight();
        //旋转后图片与原图的高度比
        float ratio = rh * 1.0f / aySrc.getHeight();

        // Maps the frame's offset from view pixels to bitmap pixels. For example, frame x 150,
        // olForPic x 100, view width 500 and bitmap width 1000 give clipX = 50 / 500 * 1000 = 100.
        int clipX = (int) ((location[0] - olForPic[0]) * 1.0f / mDataBinding.ivInchPhotoPic.getWidth() * aySrc.getWidth());
        int clipY = (int) ((location[1] - olForPic[1]) * 1.0f / mDataBinding.ivInchPhotoPic.getHeight() * aySrc.getHeight());
        // The frame size is scaled the same way. A 200-pixel-wide frame on that view becomes 400
        // bitmap pixels.
        int clipW = (int) (mDataBinding.flCropContainer.getWidth() * 1.0f / mDataBinding.ivInchPhotoPic.getWidth() * aySrc.getWidth());
        int clipH = (int) (mDataBinding.flCropContainer.getHeight() * 1.0f / mDataBinding.ivInchPhotoPic.getHeight() * aySrc.getHeight());

        // Keeps the region inside the unrotated bitmap before it is moved into the rotated one.
        if (clipX + clipW > aySrc.getWidth())
            clipW = aySrc.getWidth() - clipX;
        if (clipY + clipH > aySrc.getHeight())
            clipH = aySrc.getHeight() - clipY;

        // Moves x by half the difference between the rotated width and mIvWidth. The compound
        // assignment truncates the float result back to int.
        clipX += (rw - mIvWidth) / 2f;
        // y and height are stretched by the rotated-to-source height ratio, and then checked
        // against the rotated bounds again.
        clipY *= ratio;
        if (clipX + clipW > rw)
            clipW = rw - clipX;
        clipH *= ratio;
        if (clipY + clipH > rh)
            clipH = rh - clipY;
        // The last argument asks ImageUtils to recycle the rotated bitmap after clipping.
        return ImageUtils.clip(rotated, clipX, clipY, clipW, clipH, true);
    }

    private void getCropData() {
        // The crop_name array needs at least five entries, because indexes 0 to 4 are read.
        String[] names = getResources().getStringArray(R.array.crop_name);
        // Arguments are the display name, the width and height text shown in tvWidth and tvHeigth,
        // and the padding passed to setCropPadding. The padding falls from 60 to 20 as the size
        // grows.
        mCropBeanList.add(new MyInchBean(names[0], "25mm", "35mm", 60));
        mCropBeanList.add(new MyInchBean(names[1], "38mm", "51mm", 50));
        mCropBeanList.add(new MyInchBean(names[2], "89mm", "127mm", 40));
        mCropBeanList.add(new MyInchBean(names[3], "101mm", "152mm", 30));
        mCropBeanList.add(new MyInchBean(names[4], "127mm", "177mm", 20));

        mCropBeanList.get(tmpPos).setSelected(true);
        // Applies the padding of the preset selected at launch before the list is shown.
        setCropPadding(mCropBeanList.get(tmpPos).getPadding());
        mCropAdapter.setList(mCropBeanList);
    }

    /**
     * Resets every tool button and panel. Each tool case in onClick then turns its own back on.
     */
    private void initControl() {
        mDataBinding.ivInchPhotoCrop.setSelected(false);
        mDataBinding.ivInchPhotoZoom.setSelected(false);
        mDataBinding.ivRotate.setSelected(false);

        mDataBinding.tvController.setVisibility(View.GONE);
        mDataBinding.rvCropList.setVisibility(View.GONE);
        mDataBinding.seekBarZoom.setVisibility(View.GONE);
        mDataBinding.llRotate.setVisibility(View.GONE);
    }

    private void setCropPadding(int cdp) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                mDataBinding.iv.getLayoutParams();
        // The same margin goes on all four sides, in pixels, as setMargins takes it.
        layoutParams.setMargins(cdp, cdp, cdp, cdp);
        mDataBinding.iv.setLayoutParams(layoutParams);
    }

    public SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == mDataBinding.seekBarZoom) {
                float scaleRange = (mDataBinding.ivInchPhotoPic.getMaxScale() - mDataBinding.ivInchPhotoPic.getMinScale());
                float minScale = mDataBinding.ivInchPhotoPic.getMinScale();
                // Maps progress linearly onto the view's min..max scale; scaleRange is the width of
                // that range. E.g. min 1, max 4, bar max 100, progress 50 gives 2.5.
                float newScale = 1.0f * progress / mDataBinding.seekBarZoom.getMax() * scaleRange + minScale;
                // Setting the current value again does not fire the listener a second time.
                mDataBinding.seekBarZoom.setProgress(progress);
                Log.e(newScale + "TAG" + scaleRange, "onProgressChanged: " + mDataBinding.ivInchPhotoPic.getScale());
                // Uses a 200f second argument together with newScale.
                mDataBinding.ivInchPhotoPic.n(newScale, 200f);
                curProgressZoom = progress;
            } else if (seekBar == mDataBinding.seekBarRotate) {
                //旋转
                currentAngelRotate = progress;
                mDataBinding.ivInchPhotoPic.setRotation(currentAngelRotate);
                curProgressRotate = progress;
                // A progress of 0 is applied as 360, which looks the same.
                if (curProgressRotate == 0)
                    mDataBinding.ivInchPhotoPic.setRotation(360);
            }
            // Shows the raw progress of whichever bar moved.
            mDataBinding.tvController.setText(progress + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MyInchBean mData = mCropAdapter.getItem(position);
        MyInchBean lastData = mCropAdapter.getItem(tmpPos);
        // Deselects before selecting. Clicking the already selected item therefore leaves it
        // selected.
        lastData.setSelected(false);
        mData.setSelected(true);
        tmpPos = position;
        // Redraws every row, so both the old and the new item update.
        mCropAdapter.notifyDataSetChanged();

        // These labels are what the confirm step joins into previewSize.
        mDataBinding.tvWidth.setText(mData.getWidth());
        mDataBinding.tvHeigth.setText(mData.getHeight());
        setCropPadding(mData.getPadding());
    }

    /**
     * The job that loads the photo; its updater records the picture view's place and size.
     */
    public abstract class LoadCallback implements RxUtil.Callback<Bitmap> {
        /**
         * Lets whatever receives this callback reach the enclosing activity, because initView
         * passes the callback itself to PrintInchSizeUpdater.
         */
        public final PrintInchActivity activity = PrintInchActivity.this;
    }
}
