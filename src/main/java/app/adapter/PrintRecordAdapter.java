/*
 * Binds PrintRecord entries to item_print_record rows, showing each record's name and its creation
 * time formatted as yyyy-MM-dd HH:mm.
 */
package app.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtaza.print.lib.db.PrintRecord;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

public class PrintRecordAdapter extends StkProviderMultiAdapter<PrintRecord> {

    public class PrintRecordItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_print_record;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            PrintRecord pdfItem = (PrintRecord) item;
            helper.setText(R.id.tvPrintRecordItemName, pdfItem.getName());
            // getCreatedTime is passed to millis2String as epoch milliseconds.
            helper.setText(R.id.tvPrintRecordItemDate, TimeUtils.millis2String(pdfItem.getCreatedTime(), "yyyy-MM-dd HH:mm"));
            // Records carry no size here, so this view, which uses the PDF row's id, is set to an
            // empty string on every bind. This overrides any text from the layout or from a
            // recycled row.
            helper.setText(R.id.tvPdfItemSize, "");
        }
    }

    public PrintRecordAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(48));
        addItemProvider(new PrintRecordItemProvider());
    }
}
