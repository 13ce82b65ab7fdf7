package app.document;

import java.util.ArrayList;

/**
 * The listeners an entry's copied content is handed to, in order: TableOfContentsField puts a
 * RelationCollector, the IntPair(28, 27) and a SectionCollector in it and passes it as the fourth
 * argument of EntryBuilder.appendContent (TableOfAuthoritiesField passes null there). No common type of
 * the three is shown, so the list holds objects. Nothing in the tree reads it yet.
 */
public final class ItemChain {
  public final ArrayList<Object> items = new ArrayList<>();
}
