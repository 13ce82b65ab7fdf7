package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.valtaza.print.lib.ShadowPrintManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
 * The web page screen checks the address, the preview loads it and prints it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintManager.class)
public class PrintWebActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowPrintManager.JOBS.clear();
    }

    private static Intent preview(PrintWebActivity activity, String address) {
        ((EditText) activity.findViewById(R.id.etPrintWeb)).setText(address);
        activity.findViewById(R.id.ivPrintWebPreview).performClick();
        DocsFlow.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPageOnThisMachineIsPreviewedAndPrinted() throws Exception {
        File page = tmp.newFile("page.html");
        Files.write(page.toPath(), "<html><body>Local page</body></html>".getBytes(StandardCharsets.UTF_8));
        String address = page.toURI().toString().replace("file:/", "file:///");

        PrintWebActivity activity = DocsFlow.openFromHome(R.id.ivPrintWeb, PrintWebActivity.class);
        Intent intent = preview(activity, address);
        assertEquals(PreviewWebActivity.class.getName(), intent.getComponent().getClassName());

        PreviewWebActivity preview = Robolectric.buildActivity(PreviewWebActivity.class, intent).setup().get();
        WebView webView = preview.findViewById(R.id.webView);
        assertEquals(address, shadowOf(webView).getLastLoadedUrl());

        preview.findViewById(R.id.ivPreviewWebStart).performClick();
        assertEquals(1, ShadowPrintManager.JOBS.size());
        assertEquals("web", ShadowPrintManager.JOBS.get(0).name);
    }

    @Test
    public void anEmptyAddressIsIgnoredAndAMalformedOneIsRefused() {
        PrintWebActivity activity = DocsFlow.openFromHome(R.id.ivPrintWeb, PrintWebActivity.class);
        assertNull(preview(activity, ""));
        assertNull(DocsFlow.toastText());

        assertNull(preview(activity, "not an address"));
        assertEquals(activity.getString(R.string.please_input_right_url), String.valueOf(DocsFlow.toastText()));
    }
}
