/*
 * Mutable holder for an ordered list of FontRecord runs, starting empty.
 */
package app.document;

import java.util.ArrayList;

public final class RunList {
    public ArrayList<FontRecord> runs = new ArrayList<>();
}
