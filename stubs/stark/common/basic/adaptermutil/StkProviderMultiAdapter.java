// Stand-in for the maker's app framework stark.common.basic: a multi-type list adapter over the
// quick-adapter stand-in, where item providers bind the view types.
package stark.common.basic.adaptermutil;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are bound by the provider added for their view type. A null entry is a placeholder: it is
 * bound by the added StkSingleSpanProvider or StkEmptyProvider, and getValidData leaves it out. In
 * a grid, an empty placeholder fills a row of spanCount cells; every other entry takes one cell.
 */
public class StkProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final SparseArray<BaseItemProvider<T>> providers = new SparseArray<>();
    private final int spanCount;
    private int itemType;
    private boolean hasItemType;
    private int placeholderType;

    public StkProviderMultiAdapter() {
        this(1);
    }

    public StkProviderMultiAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    public void addItemProvider(BaseItemProvider<T> provider) {
        providers.put(provider.getItemViewType(), provider);
        if (isPlaceholder(provider)) {
            placeholderType = provider.getItemViewType();
        } else if (!hasItemType) {
            itemType = provider.getItemViewType();
            hasItemType = true;
        }
    }

    /** The items without placeholders. */
    public List<T> getValidData() {
        List<T> valid = new ArrayList<>();
        for (T item : getData()) {
            if (item != null) {
                valid.add(item);
            }
        }
        return valid;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? placeholderType : itemType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        providers.get(holder.getItemViewType()).convert(holder, item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return providers.get(getItemViewType(position)) instanceof StkEmptyProvider ? spanCount : 1;
                }
            });
        }
    }

    private static boolean isPlaceholder(BaseItemProvider<?> provider) {
        return provider instanceof StkSingleSpanProvider;
    }
}
