// Stand-in for the quick-adapter library's BaseItemProvider (not served by the Maven registry):
// binds the items of one view type in a multi-type adapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseItemProvider<T> {

    private Context context;

    /** The adapter view type this provider binds. */
    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, T item);

    /** The context of the list, once the provider has created a holder. */
    public Context getContext() {
        return context;
    }

    /** Inflates getLayoutId() into a holder for the given list. */
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }
}
