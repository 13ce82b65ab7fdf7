/*
 * Keeps an ordered list of keyed style markers and writes numbered entries as text runs. addItem
 * drops an item equal to the last entry. A StyleState that starts where the last StyleKey points
 * takes over that key's bold and italic flags and its place in the list. Items can be wrapped in
 * IndexedKey to carry a number, and RunBuilder joins adjacent text with the same properties into
 * one run.
 */
package app.document;

import app.render.MathUtil;
import app.util.CommonUtils;
import java.util.ArrayList;

public final class StyleRegistry
{
  /**
   * Shared property sets built once in the static block: property 60 set, property 70 set, and
   * both; addEntry reuses them rather than creating new ones.
   */
  public static DocProperties boldStyle;
  public static DocProperties italicStyle;
  public static DocProperties boldItalicStyle;
  public ArrayList<Keyed> entries = new ArrayList<>();
  public Event sink;
  
  static
  {
    DocProperties bold = new DocProperties();
    bold.setProperty(60, BooleanValue2.TRUE);
    boldStyle = bold;
    
    DocProperties italic = new DocProperties();
    italic.setProperty(70, BooleanValue2.TRUE);
    italicStyle = italic;
    
    DocProperties boldItalic = new DocProperties();
    boldItalic.setProperty(60, BooleanValue2.TRUE);
    boldItalic.setProperty(70, BooleanValue2.TRUE);
    boldItalicStyle = boldItalic;
  }
  
  /**
   * The sink is told to begin as soon as the registry is built.
   */
  public StyleRegistry(Event sink)
  {
    this.sink = sink;
    sink.begin();
  }
  
  /**
   * With no key the text is just the size; with a key it is index, format and size joined, e.g.
   * index 2, format "." and size 5 give "2.5". Neither flag leaves styles null, which appendRun
   * replaces with empty properties.
   */
  public static void addEntry(RunBuilder builder, IndexedKey key, String format, int size, boolean bold, boolean italic)
  {
    String entryText = key == null ? Integer.toString(size) : key.index + format + size;
    DocProperties styles = null;
    if ((bold) && (italic)) {
      styles = boldItalicStyle;
    } else if (bold) {
      styles = boldStyle;
    } else if (italic) {
      styles = italicStyle;
    }
    builder.appendRun(entryText, styles);
  }
  
  /**
   * True only for a StyleKey followed by a FlagKey with the same index; any other pair of types
   * gives false.
   */
  public static boolean isSameIndex(BaseKey first, BaseKey second)
  {
    StyleKey styleKey = (first instanceof StyleKey) ? (StyleKey)first : null;
    FlagKey flagKey = (second instanceof FlagKey) ? (FlagKey)second : null;
    return (styleKey != null) && (flagKey != null) && (styleKey.index == flagKey.index);
  }
  
  /**
   * Integer.MIN_VALUE means no footnote number, so the key is added unwrapped.
   */
  public final void add(BaseKey baseKey, int footnoteId)
  {
    if (footnoteId == Integer.MIN_VALUE) {
      addItem(baseKey);
    } else {
      addItem(new IndexedKey(footnoteId, baseKey));
    }
  }
  
  public final void addItem(Keyed item)
  {
    // The entry fetched from the end is the one compared against, and on a takeover it is the one
    // replaced at size - 1.
    Keyed compareKey = this.entries.size() == 0 ? null : (Keyed)CommonUtils.getFromEndMinus(this.entries, 1);
    
    // i acts as a done flag: 1 means the item was handled and nothing more is appended.
    int i = 1;
    if (compareKey != null)
    {
      if (compareKey.equals(item)) {
        return;
      }
      BaseKey baseKey = compareKey.key();
      StyleKey lastStyleKey = ((baseKey instanceof StyleKey) ? (StyleKey)baseKey : null);
      i = 0;
      if (lastStyleKey != null)
      {
        baseKey = item.key();
        StyleState newState = ((baseKey instanceof StyleState) ? (StyleState)baseKey : null);
        // Example: last entry StyleKey(true, false, 5), new StyleState(false, false, 5, 9): the
        // state becomes bold and replaces the key. When both items are IndexedKey wrappers, their
        // numbers must also match.
        if ((newState != null) && (lastStyleKey.index == newState.startIndex))
        {
          IndexedKey existingKey = (compareKey instanceof IndexedKey) ? (IndexedKey)compareKey : null;
          
          IndexedKey newKey = (item instanceof IndexedKey) ? (IndexedKey)item : null;
          if ((existingKey == null) || (newKey == null) || (existingKey.index == newKey.index))
          {
            // Only bold and italic are overwritten; boldCopy and italicCopy keep their constructor
            // values.
            newState.bold = lastStyleKey.bold;
            newState.italic = lastStyleKey.italic;
            this.entries.set(this.entries.size() - 1, item);
            i = 1;
          }
        }
      }
      if (i != 0) {
        return;
      }
    }
    MathUtil.add(this.entries, item);
  }
  
