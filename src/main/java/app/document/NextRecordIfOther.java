package app.document;

/**
 * The SKIPIF field (type 43): during a mail merge it skips the current record when its condition
 * holds; outside a merge it shows its name, as its NEXTIF sibling does.
 */
public class NextRecordIfOther extends FieldState {

	@Override
	public final LoadResult createPart() {
		return WordMlWriter.createDefaultPart(this, "«Skip Record If»");
	}
}
