package flc.ast.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.valtaza.print.lib.ShadowPrintManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shuffle.multile.printer.R;

/**
 * The document screen lists the PDFs the device's MediaStore holds and prints the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintManager.class)
public class SelDocActivityTest {

    /** Rows of the device's MediaStore: id, name, MIME type, file. */
    static final List<Object[]> ROWS = new ArrayList<>();

    /** Test helper: the MediaStore provider, answering queries for a MIME type and opening files. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                if (!Arrays.asList(selectionArgs).contains(row[2])) {
                    continue;
                }
                File file = (File) row[3];
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Files.FileColumns._ID: values[i] = row[0]; break;
                        case MediaStore.Files.FileColumns.DISPLAY_NAME: values[i] = row[1]; break;
                        case MediaStore.Files.FileColumns.SIZE: values[i] = file.length(); break;
                        case MediaStore.Files.FileColumns.DATE_MODIFIED: values[i] = file.lastModified() / 1000; break;
                        default: values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            long id = Long.parseLong(uri.getLastPathSegment());
            for (Object[] row : ROWS) {
                if ((long) row[0] == id) {
                    try {
                        return ParcelFileDescriptor.open((File) row[3], ParcelFileDescriptor.MODE_READ_ONLY);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowPrintManager.JOBS.clear();
        ROWS.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private File file(String name, String content) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    @Test
    public void listsThePdfsAndPrintsTheTappedOne() throws Exception {
        File first = file("first.pdf", "%PDF-1.4 first");
        File second = file("second.pdf", "%PDF-1.4 second");
        ROWS.add(new Object[]{1L, "first.pdf", "application/pdf", first});
        ROWS.add(new Object[]{2L, "photo.png", "image/png", file("photo.png", "png")});
        ROWS.add(new Object[]{3L, "second.pdf", "application/pdf", second});

        SelDocActivity activity = DocsFlow.openFromHome(R.id.ivPrintDoc, SelDocActivity.class);
        DocsFlow.waitUntil(() -> activity.pdfAdapter.getItemCount() == 2);
        RecyclerView list = activity.findViewById(R.id.rvSelDocList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivSelDocNoData).getVisibility());

        View row = DocsFlow.row(list, 1);
        String name = ((TextView) row.findViewById(R.id.tvPdfItemName)).getText().toString();
        row.performClick();

        assertEquals(1, ShadowPrintManager.JOBS.size());
        ShadowPrintManager.Job job = ShadowPrintManager.JOBS.get(0);
        assertEquals(name, job.name);
        File printed = tmp.newFile("printed.pdf");
        assertTrue(ShadowPrintManager.write(job, printed));
        File expected = name.equals("first.pdf") ? first : second;
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void withNoPdfTheNoDataIconShows() throws Exception {
        ROWS.add(new Object[]{1L, "photo.png", "image/png", file("photo.png", "png")});

        SelDocActivity activity = DocsFlow.openFromHome(R.id.ivPrintDoc, SelDocActivity.class);
        DocsFlow.waitUntil(() -> activity.findViewById(R.id.ivSelDocNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rvSelDocList).getVisibility());
        assertEquals(0, activity.pdfAdapter.getItemCount());
    }
}
