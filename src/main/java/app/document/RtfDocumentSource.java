package app.document;

/**
 * Gives access to the current run, a run by character index, settings and formatting, and accepts
 * new runs.
 */
public interface RtfDocumentSource extends ListLabelSource {
	DocProperties currentRun();

	DocProperties getRun(int charIndex);

	Paragraph getSettings();

	void addRun(DocProperties run);

	BaseNode2 getFormatting();
}
