/*
 * Binds AlbumItem entries to item_album rows. Each row loads the image at the item's path with
 * Glide and shows a selection icon that follows the selected flag. The public editMode flag, read
 * on every bind, decides whether that icon appears at all.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.entity.AlbumItem;

import shuffle.multile.printer.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

public class AlbumAdapter extends StkProviderMultiAdapter<AlbumItem> {

    /**
     * Read inside convert, so a change only shows on rows bound afterwards.
     */
    public boolean editMode = false;

    public class AlbumItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_album;
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            AlbumItem albumItem = (AlbumItem) item;
            Glide.with(getContext()).load(albumItem.path).into(((ImageView) helper.getView(R.id.ivAlbumItemImg)));
            helper.setImageResource(R.id.ivAlbumItemSel, albumItem.selected ? R.drawable.aaxz2 : R.drawable.aawxz);
            // GONE rather than INVISIBLE, so outside edit mode the icon takes no space in the row.
            helper.getView(R.id.ivAlbumItemSel).setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    public AlbumAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(98));
        addItemProvider(new AlbumItemProvider());
    }

}
