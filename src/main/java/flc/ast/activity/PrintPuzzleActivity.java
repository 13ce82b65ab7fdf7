/*
 * Builds a jigsaw picture from the paths received under "picList" and prints it. initData fills a
 * horizontal list with the puzzle layouts for that picture count and sets a default layout, then
 * setPic decodes each picture at up to half the screen size. Once decoding ends, mBmpList is
 * replaced and a PuzzlePiecesUpdater posted to the puzzle view receives the job, which reaches
 * this activity through LoadCallback. Picking another layout rebuilds it for the same count and
 * adds mBmpList again. The start button renders the puzzle view to a PNG file and passes its Uri
 * to Printer.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AbstractPrintPuzzleBinding;
import app.task.PuzzlePiecesUpdater;

import app.document.BitmapUtil;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.valtaza.jigsaw.puzzle.PuzzleLayout;
import com.valtaza.jigsaw.puzzle.PuzzleUtils;
import com.valtaza.jigsaw.puzzle.adapter.PuzzleLayoutAdapter;
import com.valtaza.jigsaw.puzzle.template.slant.NumberSlantLayout;
import com.valtaza.jigsaw.puzzle.template.straight.NumberStraightLayout;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;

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
import stark.common.basic.utils.UriUtil;

public class PrintPuzzleActivity extends BaseAc<AbstractPrintPuzzleBinding> {
    public PuzzleLayout puzzleLayout;
    /**
     * Stays the empty list made here until setPic's load finishes, so a layout tapped before then
     * gets no decoded pictures.
     */
    public List<Bitmap> mBmpList = new ArrayList<>();
    public List<String> listPath;

    @Override
    public int onCreate() {
        return R.layout.activity_print_puzzle;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.containerLayout);
        mDataBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        mDataBinding.startButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        listPath = (List<String>) getIntent().getSerializableExtra("picList");
        mDataBinding.puzzleList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        PuzzleLayoutAdapter mLayoutAdapter = new PuzzleLayoutAdapter(getPuzzleItemLayoutId());
        mLayoutAdapter.setListDatas(PuzzleUtils.getPuzzleLayouts(listPath.size()));
        mLayoutAdapter.setListener(new PuzzleLayoutAdapter.PuzzleItemListener() {
            @Override
            public void onClickPuzzle(PuzzleLayout puzzleLayout) {
                // Slant layouts map to type 0 and straight ones to type 1. Any other layout falls
                // back to type 0 with theme 0.
                int themeStyle;
                int type = 0;
                if (puzzleLayout instanceof NumberSlantLayout) {
                    type = 0;
                    themeStyle = ((NumberSlantLayout) puzzleLayout).getTheme();
                } else if (puzzleLayout instanceof NumberStraightLayout) {
                    type = 1;
                    themeStyle = ((NumberStraightLayout) puzzleLayout).getTheme();
                } else {
                    themeStyle = 0;
                }
                mDataBinding.puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(type, listPath.size(), themeStyle));
                mDataBinding.puzzleView.addPieces(mBmpList);
            }
        });
        mDataBinding.puzzleList.setAdapter(mLayoutAdapter);
        // Default layout for the count, with theme 0: type 0 for two or three pictures and type 1
        // otherwise. For example, four pictures give type 1.
        puzzleLayout = PuzzleUtils.getPuzzleLayout(listPath.size() == 2 || listPath.size() == 3 ? 0 : 1, listPath.size(), 0);
        mDataBinding.puzzleView.setPuzzleLayout(puzzleLayout);
        // Decoding starts here, once listPath is read. The pieces reach the view later through
        // PuzzlePiecesUpdater.
        setPic();
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivPrintPuzzleStart) {
            startPrint();
        }
    }

    public int getPuzzleItemLayoutId() {
        return R.layout.item_jigsaw_puzzle_layout_light;
    }

    private void setPic() {
        RxUtil.create(new LoadCallback() {
            // Each load job keeps its own list, which becomes mBmpList only when the job ends.
            private final List<Bitmap> loaded = new ArrayList<>();

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // Bounds for each picture. For example, a 1080 by 2340 screen gives 540 by 1170.
                int width = DensityUtil.getWith(mContext) / 2;
                int height = DensityUtil.getHeight(mContext) / 2;

                for (String path : listPath) {
                    Bitmap bmp = getScaleBitmap(path, width, height);
                    loaded.add(bmp);
                }

                // A single emission marks that every path has been tried.
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
                // The list is swapped as a whole, not appended to. The view then runs
                // PuzzlePiecesUpdater with this job, which carries the activity through
                // LoadCallback.activity.
                mBmpList = loaded;
                mDataBinding.puzzleView.post(new PuzzlePiecesUpdater(this));
            }
        });
    }

    /**
     * Waits on Glide's result with get, so it is only called from setPic's doBackground. On
     * failure it decodes the file at full size and stretches it to exactly maxW by maxH, ignoring
     * the aspect ratio. It returns null if the file cannot be decoded.
     */
    private Bitmap getScaleBitmap(String path, int maxW, int maxH) {
        Bitmap bmp;
        try {
            // load the file as a bitmap of the requested size and wait for the result
            bmp = Glide.with(this).asBitmap().load(path).submit(maxW, maxH).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            bmp = BitmapFactory.decodeFile(path);
            if (bmp != null) {
                bmp = Bitmap.createScaledBitmap(bmp, maxW, maxH, true);
            }
        }
        return bmp;
    }

    /**
     * Shows a progress dialog, draws the puzzle view into a bitmap and saves it as PNG under
     * "/MyTemporary" with the unit_png extension. accept then turns the saved path into a Uri and
     * passes it to Printer with the file's directory name as the second argument.
     */
    private void startPrint() {
        showDialog(getString(R.string.load_ing));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                String picPath = FileUtil.generateFilePath("/MyTemporary", getString(R.string.unit_png));
                Bitmap bitmap = BitmapUtil.view2Bitmap(mDataBinding.puzzleView);
                BitmapUtil.save(bitmap, picPath, Bitmap.CompressFormat.PNG);
                emitter.onNext(picPath);
            }

            @Override
            public void accept(String path) {
                dismissDialog();
                File file = FileUtils.getFileByPath(path);
                Uri uri = UriUtil.file2Uri(mContext, file);
                Printer.printBitmap(PrintPuzzleActivity.this, FileUtils.getDirName(path), uri);
            }
        });
    }



    /**
     * The job that loads the pieces; its updater puts them in the puzzle view.
     */
    public abstract class LoadCallback implements RxUtil.Callback<Boolean> {
        /**
         * Outer activity reference, read by PuzzlePiecesUpdater to reach the view and mBmpList.
         */
        public final PrintPuzzleActivity activity = PrintPuzzleActivity.this;
    }
}
