package app.task;

import flc.ast.activity.AdjustBorderActivity.LoadListener;

import app.entity.TagItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Task typed on a list of TagItem entries.
 */
public class BorderListSaver extends TypeToken<List<TagItem>> {

    public BorderListSaver(LoadListener listener) {
    }
}
