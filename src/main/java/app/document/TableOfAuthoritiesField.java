/*
 * Builds a table-of-authorities field result from its switches. createPart checks the \b bookmark
 * and the \c category, collects matching entries through StyleTracker.parseRules, and returns an
 * ErrorResult at the first failed check. On success it opens a dependency handle, obtains a
 * DocumentBuilder from DocxTableHelper.readRow, and calls writePageNumber for the optional heading
 * and then writeEntries for one row per entry. It releases the handle in a finally block.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.RecordContext;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a "Table of Authorities" document field: an optional heading with the
 * category name, followed by each authority of that category with its page references.
 */
public class TableOfAuthoritiesField extends FieldState implements BookmarkAware {

    /**
     * An internal object used to look up switches.
     */
    public static final Key SWITCHES = new Key("\\f",
                                        "\\p",
                                        "\\h",
                                        "\\b",
                                        "\\c",
                                        "\\d",
                                        "\\e",
                                        "\\g",
                                        "\\l",
                                        "\\s");

    public TableOfAuthoritiesField() {
    }

    /**
     * Writes the heading row only when \h is present, using the category name; createPart calls it
     * before writeEntries so the heading comes first.
     */
    public final void writePageNumber(int categoryNumber, DocumentBuilder b) {
        boolean includeHeader = getLayout().findSwitch("\\h") != null;
        if (!includeHeader) {
            return;
        }

        // A missing cell format store becomes an explicit NullPointerException before anything is
        // written, so no partial heading row is left behind.
        if (state.owner.getDocument().getCellFormatStore() == null) {
            throw new NullPointerException();
        }
        // A category with no registered name is headed by its number, so 8 gives "8".
        String categoryName = AuthorityCategories.instance.categories.get(categoryNumber);
        if (categoryName == null) {
            categoryName = Integer.toString(categoryNumber);
        }

        DocxTableHelper.writeHeaderRow(this, b, 46);
        DocxTableHelper.applyCellWidth(b, null);
        b.insertTextInternal(categoryName, false);
    }

