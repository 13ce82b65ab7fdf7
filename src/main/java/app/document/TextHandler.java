/*
 * Field handler whose part is a HyperlinkBlock holding a DateValue that DateTimeHelper.toDate
 * makes from the document's info timestamp.
 */
package app.document;

import app.render.DateTimeHelper;
import app.render.Key;

public class TextHandler extends FieldState implements BookmarkAware
{
  @Override 
  public final LoadResult createPart() {
    return new HyperlinkBlock(this, new DateValue(DateTimeHelper.toDate(state.reader.getDocument().info.getTimestamp()))); 
  }
  
  @Override
  @Deprecated
  public int classify(String word) {
    // The switch words h, s and u classify as 1; every other word, including unknown ones,
    // classifies as 2.
    switch (TEXT_WORDS.indexOf(word)) {
      case 0: //"\\h":
      case 1: //"\\s":
      case 2: //"\\u":
        return 1;
    } 
    
    return 2;
  } 

  /**
   * The default factory builds the same kind of DateValue from the given document, ignoring the
   * switch source.
   */
  public static LayoutFactory factory = new DefaultFactory();
  
  public static final Key TEXT_WORDS = new Key("\\h", "\\s", "\\u");

  private static final class DefaultFactory implements LayoutFactory {
    @Override
    public final BoolValue create(Document2 doc, SwitchSource src) {
      return new DateValue(DateTimeHelper.toDate(doc.info.getTimestamp()));
    }
  }
}
