/*
 * Lists the saved print records of PDF type and lets each one be renamed, printed again or
 * deleted. Tapping a row stores its index in selPosition and opens a bottom dialog of actions.
 * Rename goes through a second, centred dialog with a text field. Each change to the records ends
 * in getData, which reads the database again and switches between the list and an empty image. A
 * banner of three images loops below, and tapping one shows a toast.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PrintRecordAdapter;
import app.databinding.AbstractAdListBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtaza.print.lib.Printer;
import com.valtaza.print.lib.db.PrintDbHelper;
import com.valtaza.print.lib.db.PrintRecord;
import com.valtaza.print.lib.db.PrintType;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import flc.ast.BaseAc;

import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

public class PrintRecordActivity extends BaseAc<AbstractAdListBinding> {
    /**
     * Adapter index of the last tapped row; -1 until a row is tapped. Nothing resets it afterward.
     */
    public int selPosition = -1;
    public PrintRecordAdapter recordAdapter;
    public Dialog myMoreDialog;
    public Dialog myReNameDialog;
    /**
     * Text field of the rename dialog; its text is kept between openings.
     */
    public EditText rename;

    @Override
    public int onCreate() {
        return R.layout.activity_print_record;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.firstLayout);
        EventStatProxy.getInstance().statEvent5(this, mDataBinding.secondLayout);
        mDataBinding.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        mDataBinding.listView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        recordAdapter = new PrintRecordAdapter();
        mDataBinding.listView.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(this);
        moreDialog();
        reNameDialog();
    }

    @Override
    public void initData() {
        getData();
        setBanner();
    }

    private void getData() {
        List<PrintRecord> recordList = PrintDbHelper.getByType(PrintType.PDF);
        // A null or empty result hides the list and shows the empty image. The adapter keeps
        // whatever rows it held before.
        if (recordList != null && recordList.size() > 0) {
            recordAdapter.setList(recordList);
            mDataBinding.listView.setVisibility(View.VISIBLE);
            mDataBinding.secondImage.setVisibility(View.GONE);
        } else {
            mDataBinding.listView.setVisibility(View.GONE);
            mDataBinding.secondImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvDialogMoreCancel:
                myMoreDialog.dismiss();
                break;
            case R.id.tvDialogMoreDelete:
                // Delete, print and rename do nothing until a row has been tapped.
                if (selPosition == -1) return;
                myMoreDialog.dismiss();
                // The helper deletes a list of records, so the single chosen record is wrapped in
                // a one-element list.
                ArrayList<PrintRecord> recordArrayList = new ArrayList<>();
                recordArrayList.add(recordAdapter.getItem(selPosition));
                PrintDbHelper.delete(recordArrayList);
                getData();
                break;
            case R.id.tvDialogMorePrint:
                if (selPosition == -1) return;
                myMoreDialog.dismiss();
                // Prints the record again using its stored name and its Uri string parsed back
                // into a Uri.
                Printer.printDoc(this, recordAdapter.getItem(selPosition).getName(),
                        Uri.parse(recordAdapter.getItem(selPosition).getUriStr()));
                getData();
                break;
            case R.id.tvDialogMoreRename:
                if (selPosition == -1) return;
                myMoreDialog.dismiss();
                myReNameDialog.show();
                break;
            case R.id.tvDialogRenameCancel:
                myReNameDialog.dismiss();
                break;
            case R.id.tvDialogRenameRight:
                // TextUtils.isEmpty only rejects length zero, so a name of spaces passes.
                String newName = rename.getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showShort(R.string.please_input_new_name);
                    return;
                }
                // selPosition is set here because this dialog opens only through the rename case,
                // which checks it. The record is changed in place, then written with update before
                // the list is reloaded.
                PrintRecord record = recordAdapter.getItem(selPosition);
                record.setName(newName);
                PrintDbHelper.update(record);
                getData();
                myReNameDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping a row records its position and opens the more dialog for it.
        selPosition = position;
        myMoreDialog.show();
    }


    private void moreDialog() {
        myMoreDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_more, null);
        myMoreDialog.setContentView(inflate);
        myMoreDialog.setCancelable(false);
        Window window = myMoreDialog.getWindow();
        // The more dialog sits at the bottom at full screen width. Like the rename dialog, it
        // cannot be cancelled with back or an outside tap.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (metrics.widthPixels * 1.0f);
        window.setAttributes(params);

        TextView moreRename = inflate.findViewById(R.id.tvDialogMoreRename);
        TextView morePrint = inflate.findViewById(R.id.tvDialogMorePrint);
        TextView moreDelete = inflate.findViewById(R.id.tvDialogMoreDelete);
        TextView moreCancel = inflate.findViewById(R.id.tvDialogMoreCancel);
        moreRename.setOnClickListener(this);
        morePrint.setOnClickListener(this);
        moreDelete.setOnClickListener(this);
        moreCancel.setOnClickListener(this);
    }

    private void reNameDialog() {
        myReNameDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_rename, null);
        myReNameDialog.setContentView(inflate);
        myReNameDialog.setCancelable(false);
        Window window = myReNameDialog.getWindow();
        // The rename dialog is centred, unlike the bottom-anchored more dialog.
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (metrics.widthPixels * 1.0f);
        window.setAttributes(params);

        TextView reNameCancel = inflate.findViewById(R.id.tvDialogRenameCancel);
        TextView reNameRight = inflate.findViewById(R.id.tvDialogRenameRight);
        rename = inflate.findViewById(R.id.etDialogRename);
        reNameCancel.setOnClickListener(this);
        reNameRight.setOnClickListener(this);
    }

    private void setBanner() {
        // The same drawable is added three times, giving three banner pages.
        List<Integer> mBannerList = new ArrayList<>();
        mBannerList.add(R.drawable.guang_gao);
        mBannerList.add(R.drawable.guang_gao);
        mBannerList.add(R.drawable.guang_gao);


        mDataBinding.adBanner.setAdapter(new BannerImageAdapter<Integer>(mBannerList) {
            @Override

            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.itemView).load(data).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(this)).setLoopTime(3000)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Positions 0 to 2 each show their own toast; any other position does
                        // nothing.
                        switch (position) {
                            case 0:
                                ToastUtils.showShort("广告1");
                                break;
                            case 1:
                                ToastUtils.showShort("广告2");
                                break;
                            case 2:
                                ToastUtils.showShort("广告3");
                                break;
                        }

                    }
                });
    }
}
