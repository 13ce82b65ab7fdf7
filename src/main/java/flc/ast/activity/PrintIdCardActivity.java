/*
 * Displays the stored front and back images and prints both as one PDF. initData reads the
 * persisted TitleItem list into posPath and negPath and shows each in its preview through Glide.
 * The start button sends both paths to PdfUtil, and a successful result is passed on to Printer.
 * The back key and the back button share one confirmation dialog; confirming it saves an empty
 * list in place of the stored one and opens HomeActivity.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.databinding.IdCardBaseBinding;
import app.entity.TitleItem;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valtaza.pdf.lib.model.IPdfCreateListener;
import com.valtaza.pdf.lib.model.PdfUtil;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.SPUtil;

public class PrintIdCardActivity extends BaseAc<IdCardBaseBinding> {

    /**
     * Made once by backDialog in initView; onBackPressed and the back button both show this
     * instance.
     */
    public Dialog myBackDialog;

    /**
     * Null when the saved list is missing, empty or its first entry has no text, in which case
     * printing is refused.
     */
    public String posPath;
    public String negPath;

    @Override
    public int onCreate() {
        return R.layout.activity_print_id_card;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        mDataBinding.backImage.setOnClickListener(this);
        mDataBinding.startImage.setOnClickListener(this);
        backDialog();
    }

    @Override
    public void initData() {
        // The saved list holds the front image first and the back image second
        List<TitleItem> titleItems = SPUtil.getObject(mContext, new TypeToken<List<TitleItem>>() {
        }.getType());
        if (titleItems != null && titleItems.size() > 0) {
            if (!TextUtils.isEmpty(titleItems.get(0).text)) {
                posPath = titleItems.get(0).text;
                Glide.with(mContext).load(posPath).into(mDataBinding.positiveImage);
            }
            if (!TextUtils.isEmpty(titleItems.get(1).text)) {
                negPath = titleItems.get(1).text;
                Glide.with(mContext).load(negPath).into(mDataBinding.negativeImage);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default close, so the back key brings up the dialog instead of finishing
        // the activity.
        myBackDialog.show();
    }

    @Override
    public void onClickCallback(View view) {
        // The activity handles clicks from its own buttons and from both dialog buttons, so one
        // switch on the view id covers all four.
        switch (view.getId()) {
            case R.id.ivPrintIdCardBack:
                myBackDialog.show();
                break;
            case R.id.tvDialogBackRight:
                // Clear the saved images and return home
                List<TitleItem> items = new ArrayList<>();
                // After an empty list is stored, the size check in initData fails and no preview
                // loads on a later read.
                SPUtil.putObject(mContext, items, new TypeToken<List<TitleItem>>() {
                }.getType());
                startActivity(HomeActivity.class);
                break;
            case R.id.tvDialogBackCancel:
                myBackDialog.dismiss();
                break;
            case R.id.ivPrintIdCardStart:
                // Printing needs both sides; if either path is unset the click is dropped with no
                // message.
                if (TextUtils.isEmpty(posPath) || TextUtils.isEmpty(negPath)) {
                    return;
                }
                List<String> paths = new ArrayList<>();
                paths.add(posPath);
                paths.add(negPath);
                printImgs(paths);
                break;
            default:
                break;
        }
    }

    private void backDialog() {
        myBackDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_back, null);
        myBackDialog.setContentView(inflate);
        myBackDialog.setCancelable(true);
        Window window = myBackDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Multiplying by 1 keeps the width equal to the screen's, e.g. 1440 pixels on a
        // 1440-pixel-wide display.
        attributes.width = dm.widthPixels * 1;
        window.setAttributes(attributes);
        TextView tvCancel = inflate.findViewById(R.id.tvDialogBackCancel);
        TextView tvRight = inflate.findViewById(R.id.tvDialogBackRight);
        TextView tvTitle = inflate.findViewById(R.id.tvDialogBackText1);
        TextView tvText = inflate.findViewById(R.id.tvDialogBackText2);
        tvTitle.setText(R.string.back_title2);
        tvText.setText(R.string.back_text2);
        tvCancel.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void printImgs(List<String> paths) {
        PdfUtil.img2Pdf(paths, new IPdfCreateListener() {
            @Override
            public void onStart() {
                // The loading dialog stays visible until onEnd dismisses it, on success as well as
                // on failure.
                showDialog(getString(R.string.load_ing));
            }

            @Override
            public void onEnd(boolean isSuccess, String pdfPath) {
                dismissDialog();
                // A failed conversion leads to no printing and no error report.
                if (!isSuccess) {
                    return;
                }
                // A PDF saved as /cache/scan.pdf gives the print job name scan.
                String printJobName = FileUtils.getFileNameNoExtension(pdfPath);
                Printer.printDoc(PrintIdCardActivity.this, printJobName, UriUtils.file2Uri(new File(pdfPath)));
            }
        });
    }
}
