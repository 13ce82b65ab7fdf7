package app.document;

/** An entry of HtmlTreeBuilder.levelEntries (list levels by number); the builder only holds the map. */
public final class LevelEntry {
}
