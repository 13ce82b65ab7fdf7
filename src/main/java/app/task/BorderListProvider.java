package app.task;

import flc.ast.activity.AdjustBorderActivity.LoadListener;

import app.entity.TagItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for a list of TagItem entries, the stored border list.
 */
public class BorderListProvider extends TypeToken<List<TagItem>> {

    public BorderListProvider(LoadListener listener) {
    }
}
