// Stand-in for the maker's app framework stark.common.basic: a container view of its layouts.
package stark.common.basic.view.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A plain RecyclerView, as the framework's layouts use it. */
public class StkRecycleView extends RecyclerView {
    public StkRecycleView(Context context) {
        super(context);
    }

    public StkRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
