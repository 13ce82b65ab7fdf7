/*
 * Lists the device's PDF documents and sends the one that is tapped to the printer. getPdfData
 * shows a loading dialog and queries MediaLoader in the background for the "application/pdf" MIME
 * type. On the main thread it either fills the adapter and shows the list, or shows the no-data
 * image. A tap parses the item's stored URI string and passes it, with the item's name, to
 * Printer.printDoc. Under the list, a banner loops three copies of one image.
 */
package flc.ast.activity;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PdfAdapter;
import app.databinding.SelectDocBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtaza.print.lib.Printer;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.RxUtil;

public class SelDocActivity extends BaseAc<SelectDocBinding> {

    public PdfAdapter pdfAdapter;
    public List<MediaInfo> listPdf = new ArrayList<>();

    private void getPdfData() {
        showDialog(getString(R.string.get_data_ing));
        List<String> mimeTypes = new ArrayList<>();
        mimeTypes.add("application/pdf");
        // Cleared before each load, so repeated calls do not pile up entries.
        listPdf.clear();
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                emitter.onNext(MediaLoader.loadDoc(mimeTypes));
            }

            @Override
            public void accept(List<MediaInfo> data) {
                dismissDialog();
                // A null or empty result hides the list and shows the no-data image instead.
                if (data != null && data.size() > 0) {
                    listPdf.addAll(data);
                    // The adapter comes from initView, so it must exist before this callback runs.
                    pdfAdapter.setList(data);
                    mDataBinding.rvSelDocList.setVisibility(View.VISIBLE);
                    mDataBinding.ivSelDocNoData.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvSelDocList.setVisibility(View.GONE);
                    mDataBinding.ivSelDocNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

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
            .setIndicator(new CircleIndicator(this))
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
        getPdfData();
        setBanner();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        EventStatProxy.getInstance().statEvent5(this,mDataBinding.container5);
        mDataBinding.ivSelDocBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A vertical, non-reversed list. Item taps reach onItemClickCallback through the activity.
        mDataBinding.rvSelDocList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        pdfAdapter = new PdfAdapter();
        mDataBinding.rvSelDocList.setAdapter(pdfAdapter);
        pdfAdapter.setOnItemClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_sel_doc;
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item stores its URI as a string, so it is parsed back into a Uri for the printer.
        Uri pdfUri = Uri.parse(pdfAdapter.getItem(position).getUri());
        Printer.printDoc(this, pdfAdapter.getItem(position).getName(), pdfUri);
    }

}
