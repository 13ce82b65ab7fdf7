package app.document;

public class NextRecordIfField extends FieldState {

	@Override
	public final LoadResult createPart() {
		// The part always shows the fixed text «Next Record If».
		return WordMlWriter.createDefaultPart(this, "«Next Record If»");
	}
}
