package flc.ast.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.databinding.SettingBinding;

import flc.ast.BaseAc;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

/**
 * Settings screen, opened from the my page: back closes it.
 */
public class SettingActivity extends BaseAc<SettingBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        EventStatProxy.getInstance().statEvent5(this, mDataBinding.contentContainer);
        mDataBinding.firstIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        setBanner();
    }

    /** Banner of three identical images that loops every 3000 ms, as on the other screens. */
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
        }).setIndicator(new CircleIndicator(this)).setLoopTime(3000L);
    }
}
