package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.valtaza.print.lib.ShadowPrintManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper for the subject and picture flows: screens, waiting, pictures and the printed image. */
final class Screens {

    private Screens() {
    }

    /**
     * Points the statics that outlive a test at this test's Application: utilcode's app, and
     * FileProvider's cached roots (which hold the first test's data folder).
     */
    static void freshApp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper, 10 ms of clock at a time, until the condition holds (at most 10 s). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock and the main looper run for the time. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the activity that was started next; it must be of the class. */
    static <T extends Activity> T start(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static File picture(File dir, String name, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? left : right);
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The text of the last toast shown (utilcode's toasts carry it in their own view). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Waits for the one print job, writes its document and returns the picture on its page. */
    static Bitmap printedPicture(File dir) throws Exception {
        waitUntil(() -> !ShadowPrintManager.JOBS.isEmpty());
        assertEquals(1, ShadowPrintManager.JOBS.size());
        File pdf = new File(dir, "job.pdf");
        assertTrue(ShadowPrintManager.write(ShadowPrintManager.JOBS.get(0), pdf));
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try {
            assertEquals(1, reader.getNumberOfPages());
            PdfDictionary xObjects = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            for (PdfName name : xObjects.getKeys()) {
                PdfObject object = PdfReader.getPdfObject(xObjects.get(name));
                if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).getAsName(PdfName.SUBTYPE))) {
                    PRStream image = (PRStream) object;
                    int width = image.getAsNumber(PdfName.WIDTH).intValue();
                    int height = image.getAsNumber(PdfName.HEIGHT).intValue();
                    byte[] rgb = PdfReader.getStreamBytes(image);
                    assertEquals(width * height * 3, rgb.length);
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int i = (y * width + x) * 3;
                            bitmap.setPixel(x, y, Color.rgb(rgb[i] & 0xFF, rgb[i + 1] & 0xFF, rgb[i + 2] & 0xFF));
                        }
                    }
                    return bitmap;
                }
            }
        } finally {
            reader.close();
        }
        throw new AssertionError("no picture in the print job");
    }

    /** How many pixels of the bitmap are within 40 of the colour in each channel. */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) <= 40 && Math.abs(Color.green(p) - Color.green(color)) <= 40
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= 40) {
                    n++;
                }
            }
        }
        return n;
    }

    /** MediaStore's images, answered from a list of files. */
    public static class FakeMediaStore extends ContentProvider {
        static final List<File> IMAGES = new ArrayList<>();

        static void install(File... images) {
            IMAGES.clear();
            for (File image : images) {
                IMAGES.add(image);
            }
            Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File image : IMAGES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? image.getAbsolutePath() : image.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
