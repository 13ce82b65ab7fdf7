package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static flc.ast.activity.DocsFlow.idle;
import static flc.ast.activity.DocsFlow.waitUntil;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.valtaza.print.lib.ShadowPrintManager;
import com.valtaza.print.lib.db.PrintDbHelper;
import com.valtaza.print.lib.db.PrintRecord;
import com.valtaza.print.lib.db.PrintType;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import shuffle.multile.printer.R;

import stark.common.basic.view.PhotoModelView;

/**
 * Each card button, from HomeActivity: the front is taken with the camera (which shows a dark
 * preview), the back is picked from the photos (a red picture), both are cropped, and the print
 * screen's job must hold them in that order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPrintManager.class)
public class CardPrintTest {
    /** The camera stand-in's preview colour (bg_shot_dark). */
    private static final int CAMERA = 0xFF1E1E1E;
    private static final int PICKED = Color.RED;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ShadowPrintManager.JOBS.clear();
        // FileProvider keeps each authority's folders in a static cache, which would still name
        // the folders of an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // As on a device: the app's PDFs go to external storage, where the file provider serves them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void idCardPrintsBothSidesAndLeavingClearsThem() throws Exception {
        PrintIdCardActivity idCard = (PrintIdCardActivity) runToPrintScreen(R.id.ivPrintSfz, true,
                PrintIdCardActivity.class);
        int recorded = PrintDbHelper.getByType(PrintType.PDF).size();
        idCard.findViewById(R.id.ivPrintIdCardStart).performClick();
        assertPdfPages(job(), CAMERA, PICKED);
        // The job is recorded, newest first.
        List<PrintRecord> records = PrintDbHelper.getByType(PrintType.PDF);
        assertEquals(recorded + 1, records.size());
        assertEquals(ShadowPrintManager.JOBS.get(0).name, records.get(0).getName());

        // Leaving through dialog_back clears the saved sides; the screen then refuses to print.
        idCard.onBackPressed();
        assertTrue(idCard.myBackDialog.isShowing());
        idCard.myBackDialog.findViewById(R.id.tvDialogBackRight).performClick();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home comes back as the one in the task, closing the screens above it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                idCard.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        PrintIdCardActivity again = Robolectric.buildActivity(PrintIdCardActivity.class).setup().get();
        again.findViewById(R.id.ivPrintIdCardStart).performClick();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowPrintManager.JOBS.size());
    }

    @Test
    public void idCardFrontRetakenFromTheBackIsFollowedByTheBack() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivPrintSfz).performClick();
        ShotActivity front = start(ShotActivity.class);
        front.findViewById(R.id.ivShotStart).performClick();
        ShotPrintActivity frontCrop = start(ShotPrintActivity.class);
        crop(frontCrop);
        // Back on the back-side capture, Retake on the front's crop screen, and a new front.
        start(ShotActivity.class).findViewById(R.id.ivShotBack).performClick();
        frontCrop.findViewById(R.id.ivShotPrintCancel).performClick();
        pick(front, Color.BLUE);
        crop(start(ShotPrintActivity.class));
        backToPrintScreen(PrintIdCardActivity.class).findViewById(R.id.ivPrintIdCardStart).performClick();
        assertPdfPages(job(), Color.BLUE, PICKED);
    }

    @Test
    public void idCardFrontOkAfterRetakingTheBackAsksForTheBackAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivPrintSfz).performClick();
        start(ShotActivity.class).findViewById(R.id.ivShotStart).performClick();
        ShotPrintActivity frontCrop = start(ShotPrintActivity.class);
        crop(frontCrop);
        ShotActivity back = start(ShotActivity.class);
        pick(back, Color.BLUE);
        // Retake on the back's crop screen, Back on the back capture, OK on the front's crop screen.
        start(ShotPrintActivity.class).findViewById(R.id.ivShotPrintCancel).performClick();
        back.findViewById(R.id.ivShotBack).performClick();
        // The front's crop screen shows its card frame again.
        assertEquals(View.VISIBLE, frontCrop.findViewById(R.id.ivShotPrintFrame).getVisibility());
        crop(frontCrop);
        backToPrintScreen(PrintIdCardActivity.class).findViewById(R.id.ivPrintIdCardStart).performClick();
        assertPdfPages(job(), CAMERA, PICKED);
    }

    @Test
    public void bankCardPrintsFrontThenBack() throws Exception {
        Activity print = runToPrintScreen(R.id.ivPrintYhk, true, PrintBankCardActivity.class);
        print.findViewById(R.id.ivPrintBankCardStart).performClick();
        assertPdfPages(job(), CAMERA, PICKED);
    }

    @Test
    public void drivingLicencePrintsFrontThenBack() throws Exception {
        Activity print = runToPrintScreen(R.id.ivPrintJsz, true, PrintDriveActivity.class);
        print.findViewById(R.id.ivPrintDriveStart).performClick();
        assertPdfPages(job(), CAMERA, PICKED);
    }

    @Test
    public void businessLicencePrintsItsOneSideAsAPicture() throws Exception {
        Activity print = runToPrintScreen(R.id.ivPrintYyzz, false, PrintLicenseActivity.class);
        print.findViewById(R.id.ivPrintLicenseStart).performClick();
        assertPdfPages(job(), CAMERA);
    }

    /**
     * Taps the home button, takes the front with the camera and, for two-sided cards, picks the
     * back from the photos; each side is cropped. Returns the print screen that follows.
     */
    private Activity runToPrintScreen(int homeButton, boolean twoSides, Class<? extends Activity> printScreen)
            throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(homeButton).performClick();
        ShotActivity front = start(ShotActivity.class);
        front.findViewById(R.id.ivShotStart).performClick();
        crop(start(ShotPrintActivity.class));
        return twoSides ? backToPrintScreen(printScreen) : start(printScreen);
    }

    /** Picks the back from the photos, crops it, and returns the print screen that follows. */
    private <T extends Activity> T backToPrintScreen(Class<T> printScreen) throws Exception {
        pick(start(ShotActivity.class), PICKED);
        crop(start(ShotPrintActivity.class));
        return start(printScreen);
    }

    /** Picks a picture of the colour from the photos on the capture screen. */
    private void pick(ShotActivity shot, int color) throws Exception {
        shot.findViewById(R.id.ivShotPicture).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(shot).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(color))));
    }

    private void crop(ShotPrintActivity shotPrint) {
        PhotoModelView photo = shotPrint.findViewById(R.id.myPmView);
        waitUntil(() -> photo.getTfImgView().getDrawable() != null);
        idle();
        shotPrint.findViewById(R.id.ivShotPrintRight).performClick();
    }

    /** Builds the activity that was started last, after waiting for the start. */
    private <T extends Activity> T start(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private ShadowPrintManager.Job job() {
        waitUntil(() -> !ShadowPrintManager.JOBS.isEmpty());
        assertEquals(1, ShadowPrintManager.JOBS.size());
        return ShadowPrintManager.JOBS.get(0);
    }

    private File picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes the job's document and checks the centre colour of the image on each page. */
    private void assertPdfPages(ShadowPrintManager.Job job, int... colors) throws Exception {
        File pdf = tmp.newFile("job.pdf");
        assertTrue(ShadowPrintManager.write(job, pdf));
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        assertEquals(colors.length, reader.getNumberOfPages());
        for (int page = 1; page <= colors.length; page++) {
            assertEquals("page " + page, Integer.toHexString(colors[page - 1]),
                    Integer.toHexString(centreColor(reader, page)));
        }
        reader.close();
    }

    private static int centreColor(PdfReader reader, int page) throws Exception {
        PdfDictionary resources = reader.getPageN(page).getAsDict(PdfName.RESOURCES);
        PdfDictionary xObjects = resources.getAsDict(PdfName.XOBJECT);
        for (PdfName name : xObjects.getKeys()) {
            PdfObject object = PdfReader.getPdfObject(xObjects.get(name));
            if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).getAsName(PdfName.SUBTYPE))) {
                PRStream image = (PRStream) object;
                int width = image.getAsNumber(PdfName.WIDTH).intValue();
                int height = image.getAsNumber(PdfName.HEIGHT).intValue();
                byte[] data = PdfReader.getStreamBytes(image);
                int channels = data.length / (width * height);
                int i = ((height / 2) * width + width / 2) * channels;
                return Color.rgb(data[i] & 0xFF, data[i + 1] & 0xFF, data[i + 2] & 0xFF);
            }
        }
        fail("no image on page " + page);
        return 0;
    }
}
