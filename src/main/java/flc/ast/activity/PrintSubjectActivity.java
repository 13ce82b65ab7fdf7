/*
 * Shows the saved photo pieces as one puzzle collage and prints it. initData reads the saved paths
 * into listPath, starts setPic to decode them into mBmpList on a background thread, and sets a
 * puzzle layout sized to the number of paths. startPrint renders the puzzle view to a PNG and
 * sends it to the printer. The Next button opens ShotActivity to add a piece, up to six. Back,
 * whether the toolbar button or the system key, opens a confirmation dialog; confirming clears the
 * saved list and returns to HomeActivity.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.entity.TagItem;
import app.databinding.PuzzleBinding;
import app.task.SubjectPiecesUpdater;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valtaza.jigsaw.puzzle.PuzzleLayout;
import com.valtaza.jigsaw.puzzle.PuzzleUtils;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.UriUtil;

public class PrintSubjectActivity extends BaseAc<PuzzleBinding> {

    /**
     * Filled by setPic in its background callback, one bitmap per entry of listPath that could be
     * loaded, in the same order.
     */
    public List<Bitmap> mBmpList = new ArrayList<>();
    /**
     * Stays null when initData finds no saved pieces and returns early.
     */
    public PuzzleLayout puzzleLayout;
    public List<String> listPath = new ArrayList<>();
    public Dialog myBackDialog;

    /**
     * Glide's submit().get() blocks until decoding ends, so this must run off the main thread;
     * setPic calls it from doBackground. If Glide fails or the wait is interrupted, it falls back
     * to decodeScaled.
     */
    private Bitmap getScaleBitmap(String filePath, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(this).asBitmap().load(filePath).submit(width, height).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return decodeScaled(filePath, width, height);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return decodeScaled(filePath, width, height);
        }
        return bitmap;
    }

    /**
     * Returns null when the file cannot be decoded, so setPic skips that path. Otherwise it
     * stretches the image to exactly width by height, without keeping its aspect ratio.
     */
    private Bitmap decodeScaled(String filePath, int width, int height) {
        Bitmap decoded = BitmapFactory.decodeFile(filePath);
        if (decoded == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(decoded, width, height, true);
    }

    @Override
    public void initData() {
        List<TagItem> itemList = SPUtil.getObject(mContext, new TypeToken<List<TagItem>>() {
        }.getType());
        // With no saved pieces, nothing loads and no layout is set.
        if (itemList == null || itemList.size() <= 0) {
            return;
        }
        for (TagItem item : itemList) {
            listPath.add(item.text);
        }
        // The load runs asynchronously, so the layout below is set before any bitmaps arrive.
        setPic();
        int themeId = getThemeid();
        // The layout's piece count equals the number of paths. For example, 4 paths give theme 6,
        // so the call is getPuzzleLayout(1, 4, 6).
        puzzleLayout = PuzzleUtils.getPuzzleLayout(1, listPath.size(), themeId);
        mDataBinding.myPuzzleView.setPuzzleLayout(puzzleLayout);
    }

    /**
     * Builds the dialog once. onBackPressed and the back button only show or dismiss it, so
     * initView must run first. The window is centred and as wide as the screen.
     */
    private void backDialog() {
        myBackDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_back, null);
        myBackDialog.setContentView(inflate);
        myBackDialog.setCancelable(true);
        Window window = myBackDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = dm.widthPixels * 1;
        window.setAttributes(attributes);

        TextView tvCancel = inflate.findViewById(R.id.tvDialogBackCancel);
        TextView tvRight = inflate.findViewById(R.id.tvDialogBackRight);
        // Both buttons are handled by onClickCallback, by id.
        tvCancel.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        mDataBinding.ivPrintSubBack.setOnClickListener(this);
        mDataBinding.ivPrintSubStart.setOnClickListener(this);
        mDataBinding.ivPrintSubNext.setOnClickListener(this);
        backDialog();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so the screen closes only through the dialog's confirm
        // button.
        myBackDialog.show();
    }

    @Override
    public int onCreate() {
        return R.layout.activity_print_subject;
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        Class<?> targetClass = null;
        if (id == R.id.ivPrintSubBack) {
            myBackDialog.show();
        } else if (id == R.id.ivPrintSubStart) {
            startPrint();
        } else if (id == R.id.tvDialogBackCancel) {
            myBackDialog.dismiss();
        } else if (id == R.id.tvDialogBackRight) {
            // Clears the in-memory paths and saves the empty list, so the next visit's initData
            // returns early.
            listPath.clear();
            SPUtil.putObject(mContext, listPath, new TypeToken<List<TagItem>>() {
            }.getType());
            myBackDialog.dismiss();
            targetClass = HomeActivity.class;
        } else if (id == R.id.ivPrintSubNext) {
            // Six pieces is the limit; at six, a toast is shown and no screen opens.
            if (listPath.size() == 6) {
                ToastUtils.showShort(R.string.splice_up_to_6_pieces_of_material);
                return ;
            }
            targetClass = ShotActivity.class;
        }
        if (targetClass != null) {
            startActivity(targetClass);
        }
    }

    /**
     * Picks a layout theme from the piece count: 1 or 2 give 0, 3 or 4 give 6, 5 gives 15, and any
     * other count falls through to 0.
     */
    private int getThemeid() {
        int themeID = 0;
        if (listPath.size() == 1 || listPath.size() == 2) {
            themeID = 0;
        } else if (listPath.size() == 3 || listPath.size() == 4) {
            themeID = 6;
        } else if (listPath.size() == 5) {
            themeID = 15;
        }
        return themeID;
    }

    private void setPic() {
        RxUtil.create(new LoadCallback() {

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // Each image is requested at half the screen's width and height.
                int screenWidth = DensityUtil.getWith(mContext) / 2;
                int screenHeight = DensityUtil.getHeight(mContext) / 2;
                for (String path : listPath) {
                    Bitmap bitmap = getScaleBitmap(path, screenWidth, screenHeight);
                    if (bitmap != null) {
                        mBmpList.add(bitmap);
                    }
                }
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean loaded) {
                dismissDialog();
                // Posting queues the updater on the view's UI thread, after the decoding finishes.
                mDataBinding.myPuzzleView.post(new SubjectPiecesUpdater(this));
            }
        });
    }

    private void startPrint() {
        showDialog(getString(R.string.load_ing));
        RxUtil.create(new RxUtil.Callback<String>() {

            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // The collage is written as a PNG under a generated path in "/MyTemporary".
                String path = FileUtil.generateFilePath("/MyTemporary", getString(R.string.unit_png));
                ImageUtils.save(ImageUtils.view2Bitmap(mDataBinding.myPuzzleView), path, Bitmap.CompressFormat.PNG);
                emitter.onNext(path);
            }

            @Override
            public void accept(String path) {
                dismissDialog();
                File file = FileUtils.getFileByPath(path);
                Uri uri = UriUtil.file2Uri(mContext, file);
                // The file is turned into a Uri and passed to the printer, with the name of its
                // directory.
                Printer.printBitmap(PrintSubjectActivity.this, FileUtils.getDirName(path), uri);
            }
        });
    }


    /**
     * The job that loads the pieces; its updater puts them in the puzzle view.
     */
    public abstract class LoadCallback implements RxUtil.Callback<Boolean> {
        /**
         * Exposes the enclosing activity, so SubjectPiecesUpdater, which receives the callback,
         * can reach the activity's fields.
         */
        public final PrintSubjectActivity activity = PrintSubjectActivity.this;
    }
}
