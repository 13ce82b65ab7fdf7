/*
 * Shows one print template passed in through the intent and lets the user download and print it.
 * initData reads the PrintMaterial from the "tempBean" extra into bean and fills the preview image
 * and name; the click handler then sends the download id to download() and the print id to
 * getPermission(), and both do nothing while bean is null. Printing first asks for write-storage
 * permission, and only on a full grant calls print(), which hands the saved file to Printer if
 * PrintMaterialUtil reports it downloaded. A download starts after a one-second delay, with the
 * button disabled until the result arrives.
 */
package flc.ast.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.valtaza.print.lib.Printer;
import com.valtaza.print.lib.material.PrintMaterial;
import com.valtaza.print.lib.material.PrintMaterialUtil;

import flc.ast.databinding.ActivityTempDetailsBinding;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.AssetUtil;
import stark.common.basic.utils.RxUtil;

/**
 * 模板详情页
 */
public class TempDetailsActivity extends BaseAc<ActivityTempDetailsBinding> {

    /**
     * Template shown on this page; it is set in initData and stays null when the intent carries no
     * "tempBean" extra, in which case both actions return early.
     */
    public PrintMaterial bean;

    private void getPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Printing goes ahead only when every requested permission is granted; any denial,
        // temporary or permanent, ends with a toast and nothing is printed.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SingleCallback() {
            @Override
            public void callback(boolean allGranted, List<String> grantedList, List<String> deniedForeverList, List<String> deniedList) {
                if (allGranted) {
                    print();
                } else {
                    ToastUtils.showShort("暂无权限");
                }
            }
        }).request();
    }

    private void download() {
        if (!PrintMaterialUtil.isDownloaded(bean)) {
            // The button is disabled here and enabled again in accept, so further taps cannot
            // start a second download while one is running.
            mDataBinding.downloadButton.setEnabled(false);
            showDialog(getString(R.string.download_ing));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxUtil.create(new RxUtil.Callback<Boolean>() {
                        @Override
                        public void accept(Boolean downloaded) {
                            dismissDialog();
                            // Boolean.TRUE.equals treats a null result the same as false, so a
                            // null goes to the failure branch.
                            if (Boolean.TRUE.equals(downloaded)) {
                                ToastUtils.showShort(R.string.download_suc);
                            } else {
                                ToastUtils.showShort("下载失败");
                            }
                            mDataBinding.downloadButton.setEnabled(true);
                        }

                        @Override
                        public void doBackground(ObservableEmitter<Boolean> emitter) {
                            // The result of the download call is emitted as the single value that
                            // accept receives.
                            emitter.onNext(PrintMaterialUtil.download(bean));
                        }
                    });
                }
            }, 1000);
        } else {
            ToastUtils.showShort(R.string.temp_download);
        }

    }

    private void print() {
        // The download state is checked again here because print can be reached without download
        // having run; the file path comes from the same util that saved the material.
        if (PrintMaterialUtil.isDownloaded(bean)) {
            String path = PrintMaterialUtil.getMaterialSavePath(bean);
            File file = FileUtils.getFileByPath(path);
            Uri uri = UriUtils.file2Uri(file);
            Printer.printDoc(this, bean.getName(), uri);
        } else {
            ToastUtils.showShort(R.string.please_download_doc);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_temp_details;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.containerLayout);

        mDataBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataBinding.downloadButton.setOnClickListener(this);

        mDataBinding.printButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The key must match the extra name the caller uses when it starts this page.
        bean = (PrintMaterial) getIntent().getSerializableExtra("tempBean");
        if (bean != null) {
            Bitmap bitmap = AssetUtil.getBitmap(bean.imgName);
            mDataBinding.previewImage.setImageBitmap(bitmap);
            mDataBinding.nameText.setText(bean.getName());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivDetailsDownload:
                if (bean == null) return;
                download();
                break;
            case R.id.ivDetailsPrint:
                if (bean == null) return;
                getPermission();
                break;
        }
    }
}
