/*
 * Holds a public, mutable list of EntryItem objects that starts empty.
 */
package app.document;

import java.util.ArrayList;

public class EntryList
{
    public ArrayList<EntryItem> entries = new ArrayList<EntryItem>();
}
