// Stand-in for androidx's shrunk FragmentPagerAdapter; hands on to the served androidx.fragment.
package d.p.d;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class w extends FragmentPagerAdapter {

    public w(FragmentManager fm) {
        super(fm);
    }
}
