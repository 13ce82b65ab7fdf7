/*
 * Lets the user edit one photo and print it. The picture named by the intent is loaded into
 * mImgBitmap and shown in an image view, and the crop, rotate and text-sticker modes each build a
 * new bitmap in the background. The three modes share the isRotate, isCut and isText flags, which
 * clickRight reads to decide which result to build when the confirm button is tapped; every mode
 * finishes through complete. complete replaces mImgBitmap, calls getUri to save a PNG copy,
 * redisplays the image and re-enables the tool buttons. Printing uses picUri, which getUri sets
 * only once the save of the current bitmap has finished, and two dialogs let the user swap in
 * another device photo or enter sticker text with a color.
 */
package flc.ast.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.AlbumAdapter;
import app.adapter.ColorAdapter;
import app.databinding.ActivityPrintAlbumBinding;
import app.entity.AlbumItem;
import app.entity.ColorItem;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtaza.picselect.entity.SelectMediaEntity;
import com.valtaza.print.lib.Printer;

import core.device.common.utils.PermissionRequest;
import app.document.BitmapUtil;
import core.media.edit.matrix.MatrixHelper;
import core.media.edit.view.touch.base.DisplayType;
import com.media.picker.loader.MediaPicker;
import com.media.picker.model.type.MediaType;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.UriUtil;
import stark.common.basic.view.container.StkRecycleView;

public class PrintAlbumActivity extends BaseAc<ActivityPrintAlbumBinding> {
    /**
     * Bottom dialog with a three-column grid of device photos; built by selPictureDialog.
     */
    public Dialog mySelPictureDialog;
    public AlbumAdapter albumAdapter;
    /**
     * Edit-mode flags. clickRight tests them in the order rotate, cut, text, so the first one that
     * is set decides what the confirm button does.
     */
    public boolean isRotate = false, isCut = false, isText = false;
    public ColorAdapter colorAdapter;
    public Dialog myTextInputDialog;
    public EditText etDialogText;
    /**
     * The picture being edited. Every edit step reads it, and complete replaces it with the
     * result.
     */
    public Bitmap mImgBitmap;
    public String picName;
    /**
     * File URI of the last saved PNG of mImgBitmap, or null while getUri is still writing it.
     */
    public Uri picUri;
    /**
     * Index of the color item now marked selected. It starts at 0 to match the first color, which
     * initData adds already selected.
     */
    public int oldPosition = 0;
    /**
     * Hex color for sticker text, parsed with Color.parseColor when the text is applied.
     */
    public String selColor = "#000000";
    /**
     * Rotation in degrees from the seek bar or the rotate buttons; the 90-degree button keeps it
     * below 360.
     */
    public int currentAngel = 0;
    /**
     * Album entries shown in the picture dialog; getData clears and refills it.
     */
    public List<AlbumItem> listShow = new ArrayList<>();

    /**
     * Asks for external storage write access and loads the device photo list only when it is
     * granted. Otherwise a toast is shown and the album grid stays empty.
     */
    private void getPermission() {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequest permissionRequest = new PermissionRequest(permission);
        permissionRequest.permissionCallback = new PermissionRequest.PermissionCallback() {
            @Override
            public void callback(boolean isAllGranted, List<String> successPermissions, List<String> deniedPermissions, List<String> notFoundPermissions) {
                if (isAllGranted) {
                    getData();
                } else {
                    ToastUtils.showShort(R.string.no_permission);
                }
            }
        };
        permissionRequest.request();
    }

