package flc.ast.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import app.databinding.CameraBaseBinding;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;

import flc.ast.BaseAc;

import java.io.InputStream;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

/**
 * Captures a photo from the camera, or takes one from the device's photos. Kind 0 (subject) goes
 * on to ShotResultActivity; kinds 1 to 4 (ID card, bank card, business licence, driving licence)
 * show the card's frame and go on to ShotPrintActivity for the side being taken.
 */
public class ShotActivity extends BaseAc<CameraBaseBinding> {
    private static final int REQUEST_PICTURE = 1;

    /**
     * Both are set by the caller before this activity starts.
     */
    public static int kind = 0;
    /**
     * True while the back side of a card is being captured.
     */
    public static boolean isNeg;
    /**
     * The side this screen was opened for, kept while later screens set isNeg for their own.
     */
    private final boolean neg = isNeg;

    @Override
    public int onCreate() {
        return R.layout.activity_shot;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        mDataBinding.backImage.setOnClickListener(this);
        mDataBinding.pictureImage.setOnClickListener(this);
        mDataBinding.startImage.setOnClickListener(this);
        mDataBinding.flashImage.setOnClickListener(this);
        mDataBinding.cameraView.setLifecycleOwner(this);
        mDataBinding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        gotoNext(bitmap);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // The frames match the ones ShotPrintActivity shows for the same kind and side.
        switch (kind) {
            case 1:
                mDataBinding.frameImage.setImageResource(neg ? R.drawable.iv_frame_sfz_off
                        : R.drawable.iv_frame_sfz_on);
                break;
            case 2:
            case 4:
                mDataBinding.frameImage.setImageResource(R.drawable.iv_frame_yhk_on);
                break;
            case 3:
                mDataBinding.frameImage.setImageResource(R.drawable.iv_frame_license_on);
                break;
            default:
                mDataBinding.frameLayout.setVisibility(View.GONE);
                return;
        }
        mDataBinding.textImage.setImageResource(neg ? R.drawable.iv_shot_text_neg : R.drawable.iv_shot_text_pos);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivShotBack) {
            finish();
        } else if (id == R.id.ivShotStart) {
            mDataBinding.cameraView.takePicture();
        } else if (id == R.id.ivShotFlash) {
            boolean on = mDataBinding.cameraView.getFlash() != Flash.TORCH;
            mDataBinding.cameraView.setFlash(on ? Flash.TORCH : Flash.OFF);
            mDataBinding.flashImage.setImageResource(on ? R.drawable.iv_flash_on : R.drawable.iv_flash_off);
        } else if (id == R.id.ivShotPicture) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            gotoNext(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the picture on by static field, as the next screens read it.
     */
    private void gotoNext(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (kind == 0) {
            ShotResultActivity.shotBitmap = bitmap;
            startActivity(ShotResultActivity.class);
        } else {
            ShotPrintActivity.printBitmap = bitmap;
            ShotPrintActivity.kind = kind;
            ShotPrintActivity.isNeg = neg;
            startActivity(ShotPrintActivity.class);
        }
    }
}
