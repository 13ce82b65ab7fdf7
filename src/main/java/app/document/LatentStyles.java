package app.document;

import app.render.KeyedLookup;

/**
 * A document's latent style table (w:latentStyles, RTF \latentstyles): the settings every built-in
 * style that the document does not define takes, and the styles that depart from them, keyed by
 * style identifier in the order they were read.
 */
public final class LatentStyles {
    /** How many built-in styles the table covers (w:count, \lsdstimax). */
    public int count;
    public boolean lockedDefault;
    public boolean semiHiddenDefault;
    public boolean unhideWhenUsedDefault;
    public int priorityDefault;
    public boolean quickFormatDefault;
    /** The exceptions by style identifier; a repeated identifier replaces the earlier entry. */
    public final KeyedLookup<Integer, TableStyleInfo> exceptions = new KeyedLookup<>();

    /** The i-th exception in reading order. */
    public TableStyleInfo get(int i) {
        return exceptions.valueAt(i);
    }
}
