/*
 * Field handler whose part is built by PageFitter.build; it counts as active when the layout has a
 * \d switch, and its label is the layout's first argument.
 */
package app.document;

import app.render.Key;

public class SymbolHandler extends FieldState implements Labelled, BookmarkAware
{
  @Override 
  public final LoadResult createPart() { return PageFitter.build(this); }

  @Override
  public boolean isActive() {
    return getLayout().findSwitch("\\d") != null;
  }
  
  public static final Key ARGUMENT_WORDS = new Key("\\c", "\\d");

  @Override
  @Deprecated
  public int classify(String word)
  {
    // \c classifies as 2, \d as 1, and any other word as 0.
    switch (ARGUMENT_WORDS.indexOf(word))     
    {
      case 0: return 2;
        
      case 1: return 1;
    }
    return 0;
  }
  
  @Override
  public String getLabel() {
    return getLayout().textOf(0); 
  }
}
