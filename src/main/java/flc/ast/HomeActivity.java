package flc.ast;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.MainBinding;

import flc.ast.fragment.MyFragment;
import flc.ast.fragment.PrintFragment;
import flc.ast.fragment.TempFragment;

import shuffle.multile.printer.R;

/**
 * The start: three tabs (print, template and my page) shown in fragContent as their icons are
 * tapped.
 */
public class HomeActivity extends BaseAc<MainBinding> {

    private final Fragment[] pages = {new PrintFragment(), new TempFragment(), new MyFragment()};
    private int current = -1;

    @Override
    protected int onCreate() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mDataBinding.ivPrint.setOnClickListener(this);
        mDataBinding.ivTemp.setOnClickListener(this);
        mDataBinding.ivMy.setOnClickListener(this);
        showPage(0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivPrint) {
            showPage(0);
        } else if (id == R.id.ivTemp) {
            showPage(1);
        } else if (id == R.id.ivMy) {
            showPage(2);
        }
    }

    /** Adds the page the first time it is shown and hides the one shown before. */
    private void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        Fragment page = pages[index];
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.fragContent, page);
        }
        transaction.commitNow();
        current = index;
        mDataBinding.ivPrint.setSelected(index == 0);
        mDataBinding.ivTemp.setSelected(index == 1);
        mDataBinding.ivMy.setSelected(index == 2);
    }
}
