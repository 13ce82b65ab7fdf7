package flc.ast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtaza.print.lib.material.PrintMaterial;

import app.adapter.TabAdapter;
import app.databinding.TabListBinding;

import flc.ast.activity.TempDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;

/**
 * One tab of the template page: the materials of one category. A tap opens TempDetailsActivity
 * with the material under the "tempBean" extra.
 */
public class TabFragment extends BaseNoModelFragment<TabListBinding> {

    private static final String KEY_MATERIALS = "materials";

    public TabAdapter tabAdapter;

    public static TabFragment newInstance(List<PrintMaterial> materials) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MATERIALS, new ArrayList<>(materials));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_tab;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.containerLayout);
        mDataBinding.listView.setLayoutManager(new GridLayoutManager(mContext, 2));
        tabAdapter = new TabAdapter();
        mDataBinding.listView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        if (getArguments() != null) {
            tabAdapter.setList((List<PrintMaterial>) getArguments().getSerializable(KEY_MATERIALS));
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(mContext, TempDetailsActivity.class);
        intent.putExtra("tempBean", tabAdapter.getItem(position));
        startActivity(intent);
    }
}
