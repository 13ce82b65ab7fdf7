package flc.ast.fragment;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.databinding.MyBinding;

import flc.ast.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.page.TextPageActivity;

/**
 * My page: about, privacy and opinion open their text pages, clear empties the app's cache folder,
 * and setting opens the settings screen.
 */
public class MyFragment extends BaseNoModelFragment<MyBinding> {

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent5(mActivity, mDataBinding.container5Layout);
        mDataBinding.aboutButton.setOnClickListener(this);
        mDataBinding.privacyButton.setOnClickListener(this);
        mDataBinding.opinionButton.setOnClickListener(this);
        mDataBinding.clearButton.setOnClickListener(this);
        mDataBinding.settingButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setBanner();
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivMyAbout) {
            TextPageActivity.start(mContext, R.string.my_about, R.string.my_about_text);
        } else if (id == R.id.ivMyPrivacy) {
            TextPageActivity.start(mContext, R.string.my_privacy, R.string.my_privacy_text);
        } else if (id == R.id.ivMyOpinion) {
            TextPageActivity.start(mContext, R.string.my_opinion, R.string.my_opinion_text);
        } else if (id == R.id.ivMyClear) {
            FileUtils.deleteAllInDir(mContext.getCacheDir());
            ToastUtils.showShort(R.string.my_clear_suc);
        } else if (id == R.id.ivMySetting) {
            startActivity(SettingActivity.class);
        }
    }

    /** Banner of three identical images that loops every 3000 ms, as on the other pages. */
    private void setBanner() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        mDataBinding.adBanner.setAdapter(new BannerImageAdapter<Integer>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.itemView).load(data).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(mContext)).setLoopTime(3000L);
    }
}
