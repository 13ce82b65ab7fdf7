/*
 * Lists the files stored under the material folder as a three-column grid and lets the user select
 * and delete them. Each subfolder of path is scanned one level deep, and every file found becomes
 * a RecordItem in listShow, which is also the adapter's list. Tapping edit toggles edit mode; in
 * edit mode item taps flip selection and addSel rebuilds listSel from the adapter, while the
 * bottom select control selects or clears all items through clickAll. isEdit, isAll and listSel
 * are shared by these handlers and kept in step with the bottom bar icons. Deleting removes each
 * path in listSel in the background, then leaves edit mode and scans the folder again.
 */
package flc.ast.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.adapter.TempRecordAdapter;
import app.entity.RecordItem;
import app.databinding.AbstractRecordBinding;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.RxUtil;

/**
 * 模板打印记录页
 */
public class TempRecordActivity extends BaseAc<AbstractRecordBinding> {

    public TempRecordAdapter recordAdapter;
    /**
     * Records are read from the folders inside this root, one level below it.
     */
    public String path = PathUtils.getFilesPathExternalFirst() + "/Print" + "/material";
    /**
     * Every RecordItem found by the last scan; addSel compares its size with the selected count to
     * decide whether all items are selected.
     */
    public List<RecordItem> listShow = new ArrayList<>();
    //编辑状态
    public boolean isEdit = false;
    //是否已全选
    public boolean isAll = false;
    //记录删除选项
    public List<String> listSel = new ArrayList<String>();

    @Override
    public int onCreate() {
        return R.layout.activity_temp_record;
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
        mDataBinding.editText.setOnClickListener(this);
        mDataBinding.bottomSelectButton.setOnClickListener(this);
        mDataBinding.bottomSelectText.setOnClickListener(this);
        mDataBinding.bottomDeleteButton.setOnClickListener(this);

        mDataBinding.recordList.setLayoutManager(new GridLayoutManager(mContext, 3));
        recordAdapter = new TempRecordAdapter();
        mDataBinding.recordList.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(this);
        recordAdapter.editMode = false;

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvRecordEdit:
                // Edit mode cannot be entered while there are no records.
                if (listShow.size() == 0) return;
                clickEdit();
                break;
            case R.id.ivRecordBottomSel:
            case R.id.tvRecordBottomSel:
                clickAll();
                break;
            case R.id.ivRecordBottomDel:
                // Delete does nothing until at least one path is selected.
                if (listSel.size() == 0) return;
                deleteRecord();
                break;
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (isEdit) {
            // Flips the tapped item's flag; addSel then rebuilds listSel from all items instead of
            // adding or removing just this one.
            recordAdapter.getItem(position).selected = !recordAdapter.getItem(position).selected;
            recordAdapter.notifyDataSetChanged();
            addSel();
        }
    }

    @Override
    public void initData() {
        // When the root folder does not exist, the scan is skipped and only the empty view is
        // shown.
        if (FileUtils.isFileExists(path)) {
            getTempRecordData();
        } else {
            mDataBinding.recordList.setVisibility(View.GONE);
            mDataBinding.noDataImage.setVisibility(View.VISIBLE);
        }
    }

    //获取记录列表
    private void getTempRecordData() {
        listShow.clear();
        // The listing is not recursive: with folders a and b holding 2 and 3 files, listShow ends
        // with 5 items.
        ArrayList<File> folders = (ArrayList<File>) FileUtils.listFilesInDir(path, false);
        if (folders.size() > 0) {
            for (File folder : folders) {
                ArrayList<File> files = (ArrayList<File>) FileUtils.listFilesInDir(path + "/" + folder.getName(), false);
                for (File child : files) {
                    listShow.add(new RecordItem(child.getPath(), child.getName(), false));
                }
            }
        }
        // The edit label colour changes with the list state, one colour when records exist and
        // another when the list is empty.
        if (listShow.size() > 0) {
            recordAdapter.setList(listShow);
            mDataBinding.recordList.setVisibility(View.VISIBLE);
            mDataBinding.noDataImage.setVisibility(View.GONE);
            mDataBinding.editText.setTextColor(Color.parseColor("#00633D"));
        } else {
            mDataBinding.recordList.setVisibility(View.GONE);
            mDataBinding.noDataImage.setVisibility(View.VISIBLE);
            mDataBinding.editText.setTextColor(Color.parseColor("#999999"));
        }
    }