    /**
     * For each result, in iteration order, it writes a row with the entry text through
     * FieldWriter.beginField, then the \e leader, then either passim or the page references.
     */
    public final void writeEntries(Iterable<StyleRegistry> results, DocumentBuilder b) {
        boolean showPageNumber = getLayout().findSwitch("\\p") != null;
        //Switches that are not given fall back to their default values.
        final String entryLeader = valueOrDefault(getLayout().getSwitchValue("\\e", false), Flags3.DEFAULT_LEADER);
        // When the switch is absent, \l defaults to ", ", \d to - and \g to an en dash; a given
        // value is truncated by valueOrDefault, but a default is not.
        final String entrySeparator = valueOrDefault(getLayout().getSwitchValue("\\l", false), ", ");
        final String pageRangeSeparator = valueOrDefault(getLayout().getSwitchValue("\\d", false), "-");
        String passimDelimiter = valueOrDefault(getLayout().getSwitchValue("\\g", false), "\u2013");

        // Built once and shared by every entry's context; it carries the root styleSet and whether
        // \f is present.
        FlaggedNode sof = new FlaggedNode(state.owner.getRoot().styleSet, getLayout().findSwitch("\\f") != null);

        for (StyleRegistry te : results) {
            DocxTableHelper.writeHeaderRow(this, b, 44);

            DocxTableHelper.applyCellWidth(b, null);

            // Each entry gets a fresh context holding, in order, a link from its node to the root
            // (only when they differ), its own source, and the shared sof.
            FieldContext mc = new FieldContext();
            BaseNode2 start = te.sink.getNode();
            if (start != state.owner.getRoot()) {
                DocumentLink directLink = new DocumentLink(start, state.owner.getRoot(), 0, null);
                MathUtil.addItem(mc.nodes, directLink);
            }
            SourceNode directSource = new SourceNode(te.sink, true);
            MathUtil.addItem(mc.nodes, directSource);
            MathUtil.addItem(mc.nodes, sof);

            Node2 table6 = DocxTableHelper.newEmptyRun(b);

            FieldWriter.beginField(te.sink,
                                   table6,
                                   mc,
                                   null,
                                   AcceptAllFilter.INSTANCE,
                                   6);

            b.insertTextInternal(entryLeader, false);

            //With \p, an entry with at least five page references, not counting those
            //that equal or overlap the one before, is shown as "passim".
            List<Text2> entryNodes;
            Document2 ds = b.document;
            List<StyleRegistry.Keyed> entries;

            // Starts as the \p flag and can only be turned off below, so without \p no entry
            // becomes passim.
            boolean isPassim = showPageNumber;
            int doesntImplyPassim = 0;
            StyleRegistry.BaseKey lastKey;

            entries = te.entries;
            if (showPageNumber && entries.size() >= 5) {
                StyleRegistry.BaseKey first = entries.get(0).key();
                lastKey = first;
                // Each key is compared only with the key right before it, so a repeat that is not
                // adjacent still counts as a separate reference.
                for (int i = 1; i < entries.size(); i++) {
                    StyleRegistry.BaseKey key = entries.get(i).key();
                    if (key.equals(lastKey) || StyleRegistry.sameKey(key, lastKey) || StyleRegistry.sameKey(lastKey, key)) {
                        doesntImplyPassim++;
                    }
                    lastKey = key;
                }

                // For example, 6 references where 2 match their predecessor leave 6 - 2 = 4, below
                // 5, so the list is written out; with only 1 match, 5 remain and passim is shown.
                if (entries.size() - doesntImplyPassim < 5) {
                    isPassim = false;
                }
            } else {
                isPassim = false;
            }

            if (isPassim) {
                entryNodes = new ArrayList<>();
                entryNodes.add(new Text2(ds, "passim"));
            } else {
                StyleRegistry.RunBuilder r = new StyleRegistry.RunBuilder(ds);
                for (int i = 0; i < entries.size(); i++) {
                    StyleRegistry.Keyed entry = entries.get(i);
                    StyleRegistry.IndexedKey base = entry instanceof StyleRegistry.IndexedKey ? (StyleRegistry.IndexedKey) entry : null;

                    lastKey = entry.key();
                    int startIndex;
                    boolean isBold;
                    boolean isItalic;

                    if (i != 0) {
                        r.appendRun(entrySeparator, null);
                    }

                    StyleRegistry.StyleKey single = lastKey instanceof StyleRegistry.StyleKey ? (StyleRegistry.StyleKey) lastKey : null;
                    if (single != null) {
                        startIndex = single.index;
                        isBold = single.bold;
                        isItalic = single.italic;
                    } else {
                        // A range writes its start reference, then the \g text, then its end
                        // reference through the shared addEntry call below, using endIndex and the
                        // copied bold and italic flags.
                        StyleRegistry.StyleState styleState = lastKey instanceof StyleRegistry.StyleState ? (StyleRegistry.StyleState) lastKey : null;
                        if (styleState != null) {
                            StyleRegistry.addEntry(r, base, pageRangeSeparator, styleState.startIndex, styleState.bold, styleState.italic);
                            r.appendRun(passimDelimiter, null);
                            startIndex = styleState.endIndex;
                            isBold = styleState.boldCopy;
                            isItalic = styleState.italicCopy;
                        } else {
                            // For this key type, an error text in the bold style goes before the
                            // page reference.
                            StyleRegistry.FlagKey bookmark = lastKey instanceof StyleRegistry.FlagKey ? (StyleRegistry.FlagKey) lastKey : null;
                            if (bookmark != null) {
                                r.appendRun("Error! Not a valid bookmark in entry on page ", StyleRegistry.boldStyle);
                                startIndex = bookmark.index;
                                isBold = bookmark.bold;
                                isItalic = bookmark.italic;
                            } else {
                                continue;
                            }
                        }
                    }
                    StyleRegistry.addEntry(r, base, pageRangeSeparator, startIndex, isBold, isItalic);
                }

                entryNodes = r.runs;
            }
            for (Text2 n : entryNodes) {
                b.appendNode(n);
            }
            table6.finish();
        }
    }

