package flc.ast.activity;

import static flc.ast.activity.Screens.count;
import static flc.ast.activity.Screens.idleFor;
import static flc.ast.activity.Screens.nextStarted;
import static flc.ast.activity.Screens.picture;
import static flc.ast.activity.Screens.printedPicture;
import static flc.ast.activity.Screens.start;
import static flc.ast.activity.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.entity.TagItem;

import com.google.gson.reflect.TypeToken;
import com.valtaza.imgedit.view.CropImageView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.utils.SPUtil;

/**
 * Subject printing from HomeActivity: the camera's picture is turned a quarter, a picked picture
 * (blue left half, yellow right half) is cropped to its left half, and the print holds both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPrintManager.class)
public class SubjectPrintTest {
    /** The camera stand-in's preview colour. */
    private static final int CAMERA = 0xFF1E1E1E;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ShadowPrintManager.JOBS.clear();
        Screens.freshApp();
    }

    private static List<TagItem> stored() {
        return SPUtil.getObject(RuntimeEnvironment.getApplication(), new TypeToken<List<TagItem>>() {
        }.getType());
    }

    @Test
    public void twoAdjustedPiecesPrintTogetherAndDiscardingEmptiesTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivPrintSub).performClick();

        // First piece: the camera's picture, turned right.
        ShotActivity shot = start(ShotActivity.class);
        shot.findViewById(R.id.ivShotStart).performClick();
        AdjustBorderActivity adjust = use(start(ShotResultActivity.class));
        int width = adjust.mImgBitmap.getWidth();
        int height = adjust.mImgBitmap.getHeight();
        adjust.findViewById(R.id.ivAdjustRotateRight).performClick();
        adjust.findViewById(R.id.ivAdjustRight).performClick();
        waitUntil(() -> adjust.mImgBitmap.getWidth() == height);
        assertEquals(width, adjust.mImgBitmap.getHeight());
        idleFor(50);
        adjust.findViewById(R.id.tvAdjustCom).performClick();
        PrintSubjectActivity subject = start(PrintSubjectActivity.class);
        assertEquals(1, stored().size());

        // Second piece: a picked picture, cropped to its left half by dragging the frame's corner.
        subject.findViewById(R.id.ivPrintSubNext).performClick();
        shot = start(ShotActivity.class);
        shot.findViewById(R.id.ivShotPicture).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(shot).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(
                picture(tmp.getRoot(), "half.png", 400, 300, Color.BLUE, Color.YELLOW))));
        AdjustBorderActivity adjust2 = use(start(ShotResultActivity.class));
        adjust2.findViewById(R.id.ivAdjustCut).performClick();
        idleFor(50);
        CropImageView crop = adjust2.findViewById(R.id.myCropView);
        RectF frame = crop.getCropRect();
        drag(crop, frame.right, frame.top, frame.centerX() - 5, frame.top);
        adjust2.findViewById(R.id.ivAdjustRight).performClick();
        waitUntil(() -> adjust2.mImgBitmap.getWidth() < 200);
        idleFor(50);
        adjust2.findViewById(R.id.tvAdjustCom).performClick();
        PrintSubjectActivity subject2 = start(PrintSubjectActivity.class);
        List<TagItem> pieces = stored();
        assertEquals(2, pieces.size());
        assertEquals(height, BitmapFactory.decodeFile(pieces.get(0).text).getWidth());

        PuzzleView puzzle = subject2.findViewById(R.id.myPuzzleView);
        waitUntil(() -> puzzle.getPieceCount() == 2);
        subject2.findViewById(R.id.ivPrintSubStart).performClick();
        Bitmap printed = printedPicture(tmp.getRoot());
        assertTrue(count(printed, CAMERA) > 1000);
        assertTrue(count(printed, Color.BLUE) > 1000);
        assertEquals(0, count(printed, Color.YELLOW));

        // Discarding asks first, then empties the stored list and goes home.
        subject2.onBackPressed();
        assertTrue(subject2.myBackDialog.isShowing());
        assertEquals(subject2.getString(R.string.back_title1), text(subject2.myBackDialog.findViewById(R.id.tvDialogBackText1)));
        assertEquals(subject2.getString(R.string.back_text1), text(subject2.myBackDialog.findViewById(R.id.tvDialogBackText2)));
        subject2.myBackDialog.findViewById(R.id.tvDialogBackRight).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, stored().size());
    }

    @Test
    public void aSeventhPieceIsRefused() throws Exception {
        List<TagItem> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(new TagItem(picture(tmp.getRoot(), i + ".png", 40, 40, Color.RED, Color.RED).getPath()));
        }
        SPUtil.putObject(RuntimeEnvironment.getApplication(), six, new TypeToken<List<TagItem>>() {
        }.getType());
        PrintSubjectActivity subject = Robolectric.buildActivity(PrintSubjectActivity.class).setup().get();
        subject.findViewById(R.id.ivPrintSubNext).performClick();
        idleFor(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(subject.getString(R.string.splice_up_to_6_pieces_of_material), Screens.latestToast());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Waits for the shown capture, taps use, and returns the adjust screen. */
    private static AdjustBorderActivity use(ShotResultActivity result) {
        result.findViewById(R.id.tvShotResultUse).performClick();
        AdjustBorderActivity adjust = start(AdjustBorderActivity.class);
        idleFor(50);
        return adjust;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
