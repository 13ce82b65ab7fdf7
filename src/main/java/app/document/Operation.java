package app.document;

/**
 * A change made to the entries of an EntryTable (AddIntOperation).
 */
public abstract class Operation {
	public abstract void apply(EntryTable table);
}
