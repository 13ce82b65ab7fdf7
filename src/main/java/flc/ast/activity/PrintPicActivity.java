/*
 * Lists the device's photos in a bottom dialog and starts one of three print flows from them.
 * initData asks for storage write permission and, once it is granted, getData loads the photos
 * into listShow and the dialog's adapter. Tapping a print button sets kind and opens the dialog:
 * in kind 0 or 1 one tap on a photo opens the next screen at once. In kind 2 the photo taps toggle
 * a multi-selection kept in listPath, and the confirm button sends two to six paths to
 * PrintPuzzleActivity.
 */
package flc.ast.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.AlbumAdapter;
import app.databinding.AbstractPrintPicBinding;
import app.entity.AlbumItem;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.picker.model.type.MediaType;
import com.media.picker.loader.MediaPicker;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.picselect.entity.SelectMediaEntity;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.view.container.StkRecycleView;

public class PrintPicActivity extends BaseAc<AbstractPrintPicBinding> {

    /**
     * Photos found on the device, each wrapped as an unselected AlbumItem; getData clears it
     * before every load.
     */
    public List<AlbumItem> listShow = new ArrayList<>();
    /**
     * Print mode chosen by the last button tapped: 0 sends one photo to PrintInchActivity, 1 to
     * PrintAlbumActivity, 2 collects several for PrintPuzzleActivity.
     */
    public int kind = 0;
    public Dialog mySelPictureDialog;
    public TextView comDialog;
    public AlbumAdapter albumAdapter;
    /**
     * Paths picked in puzzle mode, in the order they were tapped; this order is what
     * PrintPuzzleActivity receives.
     */
    public List<String> listPath = new ArrayList<>();

