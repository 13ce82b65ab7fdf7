// Stand-in for the maker's app framework stark.common.basic: a container view of its layouts.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/** A plain FrameLayout, as the framework's layouts use it. */
public class StkFrameLayout extends FrameLayout {
    public StkFrameLayout(Context context) {
        super(context);
    }

    public StkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
