/*
 * Creates a HyperlinkBlock named by the field's first argument, cut by StringUtil.truncate to 255
 * characters.
 */
package app.document;

import app.render.StringUtil;

public class NameTokenHandler extends FieldState {

  @Override 
  public final LoadResult createPart() { 
    String name = null;
    
    if (getLayout().hasArgument(0) == false) {
      Document2 doc;
      doc = state.reader.getDocument();
      // Without an argument the name stays null, and NullPointerException is thrown when the
      // document has no user info.
      if (doc.getUserInfo() == null) {
        throw new NullPointerException();
      }
    } else {
      name = getLayout().textOf(0);
    }
    
    name = StringUtil.truncate(name, 0xFF);
    return new HyperlinkBlock(this, name, true); 
  }
}
