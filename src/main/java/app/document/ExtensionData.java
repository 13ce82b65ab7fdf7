package app.document;

/**
 * Extension data a document carries (Document2.extensionData).
 */
public final class ExtensionData {
}
