// Stand-in for the maker's app framework stark.common.basic: a container view of its layouts.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** A plain NestedScrollView, as the framework's layouts use it. */
public class StkNestedScrollView extends NestedScrollView {
    public StkNestedScrollView(Context context) {
        super(context);
    }

    public StkNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
