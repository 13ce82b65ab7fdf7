// Stand-in for the maker's app framework stark.common.basic: the base activity its screens extend.
package stark.common.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Inflates the layout that onCreate() names, binds it, then runs initView and initData. Clicks on
 * views that use this activity as their listener go to onClickCallback, adapter item taps to
 * onItemClickCallback.
 */
public abstract class BaseNoModelActivity<T extends ViewDataBinding> extends AppCompatActivity
        implements View.OnClickListener, OnItemClickListener {

    public T mDataBinding;
    protected Context mContext;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), onCreate(), null, false);
        setContentView(mDataBinding.getRoot());
        initView();
        initData();
    }

    /** The layout resource id of this screen. */
    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    protected void onClickCallback(View v) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    protected void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Shows a modal loading dialog with the given text, replacing one already shown. */
    public void showDialog(String text) {
        dismissDialog();
        mLoadingDialog = BaseNoModelFragment.loadingDialog(this, text);
        mLoadingDialog.show();
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
