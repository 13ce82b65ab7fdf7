/*
 * Takes a web address and opens PreviewWebActivity with it, under a looping banner. The field
 * starts with a default address. The preview button checks the text against a scheme-plus-"://"
 * pattern before passing it on as the "webUrl" extra; otherwise a toast asks for a correct
 * address.
 */
package flc.ast.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.databinding.PrintWebBinding;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import flc.ast.BaseAc;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

public class PrintWebActivity extends BaseAc<PrintWebBinding> {

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivPrintWebPreview) {
            String printUrl = mDataBinding.etPrintWeb.getText().toString();
            // An empty field does nothing, with no toast.
            if (TextUtils.isEmpty(printUrl)) {
                return;
            }

            String regExp = "[a-zA-Z]+://[^\\s]*";
            if (RegexUtils.isMatch(regExp, printUrl)) {
                Intent intent = new Intent(this, PreviewWebActivity.class);
                intent.putExtra("webUrl", printUrl);
                startActivity(intent);
            } else {
                ToastUtils.showShort(R.string.please_input_right_url);
            }
        }
    }

    /**
     * Three copies of one drawable rotate every 3000 ms. A tap shows a toast chosen by the slide's
     * position.
     */
    private void setBanner() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);

        mDataBinding.adBanner
            .setAdapter(new BannerImageAdapter<Integer>(list) {

                @Override
                public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                    Glide.with(holder.itemView).load(data).into(holder.imageView);
                }
            })
            .setIndicator(new CircleIndicator(mContext))
            .setLoopTime(3000)
            .setOnBannerListener((OnBannerListener<Integer>) (data, position) -> {
                if (position == 0) {
                    ToastUtils.showShort("广告1");
                } else if (position == 1) {
                    ToastUtils.showShort("广告2");
                } else if (position == 2) {
                    ToastUtils.showShort("广告3");
                }
            });
    }

    @Override
    public void initData() {
        mDataBinding.etPrintWeb.setText("https://www.baidu.com/");
        setBanner();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        EventStatProxy.getInstance().statEvent5(this,mDataBinding.container5);
        // Back closes the screen directly instead of going through onClickCallback.
        mDataBinding.ivPrintWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.ivPrintWebPreview.setOnClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_print_web;
    }

}
