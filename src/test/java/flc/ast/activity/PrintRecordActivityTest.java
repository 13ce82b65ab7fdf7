package flc.ast.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.valtaza.print.lib.ShadowPrintManager;
import com.valtaza.print.lib.db.PrintDbHelper;
import com.valtaza.print.lib.db.PrintRecord;
import com.valtaza.print.lib.db.PrintType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shuffle.multile.printer.R;

/**
 * The print record screen lists the PDF records; a record's dialog renames, prints or deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintManager.class)
public class PrintRecordActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowPrintManager.JOBS.clear();
        PrintDbHelper.delete(PrintDbHelper.getByType(PrintType.PDF));
        older = pdf("older.pdf");
        newer = pdf("newer.pdf");
        PrintDbHelper.insert(new PrintRecord("older", Uri.fromFile(older).toString(), PrintType.PDF, 1000L));
        PrintDbHelper.insert(new PrintRecord("newer", Uri.fromFile(newer).toString(), PrintType.PDF, 2000L));
    }

    private File pdf(String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), ("%PDF-1.4 " + name).getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    private static String shownName(RecyclerView list, int position) {
        return ((TextView) DocsFlow.row(list, position).findViewById(R.id.tvPrintRecordItemName)).getText().toString();
    }

    /** Taps the row and then the more dialog's option. */
    private static Dialog choose(RecyclerView list, int position, int option) {
        DocsFlow.row(list, position).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        more.findViewById(option).performClick();
        assertFalse(more.isShowing());
        return more;
    }

    @Test
    public void aRecordIsRenamedPrintedAndDeleted() throws Exception {
        PrintRecordActivity activity = DocsFlow.openFromHome(R.id.ivPrintRecord, PrintRecordActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvPrintRecordList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer", shownName(list, 0));
        assertEquals("older", shownName(list, 1));

        choose(list, 1, R.id.tvDialogMoreRename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etDialogRename)).setText("renamed");
        rename.findViewById(R.id.tvDialogRenameRight).performClick();
        assertFalse(rename.isShowing());
        assertEquals("renamed", shownName(list, 1));
        assertEquals("renamed", PrintDbHelper.getByType(PrintType.PDF).get(1).getName());

        choose(list, 1, R.id.tvDialogMorePrint);
        assertEquals(1, ShadowPrintManager.JOBS.size());
        assertEquals("renamed", ShadowPrintManager.JOBS.get(0).name);
        File printed = tmp.newFile("printed.pdf");
        assertTrue(ShadowPrintManager.write(ShadowPrintManager.JOBS.get(0), printed));
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(printed.toPath()));
        // The print is recorded too, and the list shows it first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("renamed", shownName(list, 0));

        choose(list, 2, R.id.tvDialogMoreDelete);
        List<PrintRecord> left = PrintDbHelper.getByType(PrintType.PDF);
        assertEquals(2, left.size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("renamed", shownName(list, 0));
        assertEquals("newer", shownName(list, 1));
    }

    @Test
    public void anEmptyNameIsRefusedAndTheRecordKeepsItsName() {
        PrintRecordActivity activity = DocsFlow.openFromHome(R.id.ivPrintRecord, PrintRecordActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvPrintRecordList);

        choose(list, 0, R.id.tvDialogMoreRename);
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.findViewById(R.id.tvDialogRenameRight).performClick();
        assertTrue(rename.isShowing());
        DocsFlow.idle();
        assertEquals(activity.getString(R.string.please_input_new_name), String.valueOf(DocsFlow.toastText()));
        assertEquals("newer", PrintDbHelper.getByType(PrintType.PDF).get(0).getName());
    }
}
