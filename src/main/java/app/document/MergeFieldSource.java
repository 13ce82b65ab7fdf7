package app.document;

import app.render.Settings;

/**
 * A mail-merge field whose format text holds &lt;&lt;prefix_name_suffix&gt;&gt; placeholders, as
 * ADDRESSBLOCK's \f switch does. PlaceholderResolver reads the field's document, the labels of its
 * fields and its format text, and has the field format each placeholder it finds.
 */
public interface MergeFieldSource {
    /** The placeholder's text for the record the resolver is on. */
    String formatKeyword(PlaceholderResolver resolver, MergeFieldReference keyword);

    String getFormatSwitch();

    Document2 getOwnerDocument();

    /** Field keys (such as FIRST0) to the labels of the merge fields they stand for. */
    Settings<String> getFieldLabels();
}
