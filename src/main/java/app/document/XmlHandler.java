package app.document;

/**
 * Receives document events as method calls, each carrying an element name, a text or a name-value
 * pair. setDocument supplies a ComputedStyle, and hasContent reports a boolean answer.
 */
public abstract interface XmlHandler
{
  public abstract void setDocument(ComputedStyle style);

  public abstract void startDocument();

  public abstract void startElement(String name);

  public abstract void startTag(String name);

  public abstract void endElement(String name);

  public abstract void endDocument();

  public abstract void characters(String text);

  public abstract void attribute(String name, String value);

  public abstract void comment(String text);

  public abstract void processingInstruction(String text);

  public abstract boolean hasContent();
}
