// Stand-in for the maker's app framework stark.common.basic: a container view of its layouts.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/** A plain RelativeLayout, as the framework's layouts use it. */
public class StkRelativeLayout extends RelativeLayout {
    public StkRelativeLayout(Context context) {
        super(context);
    }

    public StkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
