package flc.ast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import flc.ast.fragment.MyFragment;
import flc.ast.fragment.PrintFragment;
import flc.ast.fragment.TempFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shuffle.multile.printer.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static Fragment shown(HomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsOnPrintPageAndEachTabShowsItsPage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shown(activity) instanceof PrintFragment);
        assertTrue(activity.findViewById(R.id.ivPrint).isSelected());

        activity.findViewById(R.id.ivTemp).performClick();
        assertTrue(shown(activity) instanceof TempFragment);
        assertFalse(activity.findViewById(R.id.ivPrint).isSelected());

        activity.findViewById(R.id.ivMy).performClick();
        assertTrue(shown(activity) instanceof MyFragment);

        activity.findViewById(R.id.ivPrint).performClick();
        assertTrue(shown(activity) instanceof PrintFragment);
        assertTrue(activity.findViewById(R.id.ivPrint).isSelected());
    }
}
