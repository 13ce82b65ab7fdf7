/*
 * Shows the first picture path stored as a List<TitleItem> in SPUtil and sends it to
 * Printer.printBitmap when printing starts. initData derives the file name and a content Uri from
 * that path. Both the back key and the back card open a confirm dialog built once in initView, so
 * onBackPressed depends on initView having run. Confirming clears the stored list and opens
 * HomeActivity.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.databinding.AbstractPrintLicenseBinding;
import app.entity.TitleItem;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.UriUtil;

public class PrintLicenseActivity extends BaseAc<AbstractPrintLicenseBinding> {

    /**
     * picName, posPath and picUri are set only when a stored path exists. Otherwise they stay
     * null.
     */
    public String picName;
    public Dialog myBackDialog;
    public String posPath;
    public Uri picUri;

    @Override
    public int onCreate() {
        return R.layout.activity_print_license;
    }

    @Override
    public void initData() {
        List<TitleItem> pathList = SPUtil.getObject(mContext, new TypeToken<List<TitleItem>>() {}.getType());
        // Needs a non-null, non-empty list whose first item has text. Later items are ignored.
        if (pathList != null && pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0).text)) {
            posPath = pathList.get(0).text;
            Glide.with(mContext).load(posPath).into(mDataBinding.cardPosImage);
            picName = FileUtils.getFileName(posPath);
            // The printer call takes a Uri, not a file path.
            picUri = UriUtil.file2Uri(mContext, FileUtils.getFileByPath(posPath));
        }
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.containerLayout);
        mDataBinding.cardBackImage.setOnClickListener(this);
        mDataBinding.startImage.setOnClickListener(this);
        backDialog();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so leaving always goes through the dialog.
        myBackDialog.show();
    }

    private void backDialog() {
        myBackDialog = new Dialog(mContext, R.style.DialogStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_back, null);
        myBackDialog.setContentView(dialogView);
        myBackDialog.setCancelable(true);

        Window window = myBackDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A factor of 1.0 gives the full screen width. For example, a 1080-pixel-wide display
        // gives a 1080-pixel-wide dialog.
        attributes.width = (int) (dm.widthPixels * 1.0f);
        window.setAttributes(attributes);

        TextView tvDialogBackCancel = dialogView.findViewById(R.id.tvDialogBackCancel);
        TextView tvDialogBackRight = dialogView.findViewById(R.id.tvDialogBackRight);
        TextView tvDialogBackText1 = dialogView.findViewById(R.id.tvDialogBackText1);
        TextView tvDialogBackText2 = dialogView.findViewById(R.id.tvDialogBackText2);

        tvDialogBackText1.setText(R.string.back_title4);
        tvDialogBackText2.setText(R.string.back_text4);

        // Both dialog buttons route to onClickCallback through this activity.
        tvDialogBackCancel.setOnClickListener(this);
        tvDialogBackRight.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivPrintLicenseCardBack:
                myBackDialog.show();
                break;
            case R.id.ivPrintLicenseStart:
                // Does nothing when initData found no stored path.
                if (TextUtils.isEmpty(posPath)) return;
                Printer.printBitmap(this, picName, picUri);
                break;
            case R.id.tvDialogBackCancel:
                myBackDialog.dismiss();
                break;
            case R.id.tvDialogBackRight:
                List<TitleItem> emptyList = new ArrayList<>();
                // Saves an empty list under the same type. The next initData then finds size 0 and
                // leaves posPath null.
                SPUtil.putObject(mContext, emptyList, new TypeToken<List<TitleItem>>() {}.getType());

                startActivity(HomeActivity.class);
                break;
        }
    }
}
