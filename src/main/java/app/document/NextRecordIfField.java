package app.document;

public class NextRecordIfField extends FieldState {

	@Override
	public final PropNode createPart() {
		// The part always shows the fixed text «Next Record If».
		return WordMlWriter.createDocumentPart(this, "«Next Record If»");
	}
}
