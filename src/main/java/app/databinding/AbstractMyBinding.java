/*
 * Gives a layout's Banner, one container and five image buttons as final fields, so screen code
 * can attach listeners to them directly. A subclass maps the inflated views into this
 * constructor's parameter order, and that order, not the view ids, decides which view lands in
 * which field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import stark.common.basic.view.container.StkRelativeLayout;

public abstract class AbstractMyBinding extends ViewDataBinding {

    public final Banner adBanner;
    public final StkRelativeLayout container5Layout;
    public final ImageView aboutButton;
    public final ImageView clearButton;
    public final ImageView opinionButton;
    public final ImageView privacyButton;
    public final ImageView settingButton;

    /**
     * Arguments are positional: all five buttons share the ImageView type, so swapping two of them
     * compiles but puts the wrong view in a field.
     */
    public AbstractMyBinding(Object bindingComponent, View root,
                             int localFieldCount,
                             Banner adBanner,
                             StkRelativeLayout container5Layout,
                             ImageView aboutButton,
                             ImageView clearButton,
                             ImageView opinionButton,
                             ImageView privacyButton,
                             ImageView settingButton) {
        super(bindingComponent, root, localFieldCount);
        this.adBanner = adBanner;
        this.container5Layout = container5Layout;
        this.aboutButton = aboutButton;
        this.clearButton = clearButton;
        this.opinionButton = opinionButton;
        this.privacyButton = privacyButton;
        this.settingButton = settingButton;
    }

}
