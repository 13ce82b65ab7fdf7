/*
 * Binds PrintMaterial entries to item_tab rows, each showing the bitmap AssetUtil returns for the
 * material's imgName, together with the material's name.
 */
package app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtaza.print.lib.material.PrintMaterial;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.utils.AssetUtil;

public class TabAdapter extends StkProviderMultiAdapter<PrintMaterial> {

    public class TabItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_tab;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            PrintMaterial pm = (PrintMaterial) item;
            // TextUtils.isEmpty is true for both null and "", so a material without a name skips
            // binding. Neither the image nor the text is set for that row.
            if (!TextUtils.isEmpty(pm.getName())) {
                helper.setImageBitmap(R.id.ivTabItemImg, AssetUtil.getBitmap(pm.imgName));
                helper.setText(R.id.tvTabItemName, pm.getName());
            }
        }
    }

    public TabAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(180));
        addItemProvider(new TabItemProvider());
    }
}
