package app.task;

import c.g.c.c.a;

import flc.ast.activity.AdjustBorderActivity.LoadListener;

import app.entity.TagItem;

import java.util.List;

/**
 * Task typed on a list of TagItem entries.
 */
public class BorderListLoader extends a<List<TagItem>> {

    public BorderListLoader(LoadListener listener) {
    }
}
