package flc.ast.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.valtaza.print.lib.ShadowPrintManager;
import com.valtaza.print.lib.material.PrintMaterial;
import com.valtaza.print.lib.material.PrintMaterialCategory;
import com.valtaza.print.lib.material.PrintMaterialUtil;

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
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import print.material.PrintMaterialRepo;
import shuffle.multile.printer.R;

/**
 * From HomeActivity's template tab: every category is a tab; a material asks to be downloaded
 * before it prints, is downloaded, printed as its own PDF, then listed in the template records and
 * deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPrintManager.class)
public class TemplateFlowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ShadowPrintManager.JOBS.clear();
        // utilcode keeps the first test's application; the app's paths must be this test's.
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void materialIsDownloadedPrintedListedAndDeleted() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivTemp).performClick();
        idle();

        List<PrintMaterialCategory> categories = PrintMaterialRepo.getCategories();
        TabLayout tabs = home.findViewById(R.id.tlTemp);
        assertEquals(3, categories.size());
        assertEquals(categories.size(), tabs.getTabCount());
        for (int i = 0; i < categories.size(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTab);
            assertEquals(categories.get(i).title, title.getText().toString());
        }

        // The first tab lists its category's materials; tapping the first opens its details.
        PrintMaterial material = categories.get(0).contentList.get(0);
        RecyclerView list = home.findViewById(R.id.rvTabList);
        assertEquals(categories.get(0).contentList.size(), list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        TempDetailsActivity details = start(TempDetailsActivity.class);
        assertEquals(material.getName(), ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());

        // Printing before the download asks for it and prints nothing.
        details.findViewById(R.id.ivDetailsPrint).performClick();
        idle();
        assertEquals(details.getString(R.string.please_download_doc), String.valueOf(DocsFlow.toastText()));
        assertTrue(ShadowPrintManager.JOBS.isEmpty());

        details.findViewById(R.id.ivDetailsDownload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> details.findViewById(R.id.ivDetailsDownload).isEnabled());
        assertEquals(details.getString(R.string.download_suc), String.valueOf(DocsFlow.toastText()));
        assertTrue(PrintMaterialUtil.isDownloaded(material));

        // The print job writes the material's own PDF.
        details.findViewById(R.id.ivDetailsPrint).performClick();
        idle();
        assertEquals(1, ShadowPrintManager.JOBS.size());
        assertEquals(material.getName(), ShadowPrintManager.JOBS.get(0).name);
        File printed = tmp.newFile("job.pdf");
        assertTrue(ShadowPrintManager.write(ShadowPrintManager.JOBS.get(0), printed));
        assertArrayEquals(assetBytes(material.pdfName), Files.readAllBytes(printed.toPath()));

        // The records list the material; edit mode selects and deletes it.
        home.findViewById(R.id.tvTempRecord).performClick();
        TempRecordActivity records = start(TempRecordActivity.class);
        RecyclerView recordList = records.findViewById(R.id.rvRecordList);
        assertEquals(1, recordList.getAdapter().getItemCount());
        TextView name = recordList.getChildAt(0).findViewById(R.id.tvTempRecordItemName);
        assertEquals(material.getName(), name.getText().toString());
        records.findViewById(R.id.tvRecordEdit).performClick();
        idle();
        int off = behindDeleteLabel(records);
        recordList.getChildAt(0).performClick();
        assertTrue(records.recordAdapter.getItem(0).selected);
        assertNotEquals(off, behindDeleteLabel(records));
        records.findViewById(R.id.ivRecordBottomDel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> records.findViewById(R.id.ivRecordNoData).getVisibility() == View.VISIBLE);
        assertFalse(PrintMaterialUtil.isDownloaded(material));
        assertEquals(View.GONE, recordList.getVisibility());
    }

    /** The delete button's colour at both ends of its white label, which must read on it. */
    private static int behindDeleteLabel(Activity records) {
        ImageView button = records.findViewById(R.id.ivRecordBottomDel);
        View label = ((ViewGroup) button.getParent()).getChildAt(1);
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        int y = (label.getTop() + label.getBottom()) / 2;
        int color = drawn.getPixel(label.getLeft(), y);
        assertEquals(color, drawn.getPixel(label.getRight() - 1, y));
        assertEquals(0xFF, Color.alpha(color));
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, color) >= 3);
        return color;
    }

    private byte[] assetBytes(String assetPath) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            return in.readAllBytes();
        }
    }

    private <T extends Activity> T start(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, giving background work up to 10 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}
