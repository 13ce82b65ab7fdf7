/*
 * Shows the static shotBitmap, which the caller must set beforehand, fitted to the screen with
 * zoom enabled. Remake closes the screen and returns to the previous one. Use hands the same
 * bitmap to AdjustBorderActivity through its static useBitmap field and opens it.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import app.databinding.ShotResultBaseBinding;

import core.media.edit.view.touch.base.DisplayType;

import flc.ast.BaseAc;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

public class ShotResultActivity extends BaseAc<ShotResultBaseBinding> {
    public static Bitmap shotBitmap;

    @Override
    public void initData() {
        mDataBinding.imageView.setImageBitmap(shotBitmap);
        mDataBinding.imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        mDataBinding.imageView.setScaleEnabled(true);
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        mDataBinding.remakeText.setOnClickListener(this);
        mDataBinding.useText.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvShotResultRemake) {
            finish();
        } else if (id == R.id.tvShotResultUse) {
            AdjustBorderActivity.useBitmap = shotBitmap;
            startActivity(AdjustBorderActivity.class);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_shot_result;
    }
}