    /**
     * Handles clicks for the toolbar, the rotate panel and both dialogs, all of which register
     * this activity as their listener.
     */
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivDialogTextClose:
                myTextInputDialog.dismiss();
                break;
            case R.id.ivDialogTextRight:
                // Blank text is refused with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(etDialogText.getText().toString())) {
                    ToastUtils.showShort(R.string.please_input_content);
                } else {
                    myTextInputDialog.dismiss();
                    // Entering text mode swaps the print button for the confirm button and
                    // disables the other tools until the sticker is applied.
                    mDataBinding.ivPrintAlbumRight.setVisibility(View.VISIBLE);
                    mDataBinding.ivPrintAlbumStart.setVisibility(View.GONE);
                    mDataBinding.textStickerView.setVisibility(View.VISIBLE);
                    isText = true;
                    mDataBinding.textStickerView.setTextColor(Color.parseColor(selColor));
                    mDataBinding.textStickerView.setText(etDialogText.getText().toString());
                    clickView();
                }
                break;
            case R.id.ivPrintAlbumRight:
                clickRight();
                break;
            case R.id.ivPrintAlbumStart:
                // Prints the saved copy of the current picture. getUri clears picUri until the
                // background save of the latest edit has finished, so a tap before then is ignored.
                if (picUri != null) {
                    Printer.printBitmap(PrintAlbumActivity.this, picName, picUri);
                }
                break;
            // Each tool click toggles or opens its mode, then highlights only that tool's button.
            case R.id.ivPrintAlbumRotate:
                clickRotate();
                initIvSel();
                mDataBinding.ivPrintAlbumRotate.setSelected(true);
                break;
            // Opening the text dialog restores the print button and clears the previous text. Text
            // mode begins only once the dialog is confirmed.
            case R.id.ivPrintAlbumText:
                initSticker();
                mDataBinding.ivPrintAlbumRight.setVisibility(View.GONE);
                mDataBinding.ivPrintAlbumStart.setVisibility(View.VISIBLE);
                etDialogText.setText("");
                myTextInputDialog.show();
                initIvSel();
                mDataBinding.ivPrintAlbumText.setSelected(true);
                break;
            case R.id.ivPrintAlbumReplace:
                mySelPictureDialog.show();
                initIvSel();
                mDataBinding.ivPrintAlbumReplace.setSelected(true);
                break;
            case R.id.ivPrintAlbumCut:
                clickCut();
                initIvSel();
                mDataBinding.ivPrintAlbumCut.setSelected(true);
                break;
            case R.id.tvDialogSelPictureCancel:
                mySelPictureDialog.dismiss();
                break;
            // Resetting to 0 moves the seek bar as well, and the rotate view is invalidated so it
            // redraws at the new angle.
            case R.id.ivRotate0:
                currentAngel = 0;
                mDataBinding.sbRotate.setProgress(currentAngel);
                mDataBinding.rotateView.g = currentAngel;
                mDataBinding.rotateView.invalidate();
                break;
            case R.id.ivRotate90:
                // Adds a quarter turn and wraps past a full turn: 300 becomes 390, then 390 - 360
                // = 30.
                if ((currentAngel += 90) >= 360) {
                    currentAngel = (currentAngel - 360);
                }
                mDataBinding.sbRotate.setProgress(currentAngel);
                mDataBinding.rotateView.g = currentAngel;
                mDataBinding.rotateView.invalidate();
                break;
            default:
                break;

        }
    }

    /**
     * Serves the grids of both dialogs, which are told apart by the adapter that sent the click.
     */
    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        if (adapter == colorAdapter) {
            // Single selection: the previous item is cleared before the new one is marked, then
            // the whole list is refreshed.
            colorAdapter.getItem(oldPosition).selected = false;
            oldPosition = position;
            colorAdapter.getItem(position).selected = true;
            colorAdapter.notifyDataSetChanged();
            selColor = colorAdapter.getItem(position).colorHex;
            etDialogText.setTextColor(Color.parseColor(selColor));
        } else if (adapter == albumAdapter) {
            // Choosing a photo loads it as the new picture and starts saving its print copy before
            // showing it.
            picName = albumAdapter.getItem(position).name;
            mImgBitmap = BitmapUtil.loadBitmap(albumAdapter.getItem(position).path);
            getUri(mImgBitmap);
            setImg();
            mySelPictureDialog.dismiss();
        }
    }

    /**
     * Toggles crop mode. Leaving it discards the crop and re-enables the tools. Entering it
     * disables the other tools but keeps the cut button usable so it can toggle back, and
     * redisplays the image so the crop frame is reset to the whole picture.
     */
    private void clickCut() {
        if (isCut) {
            reClickView();
            isCut = false;
            mDataBinding.ivPrintAlbumRight.setVisibility(View.GONE);
            mDataBinding.ivPrintAlbumStart.setVisibility(View.VISIBLE);
            mDataBinding.cropView.setVisibility(View.GONE);
        } else {
            clickView();
            mDataBinding.ivPrintAlbumCut.setEnabled(true);
            isCut = true;
            setImg();
            mDataBinding.ivPrintAlbumRight.setVisibility(View.VISIBLE);
            mDataBinding.ivPrintAlbumStart.setVisibility(View.GONE);
            mDataBinding.cropView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the text sticker view the same size as the image view each time the image view is laid
     * out, so the sticker area covers the picture.
     */
    private void initSticker() {
        mDataBinding.imageViewTouch.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDataBinding.textStickerView.getLayoutParams();
                params.width = right - left;
                params.height = bottom - top;
                mDataBinding.textStickerView.setLayoutParams(params);
            }
        });
    }

    /**
     * Toggles rotate mode in the same way as clickCut. Entering it resets the angle to 0 and swaps
     * the image view for the rotate view and its panel. Leaving it restores the image view without
     * changing the picture.
     */
    private void clickRotate() {
        if (isRotate) {
            isRotate = false;
            reClickView();
            mDataBinding.ivPrintAlbumRight.setVisibility(View.GONE);
            mDataBinding.ivPrintAlbumStart.setVisibility(View.VISIBLE);
            mDataBinding.imageViewTouch.setVisibility(View.VISIBLE);
            mDataBinding.rotateView.setVisibility(View.GONE);
            mDataBinding.rotatePanel.setVisibility(View.INVISIBLE);
        } else {
            isRotate = true;
            clickView();
            mDataBinding.ivPrintAlbumRotate.setEnabled(true);
            currentAngel = 0;
            mDataBinding.sbRotate.setProgress(currentAngel);
            mDataBinding.ivPrintAlbumRight.setVisibility(View.VISIBLE);
            mDataBinding.ivPrintAlbumStart.setVisibility(View.GONE);
            mDataBinding.imageViewTouch.setVisibility(View.GONE);
            mDataBinding.rotateView.setVisibility(View.VISIBLE);
            mDataBinding.rotatePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the pending edit for the current mode and does nothing if no mode flag is set.
     */
    private void clickRight() {
        if (isRotate) {
            rotatePicture();
        } else if (isCut) {
            cutPicture();
        } else if (isText) {
            // The sticker's help box and editing are turned off, and showText runs 500 ms later,
            // after the view has had time to redraw without the box. The capture therefore holds
            // only the picture and the text.
            mDataBinding.textStickerView.setShowHelpBox(false);
            mDataBinding.textStickerView.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showText();
                }
            }, 500);
        }
    }

    /**
     * Crops mImgBitmap to the frame the user drew, with a progress dialog shown while the work
     * runs off the main thread.
     */
    private void cutPicture() {
        showDialog(getString(R.string.cut_ing));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                RectF cropRect = mDataBinding.cropView.getCropRect();
                Matrix matrix = mDataBinding.imageViewTouch.getImageViewMatrix();
                float[] matrixValue = new float[9];
                matrix.getValues(matrixValue);
                // The image view matrix maps bitmap pixels to screen positions, so its inverse
                // maps the on-screen crop frame back to bitmap pixels.
                MatrixHelper matrixHelper = new MatrixHelper(matrixValue).inverse();
                Matrix inverseMatrix = new Matrix();
                inverseMatrix.setValues(matrixHelper.getValues());
                //先将预览图片进行转换 获取到正式图片的裁剪范围
                inverseMatrix.mapRect(cropRect);
                // Example: if the view scales the picture by 0.5 and shifts it by 10, 20, a frame
                // edge at screen x 60 maps to (60 - 10) / 0.5 = 100 pixels in the bitmap. The
                // float edges are then truncated to ints.
                Bitmap bitmap = Bitmap.createBitmap(mImgBitmap,
                    (int) cropRect.left,
                    (int) cropRect.top,
                    (int) cropRect.width(),
                    (int) cropRect.height());
                emitter.onNext(bitmap);
            }

            @Override
            public void accept(Bitmap bitmap) {
                // Crop mode is cleared before complete, so the next confirm tap no longer cuts.
                dismissDialog();
                mDataBinding.cropView.setVisibility(View.GONE);
                isCut = false;
                complete(bitmap);
            }
        });
    }

    /**
     * Shared last step of the cut, rotate and text edits. It makes the result the current picture,
     * restarts the print-copy save, redisplays the picture and re-enables the tool buttons.
     */
    private void complete(Bitmap bitmap) {
        mDataBinding.ivPrintAlbumRight.setVisibility(View.GONE);
        mDataBinding.ivPrintAlbumStart.setVisibility(View.VISIBLE);
        mImgBitmap = bitmap;
        getUri(mImgBitmap);
        setImg();
        reClickView();
    }

    /**
     * Disables the four tool buttons while a mode is active; reClickView undoes this.
     */
    private void clickView() {
        mDataBinding.ivPrintAlbumReplace.setEnabled(false);
        mDataBinding.ivPrintAlbumRotate.setEnabled(false);
        mDataBinding.ivPrintAlbumCut.setEnabled(false);
        mDataBinding.ivPrintAlbumText.setEnabled(false);
    }

    private void reClickView() {
        mDataBinding.ivPrintAlbumReplace.setEnabled(true);
        mDataBinding.ivPrintAlbumRotate.setEnabled(true);
        mDataBinding.ivPrintAlbumCut.setEnabled(true);
        mDataBinding.ivPrintAlbumText.setEnabled(true);
    }

    /**
     * Reads the device photo list in the background and fills the album grid on the main thread.
     * If no photos are found, the adapter is left unchanged.
     */
    private void getData() {
        listShow.clear();
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                emitter.onNext(MediaPicker.getMediaList(mContext, MediaType.PHOTO));
            }

            @Override
            public void accept(List<SelectMediaEntity> selectMediaEntities) {
                if (selectMediaEntities.size() > 0) {
                    for (SelectMediaEntity bean : selectMediaEntities) {
                        listShow.add(new AlbumItem(bean.getPath(), bean.getMediaName(), false));
                    }
                }
                if (listShow.size() > 0) {
                    albumAdapter.setList(listShow);
                }
            }
        });
    }

    /**
     * Renders the picture with the rotate view's angle and scale into a new bitmap sized to the
     * rectangle the rotate view reports.
     */
    private void rotatePicture() {
        showDialog(getString(R.string.rotate_ing));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                RectF cropRect = mDataBinding.rotateView.getImageNewRect();
                Bitmap bitmap = Bitmap.createBitmap(mImgBitmap).copy(Bitmap.Config.ARGB_8888, true);
                // 创建新的图片 根据图片旋转范围
                Bitmap resizeBmp = Bitmap.createBitmap((int) cropRect.width(), (int) cropRect.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resizeBmp);

                // Half the source size, rounded down by the shift; an odd width of 301 gives 150.
                int x = bitmap.getWidth() >> 1;
                int y = bitmap.getHeight() >> 1;

                // Places the source centered in the output. For a 500 by 400 output and a 300 by
                // 200 picture, x = 150 and y = 100, so r runs from 100, 100 to 400, 300.
                float x1 = cropRect.width() / 2f - x;
                float y1 = cropRect.height() / 2f - y;
                float x2 = x1 + bitmap.getWidth();
                float y2 = y1 + bitmap.getHeight();

                RectF r = new RectF(x1, y1, x2, y2);

                // Scale and rotation both pivot on the output's center, so the centered picture
                // turns in place; restore drops them after the single draw.
                canvas.save();
                canvas.scale(mDataBinding.rotateView.getScaleX(), mDataBinding.rotateView.getScaleY(), cropRect.width() / 2f, cropRect.height() / 2f);
                canvas.rotate(mDataBinding.rotateView.getRotateAngle(), cropRect.width() / 2f, cropRect.height() / 2f);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, null);
                canvas.restore();
                emitter.onNext(resizeBmp);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mDataBinding.imageViewTouch.setVisibility(View.VISIBLE);
                mDataBinding.rotateView.setVisibility(View.GONE);
                mDataBinding.rotatePanel.setVisibility(View.INVISIBLE);
                isRotate = false;
                complete(bitmap);
            }
        });
    }

    /**
     * Saves the given bitmap as a PNG in a temporary folder off the main thread, then points
     * picUri at it. picUri is cleared first, so print taps are ignored until the save completes.
     */
    private void getUri(Bitmap mImgBitmap) {
        picUri = null;
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                String filePath = FileUtil.generateFilePath("/MyTemporary", getString(R.string.unit_png));
                BitmapUtil.saveBitmap(mImgBitmap, filePath, Bitmap.CompressFormat.PNG);
                emitter.onNext(filePath);
            }

            @Override
            public void accept(String s) {
                File file = FileUtils.getFileByPath(s);
                // picUri is only set to a file here, after the PNG of the current bitmap has been
                // written.
                if (mImgBitmap == PrintAlbumActivity.this.mImgBitmap) {
                    picUri = UriUtil.file2Uri(mContext, file);
                }
            }
        });
    }

    /**
     * Clears the highlight on all four tool buttons before one is highlighted again.
     */
    private void initIvSel() {
        mDataBinding.ivPrintAlbumReplace.setSelected(false);
        mDataBinding.ivPrintAlbumRotate.setSelected(false);
        mDataBinding.ivPrintAlbumCut.setSelected(false);
        mDataBinding.ivPrintAlbumText.setSelected(false);
    }

    /**
     * Loads the picture from the intent's picPath and picName extras. The screen opens in crop
     * mode, with the crop frame over the whole image and the tools disabled.
     */
    @Override
    public void initData() {
        clickView();
        String picPath = getIntent().getStringExtra("picPath");
        picName = getIntent().getStringExtra("picName");
        mImgBitmap = BitmapUtil.loadBitmap(picPath);
        setImg();
        mDataBinding.cropView.setVisibility(View.VISIBLE);
        isCut = true;
        // Ten sticker colors, with black preselected to match selColor and oldPosition.
        List<ColorItem> colorItemList = new ArrayList<>();
        colorItemList.add(new ColorItem("#000000", true));
        colorItemList.add(new ColorItem("#FFFFFF", false));
        colorItemList.add(new ColorItem("#E12D2D", false));
        colorItemList.add(new ColorItem("#FFA8A8", false));
        colorItemList.add(new ColorItem("#FFB652", false));
        colorItemList.add(new ColorItem("#79BA56", false));
        colorItemList.add(new ColorItem("#35B9B0", false));
        colorItemList.add(new ColorItem("#3F68BC", false));
        colorItemList.add(new ColorItem("#9F45F1", false));
        colorItemList.add(new ColorItem("#C0C0C0", false));
        colorAdapter.setList(colorItemList);
        //设置seekbar滑动监听器
        mDataBinding.sbRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging the seek bar updates the angle, redraws the rotate view and shows the
                // value in degrees.
                currentAngel = progress;
                mDataBinding.rotateView.g = currentAngel;
                mDataBinding.rotateView.invalidate();
                mDataBinding.tvRotateAngle.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Requested last, so the album list loads only after the rest of the screen is set up.
        getPermission();
    }

    /**
     * Wires the toolbar and rotate buttons to onClickCallback and builds both dialogs. initData
     * and getData use the adapters that these dialogs create.
     */
    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.eventContainer);
        mDataBinding.ivPrintAlbumBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDataBinding.ivPrintAlbumRight.setOnClickListener(this);
        mDataBinding.ivPrintAlbumStart.setOnClickListener(this);
        mDataBinding.ivPrintAlbumReplace.setOnClickListener(this);
        mDataBinding.ivPrintAlbumRotate.setOnClickListener(this);
        mDataBinding.ivRotate0.setOnClickListener(this);
        mDataBinding.ivRotate90.setOnClickListener(this);
        mDataBinding.ivPrintAlbumCut.setOnClickListener(this);
        mDataBinding.ivPrintAlbumText.setOnClickListener(this);

        textInputDialog();
        selPictureDialog();

    }

    /**
     * Shows mImgBitmap fitted to the screen with zoom turned off.
     */
    private void setImg() {
        mDataBinding.imageViewTouch.setImageBitmap(mImgBitmap);
        mDataBinding.imageViewTouch.setDisplayType(DisplayType.FIT_TO_SCREEN);
        //禁用缩放
        mDataBinding.imageViewTouch.setScaleEnabled(false);
        // Posted so it runs after the image view has laid out the new bitmap. The displayed bitmap
        // rectangle then sets the crop frame and is passed to the rotate view together with the
        // picture.
        mDataBinding.imageViewTouch.post(new Runnable() {
            @Override
            public void run() {
                RectF r = mDataBinding.imageViewTouch.getBitmapRect();
                mDataBinding.cropView.setCropRect(r);
                mDataBinding.rotateView.a(mImgBitmap, r);
            }
        });
    }

    private void selPictureDialog() {
        // Not cancelable, so it closes only through its cancel button or when a photo is picked.
        mySelPictureDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_sel_picture, null);
        mySelPictureDialog.setContentView(inflate);
        mySelPictureDialog.setCancelable(false);
        Window window = mySelPictureDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full screen width, anchored to the bottom of the screen.
        attributes.width = metrics.widthPixels * 1;
        window.setAttributes(attributes);

        TextView tvDialogSelPictureCancel = inflate.findViewById(R.id.tvDialogSelPictureCancel);
        tvDialogSelPictureCancel.setOnClickListener(this);
        StkRecycleView rvSelPictureList = inflate.findViewById(R.id.rvSelPictureList);
        rvSelPictureList.setLayoutManager(new GridLayoutManager(mContext, 3));
        albumAdapter = new AlbumAdapter();
        rvSelPictureList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds the centered text dialog at 90 percent of the screen width, with a five-column color
     * grid; the ten colors fill two rows.
     */
    private void textInputDialog() {
        myTextInputDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_text_input, null);
        myTextInputDialog.setContentView(inflate);
        myTextInputDialog.setCancelable(false);
        Window window = myTextInputDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (metrics.widthPixels * 0.9);
        window.setAttributes(attributes);

        ImageView ivDialogTextClose = inflate.findViewById(R.id.ivDialogTextClose);
        ImageView ivDialogTextRight = inflate.findViewById(R.id.ivDialogTextRight);
        etDialogText = inflate.findViewById(R.id.etDialogText);
        TextView tvDialogTextCount = inflate.findViewById(R.id.tvDialogTextCount);
        ivDialogTextClose.setOnClickListener(this);
        ivDialogTextRight.setOnClickListener(this);
        StkRecycleView rvTextInputList = inflate.findViewById(R.id.rvTextInputList);
        rvTextInputList.setLayoutManager(new GridLayoutManager(mContext, 5));
        colorAdapter = new ColorAdapter();
        rvTextInputList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(this);
        etDialogText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the current length against 20, for example "7/20" for seven characters.
                tvDialogTextCount.setText(charSequence.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    /**
     * Captures the whole image container, picture plus sticker, as a bitmap, writes it to a
     * temporary PNG and reloads that file as the new picture.
     */
    private void showText() {
        showDialog(getString(R.string.add_text_ing));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                String filePath = FileUtil.generateFilePath("/MyTemporary", getString(R.string.unit_png));
                Bitmap bitmap = BitmapUtil.viewToBitmap(mDataBinding.imageContainer);
                BitmapUtil.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.PNG);
                emitter.onNext(filePath);
            }

            @Override
            public void accept(String path) {
                Bitmap bitmap = BitmapUtil.loadBitmap(path);
                dismissDialog();
                // Resets the editing views to the plain image view before complete shows the
                // result.
                mDataBinding.rotateView.setVisibility(View.GONE);
                mDataBinding.rotatePanel.setVisibility(View.INVISIBLE);
                mDataBinding.imageViewTouch.setVisibility(View.VISIBLE);
                mDataBinding.textStickerView.setVisibility(View.GONE);
                isText = false;
                complete(bitmap);
            }
        });
    }

    /**
     * Returns the layout resource this activity inflates.
     */
    @Override
    public int onCreate() {
        return R.layout.activity_print_album;
    }
}
