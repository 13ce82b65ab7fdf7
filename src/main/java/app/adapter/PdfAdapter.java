/*
 * Binds MediaInfo entries to item_pdf rows, each showing the file name, its modified time as
 * yyyy-MM-dd HH:mm and its size in a readable unit.
 */
package app.adapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.media.MediaInfo;

public class PdfAdapter extends StkProviderMultiAdapter<MediaInfo> {

    public class PdfItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pdf;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            MediaInfo pdfItem = (MediaInfo) item;
            helper.setText(R.id.tvPdfItemName, pdfItem.getName());
            // millis2String treats getDateModified as epoch milliseconds and formats it with the
            // device's default time zone.
            helper.setText(R.id.tvPdfItemDate, TimeUtils.millis2String(pdfItem.getDateModified(), "yyyy-MM-dd HH:mm"));
            // byte2FitMemorySize chooses B, KB, MB or GB from the byte count, so small and large
            // files both get a short label.
            helper.setText(R.id.tvPdfItemSize, ConvertUtils.byte2FitMemorySize(pdfItem.getSize()));
        }
    }

    public PdfAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(48));
        addItemProvider(new PdfItemProvider());
    }
}
