// Stand-in for the maker's app framework stark.common.basic: a container view of its layouts.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** A plain LinearLayout, as the framework's layouts use it. */
public class StkLinearLayout extends LinearLayout {
    public StkLinearLayout(Context context) {
        super(context);
    }

    public StkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
