package app.document;

import app.render.MathUtil;

import java.util.ArrayList;

/**
 * List of author names.
 */
public final class AuthorTable {
    /**
     * Author list.
     */
    public ArrayList<String> authors = new ArrayList<String>();

    /**
     * Creates instance of AuthorTable;
     */
    public AuthorTable(boolean unknown) {
        // With unknown set to true, "Unknown" takes index 0, before any real author.
        if (unknown) {
            this.addAuthor("Unknown");
        }
    }

    /**
     * Adds new author to table.
     * @param value Author name.
     * @return Posiotion of authorr in author list.
     */
    public final int addAuthor(String value) {
        if(value == null)
            throw new NullPointerException("author");

        // A duplicate name returns its existing index. Names are compared with equals, so the
        // comparison is case-sensitive.
        int index = this.authors.indexOf(value);

        if (index == -1) {
            MathUtil.addItem(this.authors, value);
            index = this.authors.size() - 1;
        }
        return index;
    }

    /**
     * Returns name of author by position in atuthors list.
     * @param index Position of an author.
     * @return Return author name or "Unknown"
     *         if index is greater than author list.
     */
    public final String getAuthor(int index) {
        String result;

        // An index at or past the end gives "Unknown" instead of throwing.
        if (index >= authors.size()) {
            result = "Unknown";
        } else {
            result = authors.get(index);
        }

        return result;
    }
}
