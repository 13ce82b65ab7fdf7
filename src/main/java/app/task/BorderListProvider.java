package app.task;

import flc.ast.activity.AdjustBorderActivity.LoadListener;

import app.entity.TagItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Task typed on a list of TagItem entries.
 */
public class BorderListProvider extends TypeToken<List<TagItem>> {

    public BorderListProvider(LoadListener listener) {
    }
}
