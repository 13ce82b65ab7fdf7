/*
 * Loads up to four embedded fonts from stored payloads and combines those that share a family name
 * and style into one font object. load reads each slot's payload through getTablePayload, which
 * prefers a plain entry and otherwise decodes an encoded one. It then calls mergeFonts from slot 0
 * outward, so slots already filled by an earlier merge are skipped. A merge rebuilds a single
 * font: tables other than glyf, loca and head come from the first font, glyph outlines are
 * gathered by id from all of them, and new glyf, loca and head tables are written. isLoaded makes
 * load run once until reset.
 */
package app.document;

import app.render.BinaryReader;
import app.render.BitOps;
import app.render.ByteArrayData;
import app.render.ByteSink;
import app.render.Element2;
import app.render.FontBuilder;
import app.render.FontLoader;
import app.render.FontReader;
import app.render.InputSource;
import app.render.GlyphTable;
import app.render.HeadTable;
import app.render.IndexedNodeMap;
import app.render.IntList;
import app.render.PayloadDecoder;
import app.render.StringUtil;
import app.render.TableLabel;
import java.util.ArrayList;

public final class FontSubsetter
{
  /**
   * Set at the start of load so later calls return at once; only reset clears it.
   */
  public boolean isLoaded;
  
  /**
   * One slot per payload index 0 to 3; after a merge, several slots can hold the same combined
   * font.
   */
  public Element2[] fonts = new Element2[4];
  
  /**
   * Two rows of four entries: row 1 holds payloads used as they are, row 0 holds payloads that go
   * through PayloadDecoder. The constructor allocates the rows, but the entries stay null until
   * they are set from outside.
   */
  public FontEntry[][] tables = new FontEntry[2][];
  
  public FontSubsetter()
  {
    for (int i = 0; i < 2; i++) {
      this.tables[i] = new FontEntry[4];
    }
  }
  