    @Override
    public final LoadResult createPart() {
        BookmarkRange bm = null;

        // If \b is present without a value, the method fails at once. An empty value leaves bm
        // null and fails as undefined. Otherwise the first node from NodeList3(document, 9, true)
        // with an equal name is taken.
        boolean hasParameter = getLayout().findSwitch("\\b") != null;
        if (hasParameter) {
            String param = getLayout().getSwitchValue("\\b", false);
            if (param == null) {
                return new ErrorResult(this, "Error! No bookmark name given.");
            } else if (!StringUtils.isSame(param, "")) {
                Document2 document = state.owner.getDocument();
                Iterable<ListLevelNode> bookNode = new NodeList3<>(document, 9, true);
                for (ListLevelNode n : bookNode) {
                    if (StringUtils.areEqual(param, n.name)) {
                        bm = new BookmarkRange(n);
                        break;
                    }
                }

                // A found bookmark is still dropped if findAncestor(3) on its start returns null,
                // which also ends in the undefined error.
                if (bm == null || bm.start.findAncestor(3) == null) {
                    bm = null;
                }
            }

            if (bm == null) {
                return new ErrorResult(this, "Error! Bookmark not defined.");
            }
        }

        // Zero or negative numbers are rejected, so \c 0 gives the category error; parseRules
        // below receives the raw \c text, not this number.
        int categoryNumber = NumberFormatter.parseIntOrMin(getLayout().getSwitchValue("\\c", false));
        if (categoryNumber <= 0) {
            return new ErrorResult(this, "Error! Category number not found.");
        }

        FormulaAnnotator pred = null;
        String path = getLayout().getSwitchValue("\\s", false);
        // A FormulaAnnotator is registered with the value resolver only when \s is given;
        // otherwise parseRules gets a null predicate.
        if (path != null) {
            pred = getDocFormatter().valueResolver.getOrAddHandler(new FormulaAnnotator(getDocFormatter()));
        }
        ArrayList<StyleRegistry> results = StyleTracker.parseRules(state.owner.getDocument(), getLayout().getSwitchValue("\\c", false), bm, path, true, pred).getResults();
        if (results.size() == 0) {
            return new ErrorResult(this, "No table of authorities entries found.");
        }

        // The handle is taken before any row is written and released in the finally block, even if
        // writing throws.
        RecordContext mc = dependencyTree.createHandle();

        try {
            DocumentBuilder b = DocxTableHelper.readRow(this);
            writePageNumber(categoryNumber, b);
            writeEntries(results, b);
        } finally {
            ((DependencyTree.Handle) mc).owner.release();
        }

        return new NoOpHandler2(this);
    }

    /**
     * The default is used only for null; any other value, even an empty one, goes through
     * StringUtil.truncate with 15.
     */
    public static String valueOrDefault(String value, final String defaultValue) {
        return value == null ? defaultValue : StringUtil.truncate(value, 15);
    }

    @Override
    @Deprecated
    public int getLevel(String sw) {
        // The cases are positions in SWITCHES, so reordering that list changes these answers. 1
        // goes to switches this class only tests for presence, 2 to switches whose value it reads,
        // and 0 to anything not in the list.
        switch (SWITCHES.indexOf(sw)) {
            case 0: //\f
            case 1: //\p
            case 2: //\h
                return 1;
            case 3: //\b
            case 4: //\c
            case 5: //\d
            case 6: //\e
            case 7: //\g
            case 8: //\l
            case 9: //\s
                return 2;
        }
        return 0;
    }
}
