/*
 * Lets the user crop or rotate a picture handed over through the static useBitmap, then saves the
 * result for printing. A cut or rotate button switches the screen into that mode and disables the
 * other tool. The confirm button runs cutPicture or rotatePicture on a background job, and
 * complete swaps in the new bitmap and restores the normal toolbar; cancel leaves the mode without
 * changing the picture. mImgBitmap is the current picture that every step shares, and setImg
 * pushes it to the touch view, crop panel and rotate panel. Finishing writes it as a PNG, appends
 * its path to the stored border list and opens PrintSubjectActivity.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.databinding.ImageEditBinding;
import app.entity.TagItem;
import app.task.BorderListLoader;
import app.task.BorderListProvider;
import app.task.BorderListSaver;

import com.blankj.utilcode.util.ImageUtils;

import core.media.edit.matrix.MatrixHelper;
import core.media.edit.view.touch.base.DisplayType;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;

public class AdjustBorderActivity extends BaseAc<ImageEditBinding> {
    /**
     * Must be set by the caller before this activity starts; initData copies it into mImgBitmap.
     */
    public static Bitmap useBitmap;
    /**
     * Which edit mode is open; clickRight checks isRotate first, then isCut.
     */
    public boolean isRotate = false;
    public boolean isCut = false;
    /**
     * Rotation in degrees, changed by 90 per tap and reset to 0 each time setImg lays out a new
     * picture.
     */
    public int currentAngel = 0;
    public Bitmap mImgBitmap;


    @Override
    public int onCreate() {
        return R.layout.activity_adjust_border;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        mDataBinding.ivAdjustBack.setOnClickListener(v -> finish());
        mDataBinding.ivAdjustRight.setOnClickListener(this);
        mDataBinding.tvAdjustCancel.setOnClickListener(this);
        mDataBinding.tvAdjustCom.setOnClickListener(this);
        mDataBinding.ivAdjustCut.setOnClickListener(this);
        mDataBinding.ivAdjustRotateLeft.setOnClickListener(this);
        mDataBinding.ivAdjustRotateRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mImgBitmap = useBitmap;
        setImg();
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // Opening a mode disables the other mode's buttons, so only one edit is pending at a time
        // until it is confirmed or cancelled.
        if (id == R.id.ivAdjustCut) {
            clickCut();
            mDataBinding.ivAdjustRotateLeft.setEnabled(false);
            mDataBinding.ivAdjustRotateRight.setEnabled(false);
        } else if (id == R.id.tvAdjustCancel) {
            clickCancel();
            mDataBinding.ivAdjustCut.setEnabled(true);
            mDataBinding.ivAdjustRotateLeft.setEnabled(true);
            mDataBinding.ivAdjustRotateRight.setEnabled(true);
        } else if (id == R.id.tvAdjustCom) {
            clickCom();
        } else if (id == R.id.ivAdjustRight) {
            clickRight();
        } else if (id == R.id.ivAdjustRotateLeft) {
            currentAngel -= 90;
            clickRotate();
            mDataBinding.ivAdjustCut.setEnabled(false);
        } else if (id == R.id.ivAdjustRotateRight) {
            currentAngel += 90;
            clickRotate();
            mDataBinding.ivAdjustCut.setEnabled(false);
        }

    }

    private void clickRight() {
        // Confirming re-enables the buttons that the open mode had disabled.
        if (isRotate) {
            rotatePicture();
            mDataBinding.ivAdjustCut.setEnabled(true);
        } else if (isCut) {
            cutPicture();
            mDataBinding.ivAdjustRotateLeft.setEnabled(true);
            mDataBinding.ivAdjustRotateRight.setEnabled(true);
        }
    }

    private void clickCut() {
        isCut = true;
        // setImg refreshes the crop rect to the picture's current bounds before the crop panel is
        // shown.
        setImg();
        mDataBinding.ivAdjustBack.setVisibility(View.GONE);
        mDataBinding.tvAdjustCancel.setVisibility(View.VISIBLE);
        mDataBinding.ivAdjustRight.setVisibility(View.VISIBLE);
        mDataBinding.tvAdjustCom.setVisibility(View.GONE);
        mDataBinding.cropPanel.setVisibility(View.VISIBLE);
    }

    private void clickRotate() {
        // Only the first rotate tap switches the screen; later taps just update the angle.
        if (!isRotate) {
            isRotate = true;
            mDataBinding.ivAdjustBack.setVisibility(View.GONE);
            mDataBinding.tvAdjustCancel.setVisibility(View.VISIBLE);
            mDataBinding.ivAdjustRight.setVisibility(View.VISIBLE);
            mDataBinding.tvAdjustCom.setVisibility(View.GONE);
            mDataBinding.imageTouchView.setVisibility(View.GONE);
            mDataBinding.rotatePanel.setVisibility(View.VISIBLE);
        }
        // A full turn and a return to the start swap values: from 270 a right tap gives 360, which
        // is stored as 0, and from 90 a left tap gives 0, which is stored as 360.
        if (currentAngel == 360) {
            currentAngel = 0;
        } else if (currentAngel == 0) {
            currentAngel = 360;
        }
        // The panel is given the new angle and redrawn; nothing is applied to mImgBitmap until the
        // user confirms.
        mDataBinding.rotatePanel.g = currentAngel;
        mDataBinding.rotatePanel.invalidate();
    }

    /**
     * Cancel hides both panels and restores the normal toolbar without touching mImgBitmap.
     */
    private void clickCancel() {
        isCut = false;
        mDataBinding.cropPanel.setVisibility(View.GONE);
        isRotate = false;
        mDataBinding.rotatePanel.setVisibility(View.GONE);
        mDataBinding.imageTouchView.setVisibility(View.VISIBLE);
        mDataBinding.ivAdjustRight.setVisibility(View.GONE);
        mDataBinding.tvAdjustCom.setVisibility(View.VISIBLE);
        mDataBinding.ivAdjustBack.setVisibility(View.VISIBLE);
        mDataBinding.tvAdjustCancel.setVisibility(View.GONE);
        mDataBinding.adjustToolView.setVisibility(View.VISIBLE);
    }

    /**
     * Saving runs in the background; the dialog is dismissed only in accept, after the list is
     * stored.
     */
    private void clickCom() {
        showDialog(getString(R.string.load_ing));
        RxUtil.create(new LoadListener() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                String fileName = getString(R.string.unit_png);
                // The PNG is written under /MyTemporary, and its path is the only value passed on
                // to accept.
                String path = FileUtil.generateFilePath("/MyTemporary", fileName);
                ImageUtils.save(mImgBitmap, path, Bitmap.CompressFormat.PNG);
                emitter.onNext(path);
            }

            @Override
            public void accept(String path) {
                List<TagItem> tagList = new ArrayList<>();
                tagList.add(new TagItem(path));
                Type type = new BorderListProvider(this).getType();
                // The stored list is read back with the provider's Type. When it has items, the
                // new entry is appended and the whole list rewritten; otherwise a one-item list is
                // saved, so a missing list and an empty list both start fresh.
                List<TagItem> items = SPUtil.getObject(mContext, type);
                if (items != null && items.size() > 0) {
                    items.addAll(tagList);
                    Type listType = new BorderListLoader(this).getType();
                    SPUtil.putObject(mContext, items, listType);
                } else {
                    Type listType = new BorderListSaver(this).getType();
                    SPUtil.putObject(mContext, tagList, listType);
                }

                dismissDialog();
                startActivity(PrintSubjectActivity.class);
            }
        });
    }

    private void cutPicture() {
        showDialog(getString(R.string.cut_ing));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // The crop rect is in view coordinates; mapping it through the inverse of the
                // image view's matrix gives bitmap pixels. For example, with scale 0.5 and offset
                // 20, a view left edge of 120 maps to (120 - 20) / 0.5 = 200.
                RectF desRect = mDataBinding.cropPanel.getCropRect();
                float[] values = new float[9];
                mDataBinding.imageTouchView.getImageViewMatrix().getValues(values);
                MatrixHelper helper = new MatrixHelper(values);
                helper = helper.inverse();
                Matrix shiftMatrix = new Matrix();
                shiftMatrix.setValues(helper.getValues());
                shiftMatrix.mapRect(desRect);
                // The mapped edges are truncated to int before the sub-bitmap is cut.
                Bitmap tempBitmap = Bitmap.createBitmap(mImgBitmap, (int) desRect.left, (int) desRect.top, (int) desRect.width(), (int) desRect.height());
                emitter.onNext(tempBitmap);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mDataBinding.cropPanel.setVisibility(View.GONE);
                isCut = false;
                complete(bitmap);
            }
        });
    }

    private void complete(Bitmap bitmap) {
        mDataBinding.ivAdjustBack.setVisibility(View.VISIBLE);
        mDataBinding.tvAdjustCancel.setVisibility(View.GONE);
        mDataBinding.ivAdjustRight.setVisibility(View.GONE);
        mDataBinding.tvAdjustCom.setVisibility(View.VISIBLE);
        // The result becomes the current picture, so a later cut or rotate works on the edited
        // one.
        mImgBitmap = bitmap;
        setImg();
    }

    private void rotatePicture() {
        showDialog(getString(R.string.rotate_ing));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                RectF dstRectF = mDataBinding.rotatePanel.getImageNewRect();
                // A mutable ARGB_8888 copy is drawn, and the output is sized to the rotate panel's
                // new rect.
                Bitmap bitmap = Bitmap.createBitmap(mImgBitmap);
                Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap outBitmap = Bitmap.createBitmap(((int) dstRectF.width()), ((int) dstRectF.height()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outBitmap);
                int bitmapWidth = newBitmap.getWidth() >> 1;
                int bitmapHeight = newBitmap.getHeight() >> 1;
                // These offsets centre the source in the output. A 400x300 bitmap in a 300x400
                // rect gives tranX = 150 - 200 = -50 and tranY = 200 - 150 = 50, and rotating by
                // 90 about the centre (150, 200) then fills the rect.
                float tranX = dstRectF.width() / 2 - bitmapWidth;
                float tranY = dstRectF.height() / 2 - bitmapHeight;
                RectF destF = new RectF(tranX, tranY, tranX + newBitmap.getWidth(), tranY + newBitmap.getHeight());
                // Scale and rotation both pivot on the output's centre, and save/restore limits
                // them to this one draw.
                canvas.save();
                canvas.scale(mDataBinding.rotatePanel.getScaleX(), mDataBinding.rotatePanel.getScaleY(), dstRectF.width() / 2, dstRectF.height() / 2);
                canvas.rotate(mDataBinding.rotatePanel.getRotateAngle(), dstRectF.width() / 2, dstRectF.height() / 2);
                Rect regin = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                canvas.drawBitmap(newBitmap, regin, destF, null);
                canvas.restore();
                emitter.onNext(outBitmap);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mDataBinding.rotatePanel.setVisibility(View.GONE);
                mDataBinding.imageTouchView.setVisibility(View.VISIBLE);
                isRotate = false;
                complete(bitmap);
            }
        });
    }

    private void setImg() {
        mDataBinding.imageTouchView.setImageBitmap(mImgBitmap);
        mDataBinding.imageTouchView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        mDataBinding.imageTouchView.setScaleEnabled(false);
        // Posting waits until the touch view has laid out the fitted picture, so getBitmapRect
        // returns its on-screen bounds for both panels.
        mDataBinding.imageTouchView.post(new Runnable() {
            @Override
            public void run() {
                RectF desRect = mDataBinding.imageTouchView.getBitmapRect();
                mDataBinding.cropPanel.setCropRect(desRect);
                mDataBinding.rotatePanel.a(mImgBitmap, desRect);
                currentAngel = 0;
            }
        });
    }

    /**
     * The job that saves the adjusted picture and stores it in the border list; the border tasks
     * are made with it.
     */
    public abstract class LoadListener implements RxUtil.Callback<String> {
    }
}