  /**
   * Returns null for null data and for any failure while loading, so a bad payload leaves its slot
   * empty instead of stopping load.
   */
  public static Element2 loadEmbeddedFont(byte[] data)
  {
    if (data == null) {
      return null;
    }
    try
    {
      return new FontLoader().load(new ByteArrayData(data), null);
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  /**
   * Row 1 wins when its entry has data; otherwise row 0 is decoded, and a missing entry or a
   * decode failure yields null.
   */
  public final byte[] getTablePayload(int index)
  {
    FontEntry entry = getEntry(1, index);
    if ((entry != null) && (entry.data != null)) {
      return entry.data;
    }
    FontEntry encodedEntry = getEntry(0, index);
    byte[] result = null;
    if ((encodedEntry != null) && (encodedEntry.data != null)) {
      try
      {
        result = PayloadDecoder.decode(encodedEntry.data);
      }
      catch (Exception e) {}
    }
    return result;
  }
  
  /**
   * Collects sourceIndex plus each target whose font has the same family name and style as the
   * source; if no target matches, nothing changes. Otherwise a merged font is built and stored
   * into this.fonts at every collected index. Any failure is rethrown wrapped in a
   * RuntimeException.
   */
  public final void mergeFonts(Element2[] fontPool, int sourceIndex, int... targetIndices)
  {
    ArrayList<Integer> mergeIndices = new ArrayList<>();
    mergeIndices.add(Integer.valueOf(sourceIndex));
    for (int mergeIdx : targetIndices)
    {
      Element2 sourceFont = fontPool[sourceIndex];
      Element2 targetFont = fontPool[mergeIdx];
      
      boolean mergeMatch = (sourceFont != null) && (targetFont != null) && app.render.StringUtils.areEqual(sourceFont.familyName, targetFont.familyName) && sourceFont.style == targetFont.style;
      
      if (mergeMatch) {
        mergeIndices.add(Integer.valueOf(mergeIdx));
      }
    }
    if (mergeIndices.size() <= 1) {
      return;
    }
    ArrayList<Element2> fontsToMerge = new ArrayList<>();
    for (Integer index : mergeIndices) {
      fontsToMerge.add(fontPool[index.intValue()]);
    }
    Element2 combinedFont;
    try
    {
      if (fontsToMerge.size() == 0) {
        combinedFont = null;
      } else if (fontsToMerge.size() != 1)
      {
        FontBuilder fontFile = new FontBuilder();
        InputSource mainStream = fontsToMerge.get(0).source.openStream();
        int glyphCount;
        HeadTable head;
        try
        {
          // The first collected font is the base: its sfnt version, glyph count, head table and
          // other tables are reused.
          FontReader mainFont = new FontReader(mainStream);
          mainFont.readDirectory();
          fontFile.sfntVersion = mainFont.header.sfntVersion;
          
          mainFont.seek("maxp");
          BinaryReader maxpReader = mainFont.reader;
          int version = maxpReader.readInt();
          short numGlyphs = maxpReader.readShort();
          // maxp 0.5 has only the glyph count, 1.0 adds 13 more fields
          if (version != 20480)
          {
            if (version != 65536) {
              throw new UnsupportedOperationException("Unsupported maximum profile version.");
            }
            maxpReader.readShort(); maxpReader.readShort(); maxpReader.readShort(); maxpReader.readShort();
            maxpReader.readShort(); maxpReader.readShort(); maxpReader.readShort(); maxpReader.readShort();
            maxpReader.readShort(); maxpReader.readShort(); maxpReader.readShort(); maxpReader.readShort();
            maxpReader.readShort();
          }
          // Masking reads numGlyphs as unsigned, so a stored 0xFFFF gives 65535 rather than -1.
          glyphCount = 0xFFFF & numGlyphs;
          
          mainFont.seek("head");
          head = HeadTable.read(mainFont.reader);
          // glyf, loca and head are left out here because they are rebuilt below.
          for (TableLabel label : mainFont.tables.values()) {
            if ((!"glyf".equals(label.label)) && (!"loca".equals(label.label)) && (!"head".equals(label.label)))
            {
              String tableKey = label.label;
              byte[] tableData = mainFont.readTable(label.label);
              fontFile.tables.put(tableKey, tableData);
            }
          }
        }
        finally
        {
          if (mainStream != null) {
            mainStream.close();
          }
        }
        // Holds glyph data from every font, keyed by glyph id. Empty glyphs are never offered, so
        // an empty slot in one font never reaches the map.
        IndexedNodeMap glyphMap = new IndexedNodeMap<>(glyphCount);
        for (Element2 currentFont : fontsToMerge)
        {
          InputSource fontStream = currentFont.source.openStream();
          try
          {
            FontReader fontSource = new FontReader(fontStream);
            fontSource.readDirectory();
            
            GlyphTable currentGlyphs = FontLoader.readGlyphs(fontSource);
            for (int glyphId = 0; glyphId < currentGlyphs.size(); glyphId++) {
              if (currentGlyphs.length(glyphId) > 0) {
                glyphMap.put(glyphId, currentGlyphs.data(glyphId), false);
              }
            }
          }
          finally
          {
            if (fontStream != null) {
              fontStream.close();
            }
          }
        }
        IntList offsets = IntList.create();
        ByteSink locaOut = new ByteSink(0);
        ByteSink glyfOut = new ByteSink(0);
        
        Cancellation.checkInterrupted();
        // Only ids below the base font's glyph count are written, so higher ids from other fonts
        // are dropped. A missing id gets an offset equal to the next one, which gives a
        // zero-length glyph.
        for (int glyphId = 0; glyphId < glyphCount; glyphId++)
        {
          if (!glyphMap.containsKey(glyphId))
          {
            byte[] emptyGlyph = new byte[0];
            offsets.add((int)glyfOut.position());
            glyfOut.write(emptyGlyph, 0, 0);
          }
          else
          {
            byte[] glyphData = (byte[])glyphMap.get(glyphId);
            offsets.add((int)glyfOut.position());
            glyfOut.write(glyphData, 0, glyphData.length);
          }
        }
        // One extra offset closes the last glyph, so loca ends up with glyphCount + 1 entries.
        offsets.add((int)glyfOut.position());
        
        // short loca entries store offset / 2, so every offset must be even and fit in 16 bits
        boolean shortFormat = true;
        int maxOffset = 0;
        for (int i = 0; i < offsets.size; i++)
        {
          if (offsets.get(i) % 2 != 0)
          {
            shortFormat = false;
            break;
          }
          maxOffset = Math.max(maxOffset, offsets.get(i));
        }
        // 131070 is 65535 * 2, the largest offset a halved 16-bit entry can hold. Example: offsets
        // 0, 10, 24 stay short and are written as 0, 5, 12, while a single odd offset such as 11
        // switches every entry to 4 bytes.
        if ((shortFormat) && (maxOffset > 131070)) {
          shortFormat = false;
        }
        Cancellation.checkInterrupted();
        byte[] buffer = new byte[16];
        for (int i = 0; i < offsets.size; i++)
        {
          int offset = offsets.get(i);
          if (shortFormat)
          {
            short writeVal = BitOps.swapShort((short)(offset / 2));
            buffer[0] = ((byte)writeVal);buffer[1] = ((byte)(writeVal >>> 8));
            locaOut.write(buffer, 0, 2);
          }
          else
          {
            int intData = BitOps.swapInt(offset);
            buffer[0] = ((byte)intData);buffer[1] = ((byte)(intData >>> 8));buffer[2] = ((byte)(intData >>> 16));buffer[3] = ((byte)(intData >>> 24));
            locaOut.write(buffer, 0, 4);
          }
        }
        // head has to record the loca layout that was chosen: 0 for halved 2-byte entries, 1 for
        // full 4-byte ones.
        head.indexToLocFormat = (short)(shortFormat ? 0 : 1);
        byte[] tempData = head.toBytes();
        fontFile.tables.put("head", tempData);
        tempData = glyfOut.toByteArray();
        fontFile.tables.put("glyf", tempData);
        
        tempData = locaOut.toByteArray();
        fontFile.tables.put("loca", tempData);
        
        glyfOut.close();
        locaOut.close();
        
        // The built bytes are loaded again, so the combined font comes back as an Element2 like
        // its inputs.
        FontLoader fontLoader = new FontLoader();
        byte[] fontData = fontFile.build();
        combinedFont = fontLoader.load(new ByteArrayData(fontData), null);
      }
      else
      {
        combinedFont = fontsToMerge.get(0);
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    this.fonts[sourceIndex] = combinedFont;
    for (Integer index : mergeIndices) {
      this.fonts[index.intValue()] = combinedFont;
    }
  }
  
  /**
   * Slot 0 is tried against slots 1, 2 and 3. Slots 1 and 2 are each tried against 3 only if an
   * earlier merge has not already filled them, and slot 3 falls back to its raw font. Example: if
   * 0 and 2 match, slots 0 and 2 share the merged font and slot 2's own merge step is skipped.
   */
  public final void load()
  {
    if (this.isLoaded) {
      return;
    }
    this.isLoaded = true;
    
    Element2[] rawFonts = new Element2[4];
    
    rawFonts[0] = loadEmbeddedFont(getTablePayload(0));
    rawFonts[1] = loadEmbeddedFont(getTablePayload(1));
    rawFonts[2] = loadEmbeddedFont(getTablePayload(2));
    rawFonts[3] = loadEmbeddedFont(getTablePayload(3));
    if (rawFonts[0] != null)
    {
      this.fonts[0] = rawFonts[0];
      mergeFonts(rawFonts, 0, new int[] { 1, 2, 3 });
    }
    if ((this.fonts[1] == null) && (rawFonts[1] != null))
    {
      this.fonts[1] = rawFonts[1];
      mergeFonts(rawFonts, 1, new int[] { 3 });
    }
    if ((this.fonts[2] == null) && (rawFonts[2] != null))
    {
      this.fonts[2] = rawFonts[2];
      mergeFonts(rawFonts, 2, new int[] { 3 });
    }
    if ((this.fonts[3] == null) && (rawFonts[3] != null)) {
      this.fonts[3] = rawFonts[3];
    }
    // Every filled slot is marked finalized, including slots that share a merged font.
    for (Element2 font : this.fonts) {
      if (font != null) {
        font.finalized = true;
      }
    }
  }
  
  /**
   * kind must be 0 or 1 and index 0 to 3, or the array access throws.
   */
  public final FontEntry getEntry(int kind, int index)
  {
    return this.tables[kind][index];
  }
  
  /**
   * Clears the loaded fonts and the flag so load runs again; the table entries are kept.
   */
  public final void reset()
  {
    this.isLoaded = false;
    for (int i = 0; i < 4; i++)
    {
      this.fonts[i] = null;
    }
  }
}