    @Override
    public int onCreate() {
        return R.layout.activity_print_pic;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.containerLayout);
        EventStatProxy.getInstance().statEvent5(this, mDataBinding.container5Layout);
        mDataBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        mDataBinding.sizeButton.setOnClickListener(this);
        mDataBinding.albumButton.setOnClickListener(this);
        mDataBinding.puzzleButton.setOnClickListener(this);
        selPictureDialog();
    }

    @Override
    public void initData() {
        getPermission();
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            // The album and size cases break to the final line, which opens the dialog in
            // single-pick mode with confirm hidden. The puzzle case returns on its own after
            // resetting listPath and the confirm button to its off look and default text, then
            // opens the dialog in edit mode with confirm shown.
            case R.id.ivPrintAlbum:
                kind = 1;
                break;
            case R.id.ivPrintPuzzle:
                kind = 2;
                listPath.clear();
                comDialog.setTextColor(Color.parseColor("#999999"));
                comDialog.setBackgroundResource(R.drawable.shape_sel_pic_dialog_com_off);
                comDialog.setText(R.string.com_default);
                showSelPicDialog(true, View.VISIBLE);
                return;
            case R.id.ivPrintSize:
                kind = 0;
                break;
            case R.id.tvDialogSelPictureCancel:
                closeSelPicDialog();
                return;
            case R.id.tvDialogSelPictureCom:
                // The confirm button needs two to six photos: with one picked only the toast shows
                // and the dialog stays open. The upper bound of six is enforced when items are
                // tapped.
                if (listPath.size() < 2) {
                    ToastUtils.showShort(R.string.please_sel_2_6_pic);
                    return;
                }
                closeSelPicDialog();
                Intent intent = new Intent(this, PrintPuzzleActivity.class);
                intent.putExtra("picList", (Serializable) listPath);
                startActivity(intent);
                return;
            default:
                return;
        }
        showSelPicDialog(false, View.GONE);
    }

    private void selPictureDialog() {
        // The dialog cannot be cancelled with back or an outside tap, so it closes only through
        // cancel, confirm or an item tap. Its window sits at the bottom and is set to the full
        // screen width.
        mySelPictureDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_sel_picture, null);
        mySelPictureDialog.setContentView(inflate);
        mySelPictureDialog.setCancelable(false);
        Window window = mySelPictureDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (metrics.widthPixels * 1.0f);
        window.setAttributes(params);

        TextView tvCancel = inflate.findViewById(R.id.tvDialogSelPictureCancel);
        comDialog = inflate.findViewById(R.id.tvDialogSelPictureCom);
        tvCancel.setOnClickListener(this);
        comDialog.setOnClickListener(this);

        StkRecycleView rvSelPictureList = inflate.findViewById(R.id.rvSelPictureList);
        // Photos are shown three per row. Item taps come back to onItemClickCallback through this
        // activity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvSelPictureList.setLayoutManager(gridLayoutManager);
        albumAdapter = new AlbumAdapter();
        rvSelPictureList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Kind 0 passes the path through PrintInchActivity's static field, not through the intent.
        // Its dialog is closed with closeSelPicDialog, while kind 1 goes through gotoEdit, which
        // only dismisses it.
        if (kind == 0) {
            closeSelPicDialog();
            PrintInchActivity.inchPhotoPath = albumAdapter.getItem(position).path;
            startActivity(PrintInchActivity.class);
        } else if (kind == 1) {
            gotoEdit(PrintAlbumActivity.class, albumAdapter.getItem(position).path, albumAdapter.getItem(position).name);
        } else if (kind == 2) {
            // Toggle for puzzle mode. Example: with six photos picked, tapping a new one returns
            // with nothing changed, and tapping a picked one unselects it and leaves five.
            if (albumAdapter.getItem(position).selected) {
                albumAdapter.getItem(position).selected = false;
                listPath.remove(albumAdapter.getItem(position).path);
            } else {
                // a puzzle takes at most 6 pictures
                if (listPath.size() == 6) return;
                albumAdapter.getItem(position).selected = true;
                listPath.add(albumAdapter.getItem(position).path);
            }
            // The button takes its on look as soon as one photo is picked, though confirm still
            // asks for two. The label is com_left, the count, then com_right; three picks put 3
            // between them.
            if (listPath.size() == 0) {
                comDialog.setTextColor(Color.parseColor("#999999"));
                comDialog.setBackgroundResource(R.drawable.shape_sel_pic_dialog_com_off);
            } else {
                comDialog.setTextColor(Color.parseColor("#FFFFFF"));
                comDialog.setBackgroundResource(R.drawable.shape_sel_pic_dialog_com_on);
            }
            comDialog.setText(getString(R.string.com_left) + listPath.size() + getString(R.string.com_right));
            // Redraws every row so the changed selected flag shows.
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only external storage write permission is requested. If it is refused, a toast shows and no
     * photos are loaded, so the dialog list stays empty.
     */
    private void getPermission() {
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.permission(permission).callback(new PermissionUtils.SingleCallback() {
            @Override
            public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                if (!isAllGranted) {
                    ToastUtils.showShort(R.string.no_permission);
                } else {
                    getData();
                }
            }
        }).request();
    }


    /**
     * The photo query runs in doBackground, and its list is handed to accept, which fills listShow
     * with every photo unselected. The adapter is only given the list when at least one photo was
     * found.
     */
    private void getData() {
        listShow.clear();
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                emitter.onNext(MediaPicker.getMediaList(mContext, MediaType.PHOTO));
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                if (list.size() > 0) {
                    for (SelectMediaEntity selectMediaEntity : list) {
                        listShow.add(new AlbumItem(selectMediaEntity.getPath(), selectMediaEntity.getMediaName(), false));
                    }
                }
                if (listShow.size() > 0)
                    albumAdapter.setList(listShow);
            }
        });
    }

    /**
     * Shared by the album path; the next screen reads the extras under the keys "picPath" and
     * "picName".
     */
    private void gotoEdit(Class clazz, String path, String name) {
        mySelPictureDialog.dismiss();
        Intent intent = new Intent(this, clazz);
        intent.putExtra("picPath", path);
        intent.putExtra("picName", name);
        startActivity(intent);
    }

    /**
     * editMode sets the adapter's edit (multi-select) mode, and comVisibility sets the confirm
     * button's visibility.
     */
    private void showSelPicDialog(boolean editMode, int comVisibility) {
        // The adapter's edit mode is set before the refresh so every row is redrawn in the new
        // mode before the dialog shows.
        albumAdapter.editMode = editMode;
        albumAdapter.notifyDataSetChanged();
        comDialog.setVisibility(comVisibility);
        mySelPictureDialog.show();
    }

    /**
     * Clears the selected flag on every adapter item so the next opening starts with no ticks.
     * listPath itself is emptied only when puzzle mode is entered again.
     */
    private void closeSelPicDialog() {
        for (AlbumItem item : albumAdapter.getValidData()) {
            item.selected = false;
        }
        albumAdapter.notifyDataSetChanged();
        mySelPictureDialog.dismiss();
    }


}
