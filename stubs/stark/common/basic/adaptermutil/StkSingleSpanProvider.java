// Stand-in for the maker's app framework stark.common.basic: binds placeholder entries of a
// StkProviderMultiAdapter as blank cells one grid cell wide.
package stark.common.basic.adaptermutil;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** A placeholder is a blank view of the given height in dp. */
public class StkSingleSpanProvider<T> extends BaseItemProvider<T> {

    private final int heightDp;

    public StkSingleSpanProvider(int heightDp) {
        this.heightDp = heightDp;
    }

    @Override
    public int getItemViewType() {
        return -1;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(heightDp * parent.getResources().getDisplayMetrics().density)));
        return new BaseViewHolder(view);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
    }
}
