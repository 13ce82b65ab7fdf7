package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

/**
 * The template details screen's views under the names TempDetailsActivity reads them by. The
 * concrete binding is app.databinding.DetailsBinding, which fills them through
 * ImageTextBaseBinding.
 */
public abstract class ActivityTempDetailsBinding extends ViewDataBinding {

    public final StkRelativeLayout containerLayout;
    public final ImageView backButton;
    public final ImageView downloadButton;
    public final ImageView previewImage;
    public final ImageView printButton;
    public final TextView nameText;

    public ActivityTempDetailsBinding(Object bindingComponent, View root, int localFieldCount,
                                      StkRelativeLayout containerLayout,
                                      ImageView backButton,
                                      ImageView downloadButton,
                                      ImageView previewImage,
                                      ImageView printButton,
                                      TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.downloadButton = downloadButton;
        this.previewImage = previewImage;
        this.printButton = printButton;
        this.nameText = nameText;
    }
}
