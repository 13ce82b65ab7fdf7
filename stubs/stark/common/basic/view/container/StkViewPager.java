// Stand-in for the maker's app framework stark.common.basic: a container view of its layouts.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A plain ViewPager, as the framework's layouts use it. */
public class StkViewPager extends ViewPager {
    public StkViewPager(Context context) {
        super(context);
    }

    public StkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
