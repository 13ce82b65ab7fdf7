/*
 * Binds ColorItem entries to item_color rows, painting a swatch from each item's hex string and
 * marking the selected ones. The highlighted row background depends on the row's position, not on
 * the selected flag.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.entity.ColorItem;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

public class ColorAdapter extends StkProviderMultiAdapter<ColorItem> {

    public class ColorItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_color;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            ColorItem colorItem = (ColorItem) item;
            helper.setBackgroundColor(R.id.tvColorItemColor, Color.parseColor(colorItem.colorHex));
            // Only the row at adapter position 1 gets the highlight shape; every other row has its
            // background reset to 0, so a recycled view does not keep the highlight.
            if (helper.getPosition() == 1) {
                helper.setBackgroundResource(R.id.rlColorItemBg, R.drawable.shape_sel_color_bg);
            } else {
                helper.setBackgroundResource(R.id.rlColorItemBg, 0);
            }
            // INVISIBLE keeps the mark's space, so swatches stay aligned whether selected or not.
            helper.getView(R.id.tvColorItemSel).setVisibility(colorItem.selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public ColorAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(50));
        addItemProvider(new ColorItemProvider());
    }
}
