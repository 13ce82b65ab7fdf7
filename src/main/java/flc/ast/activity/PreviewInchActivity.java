/*
 * Shows a picture with its width and height labels and sends it to the printer on confirm; the
 * caller fills previewPath and previewSize before starting it.
 */
package flc.ast.activity;

import android.view.View;

import app.databinding.PreviewBinding;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

public class PreviewInchActivity extends BaseAc<PreviewBinding> {

    /**
     * Holds "width;height"; initView splits it on ';' and needs both parts.
     */
    public static String previewSize;
    public static String previewPath;

    @Override
    public int onCreate() {
        return R.layout.activity_preview_inch;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        mDataBinding.ivPreviewBack.setOnClickListener(v -> finish());
        mDataBinding.tvPreviewWidth.setVisibility(View.VISIBLE);
        mDataBinding.tvPreviewHeight.setVisibility(View.VISIBLE);
        String[] split = previewSize.split(";");
        mDataBinding.tvPreviewWidth.setText(split[0]);
        mDataBinding.tvPreviewHeight.setText(split[1]);
        // Glide loads the image from the file path into the preview.
        Glide.with(mContext).load(previewPath).into(mDataBinding.ivPreviewIcon);
        mDataBinding.ivPreviewConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivPreviewConfirm) {
            // The picture is decoded from previewPath again at print time and named after its
            // file.
            Printer.printBitmap(this, FileUtils.getFileName(previewPath), ImageUtils.getBitmap(previewPath));
        }
    }
}
