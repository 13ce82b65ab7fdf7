// Stand-in for the quick-adapter library (com.github.CymChad, not served by the Maven registry).
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** Told when an adapter's item is tapped. */
public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
