/*
 * Home screen for the print features: initData clears a temporary folder and starts a looping ad
 * banner, and initView routes every print tile's click to onClickCallback. Document, photo, web
 * and record tiles open their own activities. The certificate tiles and the sub tile go through
 * gotoShot, which hands ShotActivity a numeric kind through its static fields.
 */
package flc.ast.fragment;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.databinding.FragmentPrintBinding;

import flc.ast.activity.PrintPicActivity;
import flc.ast.activity.PrintRecordActivity;
import flc.ast.activity.PrintWebActivity;
import flc.ast.activity.SelDocActivity;
import flc.ast.activity.ShotActivity;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StatusBarUtils;

public class PrintFragment extends BaseNoModelFragment<FragmentPrintBinding> {


    @Override
    public void initData() {
        // Empties the MyTemporary folder under the external-first files path each time data is
        // initialized, so files left from earlier visits are removed.
        FileUtils.deleteAllInDir(PathUtils.getFilesPathExternalFirst() + "/MyTemporary");
        setBanner();

    }

    /**
     * The kind travels through ShotActivity's static fields, so both must be assigned before
     * startActivity; isNeg is reset to false on every launch from this screen.
     */
    private void gotoShot(int kind) {
        ShotActivity.kind = kind;
        ShotActivity.isNeg = false;
        startActivity(ShotActivity.class);
    }

    private void setBanner() {
        // Three entries of the same drawable give three identical slides, whose positions 0 to 2
        // are the ones the click handler below maps.
        List<Integer> list = new ArrayList();
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        mDataBinding.banner.setAdapter(new BannerImageAdapter<Integer>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.itemView).load(data).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(getContext())).setLoopTime(3000L).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Positions 0, 1 and 2 each get their own toast label; any other position returns
                // before a toast is shown.
                String message;
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            return;
                        }
                        message = "广告3";
                    } else {
                        message = "广告2";
                    }
                } else {
                    message = "广告1";
                }
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(mActivity, 8192);
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.event1Container);
        EventStatProxy.getInstance().statEvent5(mActivity, mDataBinding.event5Container);
        // All nine tiles share this fragment as listener, so each tap arrives in onClickCallback
        // keyed by view id.
        mDataBinding.ivPrintRecord.setOnClickListener(this);
        mDataBinding.ivPrintSfz.setOnClickListener(this);
        mDataBinding.ivPrintYhk.setOnClickListener(this);
        mDataBinding.ivPrintYyzz.setOnClickListener(this);
        mDataBinding.ivPrintJsz.setOnClickListener(this);
        mDataBinding.ivPrintDoc.setOnClickListener(this);
        mDataBinding.ivPrintPic.setOnClickListener(this);
        mDataBinding.ivPrintSub.setOnClickListener(this);
        mDataBinding.ivPrintWeb.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // Only the certificate tiles set kind and fall through to gotoShot after the switch:
        // ivPrintSfz 1, ivPrintYhk 2, ivPrintYyzz 3, ivPrintJsz 4. For example, tapping
        // ivPrintYyzz launches ShotActivity with kind 3. Other cases launch and return, and
        // unknown ids do nothing.
        int kind;
        switch (view.getId()) {
            case R.id.ivPrintDoc:
                startActivity(SelDocActivity.class);
                return;
            case R.id.ivPrintJsz:
                kind = 4;
                break;
            case R.id.ivPrintPic:
                startActivity(PrintPicActivity.class);
                return;
            case R.id.ivPrintRecord:
                startActivity(PrintRecordActivity.class);
                return;
            case R.id.ivPrintSfz:
                kind = 1;
                break;
            case R.id.ivPrintSub:
                // The sub tile uses kind 0 and calls gotoShot itself instead of reaching the
                // shared call below.
                gotoShot(0);
                return;
            case R.id.ivPrintWeb:
                startActivity(PrintWebActivity.class);
                return;
            case R.id.ivPrintYhk:
                kind = 2;
                break;
            case R.id.ivPrintYyzz:
                kind = 3;
                break;
            default:
                return;
        }
        gotoShot(kind);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_print;
    }
}
