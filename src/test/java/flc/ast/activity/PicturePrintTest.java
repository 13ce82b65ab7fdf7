package flc.ast.activity;

import static flc.ast.activity.Screens.count;
import static flc.ast.activity.Screens.idleFor;
import static flc.ast.activity.Screens.picture;
import static flc.ast.activity.Screens.printedPicture;
import static flc.ast.activity.Screens.start;
import static flc.ast.activity.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.jigsaw.puzzle.PuzzleView;
import com.valtaza.print.lib.ShadowPrintManager;

import flc.ast.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shuffle.multile.printer.R;

/**
 * Picture printing from HomeActivity, with three one-colour photos (red, green, blue) in the
 * device's MediaStore: each way ends in a print of the picked photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPrintManager.class)
public class PicturePrintTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrintPicActivity pic;

    @Before
    public void setUp() throws Exception {
        ShadowPrintManager.JOBS.clear();
        Screens.freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.FakeMediaStore.install(
                picture(tmp.getRoot(), "red.png", 300, 400, Color.RED, Color.RED),
                picture(tmp.getRoot(), "green.png", 300, 400, Color.GREEN, Color.GREEN),
                picture(tmp.getRoot(), "blue.png", 300, 400, Color.BLUE, Color.BLUE));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivPrintPic).performClick();
        pic = start(PrintPicActivity.class);
        waitUntil(() -> pic.albumAdapter.getItemCount() == 3);
    }

    @Test
    public void sizePhotoHasTheChosenSizesAspect() throws Exception {
        Bitmap printed = printSizePhoto(false);
        // The first size, 25mm by 35mm, is the one chosen when the screen opens.
        assertEquals(25f / 35f, printed.getWidth() / (float) printed.getHeight(), 0.02f);
        assertEquals(printed.getWidth() * printed.getHeight(), count(printed, Color.GREEN));
    }

    @Test
    public void sizePhotoPrintsTheQuarterTurnShown() throws Exception {
        // The second photo gets a green left half and a blue right half.
        picture(tmp.getRoot(), "green.png", 300, 400, Color.GREEN, Color.BLUE);
        Bitmap printed = printSizePhoto(true);
        // Turned a quarter right, its left half lies on top.
        int width = printed.getWidth();
        int quarter = printed.getHeight() / 4;
        assertEquals(width * quarter, count(Bitmap.createBitmap(printed, 0, 0, width, quarter), Color.GREEN));
        assertEquals(width * quarter, count(Bitmap.createBitmap(printed, 0, quarter * 5 / 2, width, quarter), Color.BLUE));
    }

    /** Prints the second photo as a size photo, turned a quarter right first if asked. */
    private Bitmap printSizePhoto(boolean turn) throws Exception {
        pic.findViewById(R.id.ivPrintSize).performClick();
        tapItem(pic.mySelPictureDialog, R.id.rvSelPictureList, 1);
        PrintInchActivity inch = start(PrintInchActivity.class);
        waitUntil(() -> inch.mIvWidth > 0);
        if (turn) {
            inch.findViewById(R.id.ivRotate).performClick();
            inch.findViewById(R.id.ivRotate90).performClick();
        }
        inch.findViewById(R.id.ivInchPhotoConfirm).performClick();
        PreviewInchActivity preview = start(PreviewInchActivity.class);
        preview.findViewById(R.id.ivPreviewConfirm).performClick();
        return printedPicture(tmp.getRoot());
    }

    @Test
    public void albumEditPrintsThePhotoWithTheAddedText() throws Exception {
        pic.findViewById(R.id.ivPrintAlbum).performClick();
        tapItem(pic.mySelPictureDialog, R.id.rvSelPictureList, 2);
        PrintAlbumActivity album = start(PrintAlbumActivity.class);
        idleFor(50);
        // It opens cropping; keeping the whole picture ends that.
        album.findViewById(R.id.ivPrintAlbumRight).performClick();
        waitUntil(() -> !album.isCut && album.picUri != null);
        idleFor(50);
        album.findViewById(R.id.ivPrintAlbumText).performClick();
        ((EditText) album.myTextInputDialog.findViewById(R.id.etDialogText)).setText("HELLO");
        tapItem(album.myTextInputDialog, R.id.rvTextInputList, 2);
        album.myTextInputDialog.findViewById(R.id.ivDialogTextRight).performClick();
        album.findViewById(R.id.ivPrintAlbumRight).performClick();
        android.net.Uri cropped = album.picUri;
        idleFor(600);
        waitUntil(() -> !album.isText && album.picUri != null && !cropped.equals(album.picUri));
        // The text is in the picture now, so the sticker over it is gone.
        assertEquals(View.GONE, album.mDataBinding.textStickerView.getVisibility());
        album.findViewById(R.id.ivPrintAlbumStart).performClick();
        Bitmap printed = printedPicture(tmp.getRoot());
        assertTrue(count(printed, Color.BLUE) > 1000);
        // The third colour offered is #E12D2D.
        assertTrue(count(printed, Color.parseColor("#E12D2D")) > 50);
    }

    @Test
    public void jigsawNeedsTwoPhotosAndPrintsEveryPickedPhoto() throws Exception {
        pic.findViewById(R.id.ivPrintPuzzle).performClick();
        tapItem(pic.mySelPictureDialog, R.id.rvSelPictureList, 0);
        pic.comDialog.performClick();
        idleFor(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(pic.getString(R.string.please_sel_2_6_pic), Screens.latestToast());

        tapItem(pic.mySelPictureDialog, R.id.rvSelPictureList, 1);
        tapItem(pic.mySelPictureDialog, R.id.rvSelPictureList, 2);
        pic.comDialog.performClick();
        PrintPuzzleActivity puzzle = start(PrintPuzzleActivity.class);
        PuzzleView view = puzzle.findViewById(R.id.myPuzzleView);
        waitUntil(() -> view.getPieceCount() == 3);
        puzzle.findViewById(R.id.ivPrintPuzzleStart).performClick();
        Bitmap printed = printedPicture(tmp.getRoot());
        for (int color : COLORS) {
            assertTrue(Integer.toHexString(color), count(printed, color) > 1000);
        }
    }

    /** Taps the list item at the position in the dialog's list. */
    private static void tapItem(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(10);
    }
}
