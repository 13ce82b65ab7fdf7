package app.document;

import app.render.StringUtils;

import java.util.ArrayList;

/**
 * A Markdown table row (type 19): the line's cells between '|' separators, as TableRowItem
 * children. A table keeps its delimiter row ("| :-- | :-: | --: |") as a TableModel too, read by
 * tryAddLine; its cells carry the column alignments.
 */
public final class TableModel extends NodeList2 {

    public TableModel() {
    }

    /** A row of the cells of the given line, e.g. a header line of a paragraph. */
    public TableModel(String line) {
        for (String text : splitCells(line)) {
            addCell(new TableRowItem(StringUtils.trim(text), 0));
        }
    }

    /**
     * Reads the line from pos as a delimiter row: every cell is one or more '-' with an optional
     * ':' at either end (left ':' only left, both centre, right ':' only right). The cells are added
     * only when the whole row is valid.
     */
    public final boolean tryAddLine(String text, int pos) {
        if (!parseLine(text, pos) || getLeadLength() > 3 || content.indexOf('|') == -1) {
            return false;
        }
        ArrayList<TableRowItem> cells = new ArrayList<>();
        for (String cell : splitCells(content)) {
            String spec = StringUtils.trim(cell);
            boolean left = spec.startsWith(":");
            boolean right = spec.length() > 1 && spec.endsWith(":");
            String dashes = spec.substring(left ? 1 : 0, spec.length() - (right ? 1 : 0));
            if (dashes.length() == 0) {
                return false;
            }
            for (int i = 0; i < dashes.length(); i++) {
                if (dashes.charAt(i) != '-') {
                    return false;
                }
            }
            cells.add(new TableRowItem("", right ? (left ? 1 : 2) : 0));
        }
        if (cells.isEmpty()) {
            return false;
        }
        for (TableRowItem cell : cells) {
            addCell(cell);
        }
        return true;
    }

    /** A body row is any line with a '|' that has at least one cell. */
    @Override
    public final boolean matchAt(String input, int pos) {
        if (!parseLine(input, pos) || content.indexOf('|') == -1) {
            return false;
        }
        for (String text : splitCells(content)) {
            addCell(new TableRowItem(StringUtils.trim(text), 0));
        }
        return !isEmpty();
    }

    /** A row ends with its line: nothing is added to it. */
    @Override
    public final boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public final int getSize() {
        return 3;
    }

    @Override
    public final byte getType() {
        return 19;
    }

    private void addCell(TableRowItem cell) {
        children.add(cell);
        cell.parent = this;
    }

    /**
     * Splits at '|' not escaped by a backslash; one leading and one trailing pipe are borders, not
     * separators ("| a | b |" and "a | b" both give two cells).
     */
    private static ArrayList<String> splitCells(String line) {
        String s = StringUtils.trim(line);
        ArrayList<String> cells = new ArrayList<>();
        if (s.startsWith("|")) {
            s = s.substring(1);
        }
        if (s.endsWith("|") && !s.endsWith("\\|")) {
            s = s.substring(0, s.length() - 1);
        }
        if (s.length() == 0) {
            return cells;
        }
        StringBuilder cell = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == '|') {
                cell.append('|');
                i++;
            } else if (c == '|') {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString());
        return cells;
    }

    /** The table's settings (layout options); LayoutStrategy.create reads them. */
    public TableSettings settings;
}
