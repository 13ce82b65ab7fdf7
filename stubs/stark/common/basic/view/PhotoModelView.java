// Stand-in for the maker's app framework stark.common.basic: a photo that the user moves with one
// finger and zooms with two, to line it up under a frame.
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PhotoModelView extends FrameLayout {
    private final ImageView mImgView;
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public PhotoModelView(Context context) {
        this(context, null);
    }

    public PhotoModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImgView = new ImageView(context);
        mImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(0.2f, Math.min(mImgView.getScaleX() * detector.getScaleFactor(), 8f));
                mImgView.setScaleX(scale);
                mImgView.setScaleY(scale);
                return true;
            }
        });
    }

    /** The image view that shows the photo. */
    public ImageView getTfImgView() {
        return mImgView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && !Float.isNaN(mLastX)) {
                    mImgView.setTranslationX(mImgView.getTranslationX() + event.getX() - mLastX);
                    mImgView.setTranslationY(mImgView.getTranslationY() + event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen may be another one: start the next move from it.
                mLastX = Float.NaN;
                break;
            default:
                break;
        }
        return true;
    }
}
