/*
 * Holds direct references to a layout's Banner, two StkRelativeLayout containers, two images and a
 * recycler list as final fields, so screen code can reach each view without looking it up by id. A
 * subclass resolves the views from the inflated root and hands them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractAdListBinding extends ViewDataBinding {

    public final Banner adBanner;
    public final StkRelativeLayout firstLayout;
    public final StkRelativeLayout secondLayout;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final StkRecycleView listView;

    /**
     * Passes the component, root and count of observable fields to ViewDataBinding, then stores
     * each view as given; the fields are final, so they cannot be replaced after construction, and
     * a null passed here stays null.
     */
    public AbstractAdListBinding(Object bindingComponent, View root,
                                 int localFieldCount,
                                 Banner adBanner,
                                 StkRelativeLayout firstLayout,
                                 StkRelativeLayout secondLayout,
                                 ImageView firstImage,
                                 ImageView secondImage,
                                 StkRecycleView listView) {
        super(bindingComponent, root, localFieldCount);
        this.adBanner = adBanner;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.listView = listView;
    }

}
