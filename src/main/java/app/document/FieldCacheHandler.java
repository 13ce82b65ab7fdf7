package app.document;

/**
 * A handler of the document's registry that keeps the value a field last produced during a mail
 * merge; MailMergeRegion clears it after each region so the next region computes its own.
 */
public final class FieldCacheHandler {
    public Object cachedValue;
}