  public static class IndexedKey
    implements StyleRegistry.Keyed
  {
    public int index;
    public StyleRegistry.BaseKey key;
    
    @Override
    public final StyleRegistry.BaseKey key()
    {
      return this.key;
    }
    
    public IndexedKey(int index, StyleRegistry.BaseKey key)
    {
      this.index = index;
      this.key = key;
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (MathUtil.isSameRef(null, obj)) {
        return false;
      }
      if (MathUtil.isSameRef(this, obj)) {
        return true;
      }
      // Exact class check, so subclasses never compare equal.
      if (obj.getClass() != StyleRegistry.IndexedKey.class) {
        return false;
      }
      IndexedKey indexedKey = (IndexedKey)obj;
      
      return (this.index == indexedKey.index) && (MathUtil.safeEquals(this.key, indexedKey.key));
    }
    
    @Override
    public int hashCode()
    {
      return this.index * 397 ^ this.key.hashCode();
    }
  }
  
  /**
   * StyleState defines no equals of its own, so two states compare by identity.
   */
  public static class StyleState
    extends StyleRegistry.BaseKey
  {
    public boolean bold;
    public boolean italic;
    public boolean boldCopy;
    public boolean italicCopy;
    public int startIndex;
    public int endIndex;
    
    public StyleState(boolean bold, boolean italic, int startIndex, int endIndex)
    {
      this.bold = bold;
      this.italic = italic;
      this.boldCopy = bold;
      this.italicCopy = italic;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
    }
  }
  
  public static class FlagKey
    extends StyleRegistry.BaseKey
  {
    public boolean bold;
    public boolean italic;
    public int index;
    
    public FlagKey(boolean bold, boolean italic, int index)
    {
      this.bold = bold;
      this.italic = italic;
      this.index = index;
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (MathUtil.isSameRef(null, obj)) {
        return false;
      }
      if (MathUtil.isSameRef(this, obj)) {
        return true;
      }
      if (obj.getClass() != FlagKey.class) {
        return false;
      }
      FlagKey flagKey = (FlagKey)obj;
      
      // Only the index counts, so FlagKeys with different flags but the same index are equal and
      // addItem drops the repeat.
      return this.index == flagKey.index;
    }
    
    @Override
    public int hashCode()
    {
      return this.index;
    }
  }
  
  public static class StyleKey
    extends StyleRegistry.BaseKey
  {
    public boolean bold;
    public boolean italic;
    public int index;
    
    public StyleKey(boolean bold, boolean italic, int index)
    {
      this.bold = bold;
      this.italic = italic;
      this.index = index;
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (MathUtil.isSameRef(null, obj)) {
        return false;
      }
      if (MathUtil.isSameRef(this, obj)) {
        return true;
      }
      if (obj.getClass() != StyleKey.class) {
        return false;
      }
      StyleKey styleKey = (StyleKey)obj;
      
      // StyleKey equality also ignores the flags and, because of the exact class check, never
      // matches a FlagKey.
      return this.index == styleKey.index;
    }
    
    @Override
    public int hashCode()
    {
      return this.index;
    }
  }
  
  public static abstract class BaseKey
    implements StyleRegistry.Keyed
  {
    /**
     * A bare key is its own key, so wrapped and unwrapped items expose a key in the same way.
     */
    @Override
    public final StyleRegistry.BaseKey key()
    {
      return this;
    }
  }
  
  public interface Keyed
  {
    StyleRegistry.BaseKey key();
  }
  
  public static final class RunBuilder
  {
    public ArrayList<Text2> runs = new ArrayList<>();
    public Document2 owner;
    
    public RunBuilder(Document2 owner)
    {
      this.owner = owner;
    }
    
    /**
     * Text whose properties are sameAs those of the last run is appended to that run instead of
     * starting a new Text2.
     */
    public final void appendRun(String text, DocProperties properties)
    {
      if (properties == null) {
        properties = new DocProperties();
      }
      if (this.runs.size() > 0)
      {
        Text2 lastRun = (Text2)CommonUtils.getFromEnd(this.runs, -1);
        if (lastRun.properties.sameAs(properties))
        {
          lastRun.setText(lastRun.text + text);
          return;
        }
      }
      MathUtil.add(this.runs, new Text2(this.owner, text, properties));
    }
  }
}
