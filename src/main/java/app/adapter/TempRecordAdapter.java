/*
 * Binds RecordItem entries to item_temp_record rows. PrintMaterialUtil maps each saved PDF path to
 * its material image, which is shown beside the file name without its extension. The public
 * editMode flag switches a selection icon on or off in each row.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtaza.print.lib.material.PrintMaterialUtil;

import app.entity.RecordItem;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.utils.AssetUtil;

public class TempRecordAdapter extends StkProviderMultiAdapter<RecordItem> {

    /**
     * Read on each bind, so rows already on screen change only when they are rebound.
     */
    public boolean editMode = false;

    public class TempRecordItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_temp_record;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            RecordItem pdfItem = (RecordItem) item;

            String matImgPath = PrintMaterialUtil.getMaterialImgPathBySavedPdfPath(pdfItem.path);
            helper.setImageBitmap(R.id.ivTempRecordItemImg, AssetUtil.getBitmap(matImgPath));
            // Cuts at the first dot, so "card.pdf" becomes "card" and "a.b.pdf" becomes "a". A
            // name with no dot gives -1, and substring then throws
            // StringIndexOutOfBoundsException.
            int index = pdfItem.name.indexOf(".");
            helper.setText(R.id.tvTempRecordItemName, pdfItem.name.substring(0, index));

            if (editMode) {
                helper.getView(R.id.ivTempRecordItemSel).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.ivTempRecordItemSel, pdfItem.selected ? R.drawable.aaxz2 : R.drawable.aawxz);
            } else {
                // Outside edit mode the icon is GONE and its image is left as it was.
                helper.getView(R.id.ivTempRecordItemSel).setVisibility(View.GONE);
            }
        }
    }

    public TempRecordAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(180));
        addItemProvider(new TempRecordItemProvider());
    }
}
