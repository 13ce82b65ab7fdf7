/*
 * Places a captured photo inside a card-shaped frame, saves the framed area as a PNG and decides
 * which screen comes next. The caller sets the static fields printBitmap, kind and isNeg before
 * launching. neg keeps isNeg's value from when this screen was created. When a picture is
 * confirmed, saveImg crops the screen to the print area, without the frame overlay, and writes it
 * in the background. printCard then stores the path and either opens ShotActivity for the other
 * side or opens the print screen that matches kind.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import app.databinding.ShotPrintBaseBinding;
import app.entity.TitleItem;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;

public class ShotPrintActivity extends BaseAc<ShotPrintBaseBinding> {

    /**
     * Shared through static fields: the image to show, the card kind (1 to 4) and which side is
     * being shot.
     */
    public static Bitmap printBitmap;
    public static int kind = 0;
    public static boolean isNeg;
    /**
     * The side this screen was opened for, kept while later screens set isNeg for their own.
     */
    private final boolean neg = isNeg;

    @Override
    public void initData() {
        // Disk caching is turned off, so the in-memory bitmap is not written to Glide's disk
        // cache.
        Glide.with(mContext).load(printBitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mDataBinding.photoView.getTfImgView());

        switch (kind) {
            // Only kind 1 changes its frame by side; kinds 2 and 4 share one frame image.
            case 1: {
                if (neg) {
                    mDataBinding.frameImage.setImageResource(R.drawable.iv_frame_sfz_off);
                } else {
                    mDataBinding.frameImage.setImageResource(R.drawable.iv_frame_sfz_on);
                }
                break;
            }
            case 2: {
                mDataBinding.frameImage.setImageResource(R.drawable.iv_frame_yhk_on);
                break;
            }
            case 3: {
                // Kind 3 swaps to the second frame view. saveImg then captures printLayout2
                // instead of printLayout.
                mDataBinding.frameImage.setVisibility(View.GONE);
                mDataBinding.frameImage2.setVisibility(View.VISIBLE);
                mDataBinding.frameImage2.setImageResource(R.drawable.iv_frame_license_on);
                break;
            }
            case 4: {
                mDataBinding.frameImage.setImageResource(R.drawable.iv_frame_yhk_on);
                break;
            }
        }
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        mDataBinding.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.rightImage.setOnClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_shot_print;
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivShotPrintRight) {
            saveImg();
        }
    }

    // Crops the window's drawing cache to the on-screen area of the given view
    private Bitmap getBitmap(View view) {
        final Window window = getWindow();

        final View decorView = window.getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap != null) {
            int width = view.getWidth();
            int height = view.getHeight();

            int[] locations = new int[2];
            view.getLocationOnScreen(locations);

            int x = locations[0];
            int y = locations[1];
            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
        }
        return bitmap;
    }

    private void printCard(String path) {
        Class<?> targetClass = null;

        // Back side: a front image saved earlier is required. If none is found, the screen shows a
        // toast and closes.
        if (neg) {
            List<TitleItem> frontList = SPUtil.getObject(mContext, new TypeToken<List<TitleItem>>() {
            }.getType());
            if (frontList == null || frontList.size() <= 0) {
                ToastUtils.showShort("unknown error");
                finish();
                return;
            }
            // The list gains the back path after the front. For example, [front] becomes [front,
            // back], and is saved for the print screen.
            frontList.add(new TitleItem(path));
            SPUtil.putObject(mContext, frontList, new TypeToken<List<TitleItem>>() {
            }.getType());

            // Kinds 1, 2 and 4 each open their own print screen. Any other kind opens nothing.
            if (kind == 1) {
                targetClass = PrintIdCardActivity.class;
            } else if (kind == 2) {
                targetClass = PrintBankCardActivity.class;
            } else if (kind == 4) {
                targetClass = PrintDriveActivity.class;
            }
        } else {
            // Front side: a fresh one-item list replaces whatever was saved before.
            List<TitleItem> photoList = new ArrayList<>();
            photoList.add(new TitleItem(path));
            SPUtil.putObject(mContext, photoList, new TypeToken<List<TitleItem>>() {
            }.getType());

            // Kind 3 needs only one side and goes straight to printing. The others prepare
            // ShotActivity to shoot the back side.
            if (kind == 3) {
                targetClass = PrintLicenseActivity.class;
            } else {
                ShotActivity.kind = kind;
                ShotActivity.isNeg = true;
                targetClass = ShotActivity.class;
            }
        }

        if (targetClass != null) {
            startActivity(targetClass);
        }
    }

    private void saveImg() {
        showDialog(getString(R.string.load_ing));
        // The frames are hidden only while the capture runs, so the overlay is not drawn into the
        // image. Their earlier visibility is then restored.
        final int frameVisibility = mDataBinding.frameImage.getVisibility();
        final int frame2Visibility = mDataBinding.frameImage2.getVisibility();
        mDataBinding.frameImage.setVisibility(View.GONE);
        mDataBinding.frameImage2.setVisibility(View.GONE);
        final Bitmap bitmap;
        // Kind 3 uses the second layout, to match the frame chosen in initData.
        if (kind == 3) {
            bitmap = getBitmap(mDataBinding.printLayout2);
        } else {
            bitmap = getBitmap(mDataBinding.printLayout);
        }
        mDataBinding.frameImage.setVisibility(frameVisibility);
        mDataBinding.frameImage2.setVisibility(frame2Visibility);
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // Writing the PNG runs in the background. printCard then runs on the main thread
                // with the saved path.
                String path = FileUtil.generateFilePath("/MyTemporary", getString(R.string.unit_png));
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
                emitter.onNext(path);
            }

            @Override
            public void accept(String path) {
                dismissDialog();
                printCard(path);
            }
        });
    }
}
