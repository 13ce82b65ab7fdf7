/*
 * Binds MyInchBean entries to item_inch rows, showing each name. The selected entry gets black
 * text and a visible crl view, while unselected names turn grey (#999999) and hide crl.
 */
package app.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.MyInchBean;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkEmptyProvider;
import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

public class InchAdapter extends StkProviderMultiAdapter<MyInchBean> {

    public class InchItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_inch;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            MyInchBean cropBean = (MyInchBean) item;
            helper.setText(R.id.tvCropName, cropBean.getName());
            helper.setTextColor(R.id.tvCropName, Color.parseColor(cropBean.isSelected() ? "#000000" : "#999999"));
            // Both the text colour and the crl view follow isSelected on every bind, so a recycled
            // row never keeps a previous item's state.
            helper.setVisible(R.id.crl, cropBean.isSelected());
        }
    }

    public InchAdapter() {
        super(5);
        addItemProvider(new StkEmptyProvider<>(40));
        addItemProvider(new InchItemProvider());
    }
}
