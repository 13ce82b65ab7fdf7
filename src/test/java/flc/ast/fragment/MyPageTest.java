package flc.ast.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import flc.ast.HomeActivity;
import flc.ast.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shuffle.multile.printer.R;

import stark.common.basic.page.TextPageActivity;

/**
 * From HomeActivity's my tab: about, privacy and opinion open their text pages, clear empties the
 * cache folder, and setting opens the settings screen, whose back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Before
    public void setUp() {
        // utilcode keeps the first test's application; its toasts must go to this test's.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buttonsDoTheirActions() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.ivMySetting).isShown());

        int[][] pages = {
                {R.id.ivMyAbout, R.string.my_about, R.string.my_about_text},
                {R.id.ivMyPrivacy, R.string.my_privacy, R.string.my_privacy_text},
                {R.id.ivMyOpinion, R.string.my_opinion, R.string.my_opinion_text},
        };
        for (int[] page : pages) {
            home.findViewById(page[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(TextPageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(home.getString(page[1]), intent.getStringExtra(TextPageActivity.EXTRA_TITLE));
            assertEquals(home.getString(page[2]), intent.getStringExtra(TextPageActivity.EXTRA_TEXT));
        }

        File dir = new File(home.getCacheDir(), "pictures");
        assertTrue(dir.mkdirs());
        File file = new File(dir, "cached.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        home.findViewById(R.id.ivMyClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(dir.exists());
        assertEquals(home.getString(R.string.my_clear_suc), toastText());

        home.findViewById(R.id.ivMySetting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.ivSettingBack).performClick();
        assertTrue(setting.isFinishing());
    }

    /** The text of the latest toast, which utilcode shows with its own view; null when none. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