    //编辑
    private void clickEdit() {
        // Selection is cleared both when entering and when leaving edit mode, so each new edit
        // session starts with nothing selected.
        listSel.clear();
        if (isEdit) {
            cancelEdit();
        } else {
            isEdit = true;
            mDataBinding.editText.setText(R.string.cancel);
            mDataBinding.bottomLayout.setVisibility(View.VISIBLE);
        }
        // The adapter reads editMode when it binds items, so it is updated and the whole list
        // redrawn after every toggle.
        recordAdapter.editMode = isEdit;
        recordAdapter.notifyDataSetChanged();
    }

    //取消编辑
    private void cancelEdit() {
        isEdit = false;
        mDataBinding.editText.setText(R.string.edit);
        mDataBinding.bottomLayout.setVisibility(View.GONE);
        // Unselects every item and resets isAll and the bottom bar to the nothing-selected icons
        // and label.
        for (RecordItem item : recordAdapter.getValidData()) {
            item.selected = false;
        }
        isAll = false;
        mDataBinding.bottomSelectButton.setImageResource(R.drawable.aawxz);
        mDataBinding.bottomSelectText.setText(R.string.all_sel);
        mDataBinding.bottomDeleteButton.setImageResource(R.drawable.iv_delete_off);
    }

    //编辑界面点击全选/全不选
    private void clickAll() {
        // listSel is rebuilt from scratch in both branches: it ends empty when clearing all, and
        // holds every item's path when selecting all.
        listSel.clear();
        if (isAll) {
            isAll = false;
            for (RecordItem item : recordAdapter.getValidData()) {
                item.selected = false;
            }
            mDataBinding.bottomSelectButton.setImageResource(R.drawable.aawxz);
            mDataBinding.bottomSelectText.setText(R.string.all_sel);
            mDataBinding.bottomDeleteButton.setImageResource(R.drawable.iv_delete_off);
        } else {
            isAll = true;
            for (RecordItem item : recordAdapter.getValidData()) {
                item.selected = true;
                listSel.add(item.path);
            }
            mDataBinding.bottomSelectButton.setImageResource(R.drawable.aaxz2);
            mDataBinding.bottomSelectText.setText(R.string.all_no_sel);
            mDataBinding.bottomDeleteButton.setImageResource(R.drawable.aascs);
        }
        recordAdapter.notifyDataSetChanged();
    }

    //单选或多选
    private void addSel() {
        listSel.clear();
        for (RecordItem item : recordAdapter.getValidData()) {
            if (item.selected) {
                listSel.add(item.path);
            }
        }
        // The selected count is compared with listShow, so selecting the last unselected item by
        // hand also switches the control to its select-none state; for example, 3 of 3 selected
        // sets isAll to true.
        if (listSel.size() == listShow.size()) {
            isAll = true;
            mDataBinding.bottomSelectButton.setImageResource(R.drawable.aaxz2);
            mDataBinding.bottomSelectText.setText(R.string.all_no_sel);
        } else {
            isAll = false;
            mDataBinding.bottomSelectButton.setImageResource(R.drawable.aawxz);
            mDataBinding.bottomSelectText.setText(R.string.all_sel);
        }
        // The delete icon shows its active form only while at least one item is selected.
        if (listSel.size() > 0) {
            mDataBinding.bottomDeleteButton.setImageResource(R.drawable.aascs);
        } else {
            mDataBinding.bottomDeleteButton.setImageResource(R.drawable.iv_delete_off);
        }
    }

    //删除记录
    private void deleteRecord() {
        showDialog(getString(R.string.delete_ing));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxUtil.create(new RxUtil.Callback<Boolean>() {
                    @Override
                    public void accept(Boolean deleted) {
                        dismissDialog();
                        // The emitted value is not read, so the success toast is shown whatever
                        // each delete returned.
                        ToastUtils.showShort(R.string.delete_suc);
                        cancelEdit();
                        recordAdapter.editMode = isEdit;
                        recordAdapter.notifyDataSetChanged();
                        // Scans the folder again so the grid and the empty view match the files
                        // that remain.
                        getTempRecordData();
                    }
                    @Override
                    public void doBackground(ObservableEmitter<Boolean> emitter) {
                        // Deletes each selected path in turn, then emits true once every one has
                        // been tried.
                        for (String path : listSel) {
                            FileUtils.delete(path);
                        }
                        emitter.onNext(true);
                    }
                });
            }
        }, 1000);
    }
}
