package app.task;

import flc.ast.activity.AdjustBorderActivity.LoadListener;

import app.entity.TagItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for a list of TagItem entries, the stored border list.
 */
public class BorderListSaver extends TypeToken<List<TagItem>> {

    public BorderListSaver(LoadListener listener) {
    }
}
