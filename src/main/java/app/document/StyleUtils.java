/*
 * Static helpers for converting document styles and fields to and from text. They parse attribute
 * strings such as colors, percentages, angles, lengths and font properties, and they format 16.16
 * fixed-point integers (value divided by 65536) as numbers, percents and rotations. They also
 * resolve image paths, escape and unescape names, pick arrow-marker entries, compute tab alignment
 * offsets and build shading colors. The only shared state is the static fields: three regexes, two
 * character arrays and the knownKeywords list, whose positions drive the switches in
 * isKnownKeyword and createArrowMarker. getShadingColor blends each channel through
 * blendComponent, applyFillColor relies on parseColor, and colorToCssString delegates to
 * colorToCss.
 */
package app.document;

import app.render.PackagePart;
import app.render.ByteSink;
import app.render.Color2;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MatchCollection;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.PathUtil;
import app.render.Regex;
import app.render.Result;
import app.render.OleStorage;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.io.File;
import java.util.ArrayList;

public final class StyleUtils {
  /**
   * Characters passed to indexOfAny in resolveImagePath; a path containing any of them resolves to
   * an empty string.
   */
  public static char[] emptyChars = {};

  /**
   * Matched against the first character only in escapeLeadingName; each match is rewritten as
   * _hex_.
   */
  public static Regex emptyEntryFirst = new Regex("", 0);

  /**
   * Matched against everything after the first character in escapeLeadingName; each match is
   * rewritten as _hex_.
   */
  public static Regex emptyEntrySecond = new Regex("", 0);

  /**
   * Used by unescapeName to find escaped sequences, which are turned back into single characters.
   */
  public static Regex emptyEntryThird = new Regex("", 0);

  /**
   * Both separators are listed so substringAfterLast extracts the file name from backslash-style
   * and slash-style paths alike.
   */
  public static char[] pathSeparators = {'\\', '/'};

  /**
   * Positions matter more than the strings: isKnownKeyword accepts indices 0 to 6 and
   * createArrowMarker maps indices 11 to 55. Inserting, removing or reordering an entry shifts
   * both mappings.
   */
  public static final Key knownKeywords =
      new Key(
          "table-of-content", "alphabetical-index", "illustration-index", "table-index",
          "object-index", "user-index", "bibliography", "", "", "", "",
          "ArrowShortNarrow",
          "ArrowMediumNarrow",
          "ArrowLongNarrow",
          "ArrowShortMedium",
          "ArrowMediumMedium",
          "ArrowLongMedium",
          "ArrowShortWide",
          "ArrowMediumWide",
          "ArrowLongWide",
          "DiamondShortMedium",
          "DiamondMediumMedium",
          "DiamondLongNarrow",
          "DiamondShortNarrow",
          "DiamondMediumNarrow",
          "DiamondMediumWide",
          "DiamondShortWide",
          "DiamondLongMedium",
          "DiamondLongWide",
          "OpenShortMedium",
          "OpenMediumMedium",
          "OpenLongNarrow",
          "OpenShortNarrow",
          "OpenMediumNarrow",
          "OpenMediumWide",
          "OpenShortWide",
          "OpenLongMedium",
          "OpenLongWide",
          "OvalShortMedium",
          "OvalMediumMedium",
          "OvalLongNarrow",
          "OvalShortNarrow",
          "OvalMediumNarrow",
          "OvalMediumWide",
          "OvalShortWide",
          "OvalLongMedium",
          "OvalLongWide",
          "BlockShortMedium",
          "BlockMediumMedium",
          "BlockLongNarrow",
          "BlockShortNarrow",
          "BlockMediumNarrow",
          "BlockMediumWide",
          "BlockShortWide",
          "BlockLongMedium",
          "BlockLongWide");

  /**
   * Returns one channel as a hex byte. With ratio near 1 it takes color1's channel, or color2's
   * when color1 is empty. A value1 of 255 returns value2 unchanged. Otherwise the result moves
   * down from the larger value by ratio times the difference, e.g. 200 and 100 at ratio 0.25 give
   * 200 - 25 = 175.
   */
  public static String blendComponent(
      Color2 color1, Color2 color2, int value1, int value2, double ratio) {
    String result = null;
    int res;
    if (MathUtils.nearlyEqual(ratio, 1.0)) {
      res = color1.isEmpty() ? value2 : value1;
      result = NumberFormatter.toHexByte(res);
    } else {
      // When both channels are 0, the scale starts from 255, or from value2 when only color2 is
      // set. For example, ratio 0.3 gives (int)(255 - 76.5) = 178.
      if (value1 == 0 && value2 == 0) {
        double num = 255.0;
        if (color1.isEmpty() && !color2.isEmpty())
          num = value2;
        res = (int)(num - ratio * num);
      } else {
        if (value1 == 255)
          return NumberFormatter.toHexByte(value2);
        res = (int)(Math.max(value1, value2) - ratio * Math.abs(value1 - value2));
      }

      // The cast applies before the mask, so res keeps its low eight bits as a non-negative value;
      // 178 stays 178.
      result = NumberFormatter.toHexByte((byte) res & 0xFF);
    }

    return result;
  }

  /**
   * Reuses dst when given and otherwise creates a new Shading. clearFormatting runs first, so only
   * the new background color survives. Here "transparent" maps to Color2.EMPTY, while parseColor
   * would return Color2.TRANSPARENT.
   */
  public static Shading applyFillColor(String value, Shading dst) {
    Shading chartStyle = (dst == null) ? new Shading() : dst;
    Color2 color = "transparent".equals(value)
                   ? Color2.EMPTY
                   : parseColor(value);

    chartStyle.clearFormatting();
    chartStyle.backgroundPatternColor = color;
    return chartStyle;
  }

  public static boolean isComplexScriptChar(int codePoint) {
    // A code point counts if the classifier reports type 2 or if it falls in 0x0E00 to 0x0E7F, the
    // Unicode Thai block.
    return (ScriptClassifier.getScriptType(codePoint) == 2 || (0xe00 <= codePoint && codePoint <= 0xe7f));
  }

  /**
   * Scans the manifest in order, and the first entry whose path equals the part name decides the
   * result. A null list or no match gives false.
   */
  public static boolean isEncrypted(PackagePart ref, ArrayList<ManifestEntry> list) {
    if (null != list) {
      for (ManifestEntry entry : list) {
        if (StringUtils.areEqual(entry.getPath(), ref.name))
          return entry.hasEncryption();
      }
    }
    return false;
  }

  public static boolean isEllipseLike(ShapeBase shape) {
    return (shape.shapeType == 8 || shape.shapeType == 13);
  }

  public static boolean hasVisibleBorder(String border) {
    // "none" is rejected before splitting. Otherwise the second space-separated token is parsed as
    // a length and must be positive. A value with fewer than two tokens makes the [1] index throw.
    return (!"none".equals(border)
            && MeasureUnits.parseLength(StringUtils.split(border, ' ')[1]) > 0);
  }

  /**
   * Prefix checks run with StringUtils comparison mode 5, and "super" is tested before "sub". For
   * example, "super 58%" gives "super", and anything else gives an empty string.
   */
  public static String detectScriptPosition(String value) {
    if (StringUtils.startsWith(value, "super", 5))
      return "super";
    if (StringUtils.startsWith(value, "sub", 5))
      return "sub";
    return "";
  }

  /**
   * Returns the text after key up to the next backslash (the next field switch) or to the end,
   * with spaces trimmed. Trace: field "REF bm1 \h" with key "REF " starts at 4, finds the
   * backslash at 8 and takes "bm1 ", which trims to "bm1". The substring end expression reduces to
   * idx.
   */
  public static String extractAfterKeyword(String field, String key) {
    if (!StringUtil.isNotEmpty(field))
      return "";
    int idx = StringUtils.indexOf(field, key, 5);
    if (idx == -1)
      return "";
    int start = idx + key.length();
    idx = StringUtils.indexOf(field, "\\", start, 0, 5);
    if (idx == -1)
      idx = field.length();
    String value = field.substring(start, idx - start + start);
    value = StringUtils.trim(value, ' ');
    return value;
  }

  /**
   * Only strips leading slashes and keeps the rest of the path, so "/Pictures/a.png" becomes
   * "Pictures/a.png".
   */
  public static String lastPathSegment(String path) {
    return StringUtils.trimStart(path, '/');
  }

  public static String prefixSlash(String partName) {
    return StringUtils.concat("/", partName);
  }

  /**
   * Matching is exact and needs the leading slash, so "content.xml" without it gives false.
   */
  public static boolean isMetaPartName(String partName) {
    if ("/content.xml".equals(partName))
      return true;
    if ("/styles.xml".equals(partName))
      return true;
    if ("/meta.xml".equals(partName))
      return true;
    if ("/settings.xml".equals(partName))
      return true;
    return false;
  }

  /**
   * object must be an Integer, otherwise the cast throws. The value is halved as a double before
   * formatting, so 7 becomes 3.5.
   */
  public static String formatHalfValue(Object object) {
    return StringUtils.format("", NumberFormatter.format(((Integer) object)
            .intValue() / 2.0));
  }

  /**
   * Gives false as soon as a child's node type is neither 18 nor 17, and gives true for a
   * paragraph with no children.
   */
  public static boolean isSimpleShapeGroup(Paragraph props) {
    NodeList3 shapeNodes = props.childNodes();
    ChildNodeIterator it = new ChildNodeIterator<>(shapeNodes);
    while (it.hasNext()) {
      Node2 sh = (Node2)it.next();
      if (sh.getNodeType() != 18 && sh.getNodeType() != 17)
        return false;
    }
    return true;
  }

  /**
   * Computes a horizontal offset from the paragraph's indents and the tab alignment kind in
   * leftTab. Kind 0 returns 0. Kind 1 adds half the cell content width, or half of one column's
   * width. Kind 2 adds the full page-area width. Any other kind throws. Indent values are divided
   * by 20 before being used.
   */
  public static double alignmentOffset(Paragraph pp, TabbedNode tabNode) {
    double offset = 0.0d;
    Block boTp = pp.paragraphProperties;
    // Indents count only when the node has no tabs, and only the part that exceeds the inherited
    // spacing value.
    if (tabNode.tabCount == 0) {
      int boSpacing = ((LineSpacing)boTp.getInheritedValue(1650)).value;
      if (boTp.getLeftIndent() > boSpacing)
        offset = (boTp.getLeftIndent() - boSpacing) / 20.0D;
      // This is an assignment, not an addition, so a large first-line indent replaces the
      // left-indent offset instead of adding to it.
      if (Math.abs(boTp.getFirstLineIndent()) > boSpacing)
        offset =
            (Math.abs(boTp.getFirstLineIndent()) - boSpacing) / 20.0D;
      // The right indent counts only for kind 2, where it is added on top of the page width below.
      if (tabNode.leftTab == 2)
        offset += boTp.getRightIndent() / 20.0D;
    }
    SectionNode content = pp.getParentSection();
    switch (tabNode.leftTab) {
      case 0:
        return 0.0d;
      case 1:
        // Inside a table cell the center is measured from the cell's width minus both paddings.
        // For example, width 200 with paddings 5 and 5 adds 95.
        if (pp.isInTableCell() && pp.getParentCell() != null) {
          ChartSettings cellFormat = pp.getParentCell().getCellFormat();
          double cellContentWidth = cellFormat.getWidth() -
              cellFormat.getLeftPadding() - cellFormat.getRightPadding();
          offset += cellContentWidth / 2.0D;
          return offset;
        }
        PageSetup section = content.pageSetup;
        double pageWidth = content.getPageArea().getWidth();
        double columnSpacing = section.getColumnSpacing() / 20.0D;
        int columnCount = section.getColumnCount();
        // Column spacing is removed once for each gap between columns. Example: page width 468,
        // spacing 720/20 = 36 and 2 columns give (468 - 36) / 2 = 216, so 108 is added.
        // columnCount must be positive.
        double totalWidth = pageWidth - columnSpacing * (columnCount - 1);
        double width = totalWidth / columnCount;
        offset += width / 2.0D;
        return offset;
      case 2:
        offset += content.getPageArea().getWidth();
        return offset;
    }
    throw new IllegalStateException("Unexpected alignment value.");
  }

  /**
   * Returns true only when the key sits at index 0 to 6 of knownKeywords. For example,
   * "bibliography" (index 6) passes, but "ArrowShortNarrow" (index 11) does not.
   */
  public static boolean isKnownKeyword(String key) {
    switch (knownKeywords.indexOf(key)) {
      case 0:
        return true;
      case 1:
        return true;
      case 2:
        return true;
      case 3:
        return true;
      case 4:
        return true;
      case 5:
        return true;
      case 6:
        return true;
    }
    return false;
  }

  /**
   * Returns the text between the first pair of double quotes after the \@ switch. For example,
   * DATE \@ "dd.MM.yyyy" gives dd.MM.yyyy. It returns null when there is no switch or no closing
   * quote.
   */
  public static String extractQuotedRef(String formula) {
    int idx = StringUtils.indexOf(formula, "\\@", 5);
    if (idx == -1)
      return null;

    idx = StringUtils.indexOf(formula, "\"", idx, 0, 5) + 1;
    int endIdx = StringUtils.indexOf(formula, "\"", idx, 0, 5);
    if (-1 != endIdx)
      return formula.substring(idx, endIdx - idx + idx);
    return null;
  }

  /**
   * Returns name when the stored value is true and def when it is false. A missing value gives
   * null whatever def is. Any non-null value must be a Boolean or the cast throws.
   */
  public static String getStringOrDefault(BooleanValue2 property, ListLabelSource source, int propId,
          String name, String def) {
    String result = null;
    Object obj = property.getValue(source, propId);
    if (null != obj)
      result = (((Boolean) obj).booleanValue()) ? name : def;

    return result;
  }

  /**
   * Because def is null, a false value and a missing value both give null here.
   */
  public static String getStringAttr(BooleanValue2 property, ListLabelSource source, int propId,
          String name) {
    return getStringOrDefault(property, source, propId, name, null);
  }

  /**
   * Returns null when the stream is absent or shorter than 32 bytes, so OleFileInfo.read runs only
   * for streams of at least 32 bytes.
   */
  public static OleFileInfo findHeaderLayout(OleStorage doc) {
    ByteSink biContent = doc.getStream("");
    if (null == biContent || biContent.getLength() < 32L)
      return null;

    return OleFileInfo.read(doc);
  }

  /**
   * Accepts "transparent" or a leading '#' followed by 6 hex digits (RRGGBB, opaque alpha 255) or
   * 8 hex digits (AARRGGBB, alpha first). For example, "#FF8000" gives alpha 255, red 255, green
   * 128, blue 0. Other lengths or prefixes give Color2.EMPTY. An empty string throws at charAt(0).
   */
  public static Color2 parseColor(String sColor) {
    if ("transparent".equals(sColor))
      return Color2.TRANSPARENT;
    if (sColor.charAt(0) != '#')
      return Color2.EMPTY;
    // trimStart removes every leading '#', so "##FF8000" is still read as six digits.
    sColor = StringUtils.trimStart(sColor, '#');
    if (sColor.length() == 6) {
      String redColor = sColor.substring(0, 2);
      String greenColor = sColor.substring(2, 4);
      String blueColor = sColor.substring(4, 6);
      return new Color2(255, NumberFormatter.parseHex(redColor),
              NumberFormatter.parseHex(greenColor), NumberFormatter.parseHex(blueColor));
    }
    if (sColor.length() == 8) {
      String alphaColor = sColor.substring(0, 2);
      String redColor = sColor.substring(2, 4);
      String greenColor = sColor.substring(4, 6);
      String blueColor = sColor.substring(6, 8);
      return new Color2(NumberFormatter.parseHex(alphaColor),
              NumberFormatter.parseHex(redColor), NumberFormatter.parseHex(greenColor),
              NumberFormatter.parseHex(blueColor));
    }
    return Color2.EMPTY;
  }

  /**
   * Turns an image reference into a usable path. If isAbsolute is false, the reference is first
   * read as a hyperlink field and its URL is used. Web URIs come back unchanged, and empty paths
   * or paths containing emptyChars give an empty string. File URIs become local paths. Other paths
   * go through the folder rule below and then getFullPath, and all separators end as forward
   * slashes.
   */
  public static String resolveImagePath(String filePath, String dstDir, boolean isAbsolute) {
    String imgPath = filePath;
    if (!isAbsolute)
      imgPath = HyperlinkField3.parse(filePath).getUrl();

    if (PathUtil.isWebUri(imgPath))
      return imgPath;
    if (!StringUtil.isNotEmpty(imgPath) ||
        StringUtils.indexOfAny(imgPath, emptyChars, 0, imgPath
            .length() - 0) != -1)
      return "";
    if (!PathUtil.isFileUri(imgPath)) {
      File imgFile = new File(imgPath);
      // The path is kept only when its parent folder already is the target folder
      boolean isRelative = !"/".equals(imgFile.getParent()) && dstDir != null
          && imgFile.getParentFile() != null
          && new File(dstDir).getName().equals(imgFile.getParentFile().getName());
      if (!isRelative) {
        // Only the file name survives, re-rooted in dstDir. For example, "C:\tmp\img.png" with
        // dstDir "/out/images" becomes "/out/images/img.png", because "tmp" is not "images".
        imgPath =
            PathUtil.combine(dstDir, StringUtils.substringAfterLast(imgPath, pathSeparators));
      }
      imgPath = PathUtil.getFullPath(imgPath);
    } else {
      imgPath = PathUtil.toLocalPath(imgPath);
    }
    // Runs for both the file-URI and the plain-path branches. The early returns above skip it, so
    // a web URI keeps its original separators.
    return imgPath.replace("\\", "/");
  }

  /**
   * Returns the media type of the first manifest entry whose path equals name, or null when none
   * matches. odf.manifestEntries must not be null because the loop iterates it directly.
   */
  public static String findValueByName(OdfReadContext odf, String name) {
    for (ManifestEntry entry : odf.manifestEntries) {
      if (StringUtils.areEqual(entry.path, name))
        return entry.mediaType;
    }
    return null;
  }

  public static LabeledText createNamedEntry(String name, String title, String description,
          String target) {
    LabeledText entry = new LabeledText();
    entry.name = name;
    entry.title = title;
    entry.description = description;
    entry.target = target;
    return entry;
  }

  /**
   * Reads the size parameter from property 467 for a line start or 469 for an end, defaulting to
   * 1. It builds the lookup string from the arrow style name followed by that number. Indices 11
   * to 55 map, nine at a time, to five marker families numbered 1 to 9; for example, index 20
   * gives the first diamond entry. Any other index, including no match, falls back to
   * msArrowEnd_20_5.
   */
  public static LabeledText createArrowMarker(ShapeProperties sp, int style,
          boolean isStart) {
    int paramPropId =
        ((isStart) ? 467 : 469);
    int value = 1;
    if (sp.hasProperty(paramPropId))
      value = ((Integer) sp.getProperty(paramPropId)).intValue();

    String arrowParams = StringUtils.format("{0}{1}", ShapeFormatUtils.getArrowStyleName(style),
            Integer.valueOf(value));
    switch (knownKeywords.indexOf(arrowParams)) {
      case 11:
        return createNamedEntry("msArrowEnd_20_1", "msArrowEnd 1", "", "");
      case 12:
        return createNamedEntry("msArrowEnd_20_2", "msArrowEnd 2", "", "");
      case 13:
        return createNamedEntry("msArrowEnd_20_3", "msArrowEnd 3", "", "");
      case 14:
        return createNamedEntry("msArrowEnd_20_4", "msArrowEnd 4", "", "");
      case 15:
        return createNamedEntry("msArrowEnd_20_5", "msArrowEnd 5", "", "");
      case 16:
        return createNamedEntry("msArrowEnd_20_6", "msArrowEnd 6", "", "");
      case 17:
        return createNamedEntry("msArrowEnd_20_7", "msArrowEnd 7", "", "");
      case 18:
        return createNamedEntry("msArrowEnd_20_8", "msArrowEnd 8", "", "");
      case 19:
        return createNamedEntry("msArrowEnd_20_9", "msArrowEnd 9", "", "");
      case 20:
        return createNamedEntry("msArrowDiamondEnd_20_1", "msArrowDiamondEnd 1", "",
            "");
      case 21:
        return createNamedEntry("msArrowDiamondEnd_20_2", "msArrowDiamondEnd 2", "",
            "");
      case 22:
        return createNamedEntry("msArrowDiamondEnd_20_3", "msArrowDiamondEnd 3", "",
            "");
      case 23:
        return createNamedEntry("msArrowDiamondEnd_20_4", "msArrowDiamondEnd 4", "",
            "");
      case 24:
        return createNamedEntry("msArrowDiamondEnd_20_5", "msArrowDiamondEnd 5", "",
            "");
      case 25:
        return createNamedEntry("msArrowDiamondEnd_20_6", "msArrowDiamondEnd 6", "",
            "");
      case 26:
        return createNamedEntry("msArrowDiamondEnd_20_7", "msArrowDiamondEnd 7", "",
            "");
      case 27:
        return createNamedEntry("msArrowDiamondEnd_20_8", "msArrowDiamondEnd 8", "",
            "");
      case 28:
        return createNamedEntry("msArrowDiamondEnd_20_9", "msArrowDiamondEnd 9", "",
            "");
      case 29:
        return createNamedEntry("msArrowOpenEnd_20_1", "msArrowOpenEnd 1", "", "");
      case 30:
        return createNamedEntry("msArrowOpenEnd_20_2", "msArrowOpenEnd 2", "", "");
      case 31:
        return createNamedEntry("msArrowOpenEnd_20_3", "msArrowOpenEnd 3", "", "");
      case 32:
        return createNamedEntry("msArrowOpenEnd_20_4", "msArrowOpenEnd 4", "", "");
      case 33:
        return createNamedEntry("msArrowOpenEnd_20_5", "msArrowOpenEnd 5", "", "");
      case 34:
        return createNamedEntry("msArrowOpenEnd_20_6", "msArrowOpenEnd 6", "", "");
      case 35:
        return createNamedEntry("msArrowOpenEnd_20_7", "msArrowOpenEnd 7", "", "");
      case 36:
        return createNamedEntry("msArrowOpenEnd_20_8", "msArrowOpenEnd 8", "", "");
      case 37:
        return createNamedEntry("msArrowOpenEnd_20_9", "msArrowOpenEnd 9", "", "");
      case 38:
        return createNamedEntry("msArrowOvalEnd_20_1", "msArrowOvalEnd 1", "", "");
      case 39:
        return createNamedEntry("msArrowOvalEnd_20_2", "msArrowOvalEnd 2", "", "");
      case 40:
        return createNamedEntry("msArrowOvalEnd_20_3", "msArrowOvalEnd 3", "", "");
      case 41:
        return createNamedEntry("msArrowOvalEnd_20_4", "msArrowOvalEnd 4", "", "");
      case 42:
        return createNamedEntry("msArrowOvalEnd_20_5", "msArrowOvalEnd 5", "", "");
      case 43:
        return createNamedEntry("msArrowOvalEnd_20_6", "msArrowOvalEnd 6", "", "");
      case 44:
        return createNamedEntry("msArrowOvalEnd_20_7", "msArrowOvalEnd 7", "", "");
      case 45:
        return createNamedEntry("msArrowOvalEnd_20_8", "msArrowOvalEnd 8", "", "");
      case 46:
        return createNamedEntry("msArrowOvalEnd_20_9", "msArrowOvalEnd 9", "", "");
      case 47:
        return createNamedEntry("msArrowStealthEnd_20_1", "msArrowStealthEnd 1", "",
            "");
      case 48:
        return createNamedEntry("msArrowStealthEnd_20_2", "msArrowStealthEnd 2", "",
            "");
      case 49:
        return createNamedEntry("msArrowStealthEnd_20_3", "msArrowStealthEnd 3", "",
            "");
      case 50:
        return createNamedEntry("msArrowStealthEnd_20_4", "msArrowStealthEnd 4", "",
            "");
      case 51:
        return createNamedEntry("msArrowStealthEnd_20_5", "msArrowStealthEnd 5", "",
            "");
      case 52:
        return createNamedEntry("msArrowStealthEnd_20_6", "msArrowStealthEnd 6", "",
            "");
      case 53:
        return createNamedEntry("msArrowStealthEnd_20_7", "msArrowStealthEnd 7", "",
            "");
      case 54:
        return createNamedEntry("msArrowStealthEnd_20_8", "msArrowStealthEnd 8", "",
            "");
      case 55:
        return createNamedEntry("msArrowStealthEnd_20_9", "msArrowStealthEnd 9", "",
            "");
    }
    return createNamedEntry("msArrowEnd_20_5", "msArrowEnd 5", "", "");
  }

  /**
   * The cast truncates toward zero, so scaleInt(7, 0.5) is 3 and scaleInt(-7, 0.5) is -3.
   */
  public static int scaleInt(int i, double scale) {
    return (int)(i * scale);
  }

  /**
   * The base width is lineWeight / 8, multiplied by a factor chosen per style code; unlisted codes
   * keep the base. For example, weight 12 with style 10 gives 1.5 * 5 = 7.5. scaleByMarker divides
   * by the same factors, so the two tables must change together.
   */
  public static double getMarkerWidth(int markerType, int lineWeight) {
    double markerWidth = lineWeight / 8.0D;
    switch (markerType) {
      case 3:
        return markerWidth * 3.0D;
      case 24:
        return markerWidth * 1.5D;
      case 25:
        return markerWidth * 1.5D;
      case 10:
        return markerWidth * 5.0D;
      case 11:
        return markerWidth * 2.5D;
      case 12:
        return markerWidth * 2.5D;
      case 13:
        return markerWidth * 1.5D;
      case 14:
        return markerWidth * 2.0D;
      case 15:
        return markerWidth * 2.0D;
      case 17:
        return markerWidth * 3.25D;
      case 18:
        return markerWidth * 3.25D;
      case 20:
        return markerWidth * 3.0D;
      case 21:
        return markerWidth * 5.0D;
      case 16:
        return markerWidth * 3.0D;
      case 19:
        return markerWidth * 3.0D;
    }
    return markerWidth;
  }

  /**
   * Returns 1 unless both sides are positive and at least one is under 500000. Otherwise it
   * returns 1e6 divided by the smaller side, so 2000 by 1000 gives 1000.
   */
  public static double getSizeScaleFactor(int width, int height) {
    if (!(width > 0 && height > 0 && (width < 500000 || height < 500000)))
      return 1.0D;
    int min = (width < height) ? width : height;
    if (min == 0)
      return 1.0D;
    return 1.0E6D / min;
  }

  /**
   * Undoes the getMarkerWidth factor for the border's style, converts to points and stores eighths
   * of a point, rounded. Example: style 10 and width 0.5 give 0.1, then 2.8346 points, times 8 is
   * 22.68, which rounds to 23.
   */
  public static int scaleByMarker(Border oBorder, double width) {
    int type = oBorder.getStyle();
    switch (type) {
      case 3:
        width /= 3.0D;
        break;
      case 24:
        width /= 1.5D;
        break;
      case 25:
        width /= 1.5D;
        break;
      case 10:
        width /= 5.0D;
        break;
      case 11:
        width /= 2.5D;
        break;
      case 12:
        width /= 2.5D;
        break;
      case 13:
        width /= 1.5D;
        break;
      case 14:
        width /= 2.0D;
        break;
      case 15:
        width /= 2.0D;
        break;
      case 17:
        width /= 3.25D;
        break;
      case 18:
        width /= 3.25D;
        break;
      case 20:
        width /= 3.0D;
        break;
      case 21:
        width /= 5.0D;
        break;
      case 16:
        width /= 3.0D;
        break;
      case 19:
        width /= 3.0D;
        break;
      default:
        break;
    }
    // centimetres to points
    width = width * 28.34645669291339D;
    int result = MathUtils.round(width * 8.0D);
    // Any positive width that rounds to 0 becomes 1, so a thin border is not lost. For example,
    // 0.001 gives 0.227 before rounding, so the result is 1.
    if (0 == result && width > 0.0D)
      result = 1;
    return result;
  }

  /**
   * Strips every '%' anywhere in the string, not only at the end, then divides by 100, so "50%"
   * gives 0.5.
   */
  public static double parsePercentFraction(String value) {
    return NumberFormatter.parseDouble(value.replace("%", "")) / 100.0D;
  }

  public static int parsePercentToInt(String value) {
    return GraphicsUtils.toFixedPoint(parsePercentFraction(value));
  }

  /**
   * Only a trailing '%' triggers the divide by 100; bare numbers pass through as they are. With
   * inverse set, the value becomes 1 minus itself, so "30%" becomes 0.7 before toFixedPoint.
   */
  public static int parseSignedPercent(String str, boolean inverse) {
    String v = str;
    double result = 0.0D;
    if (StringUtils.endsWith(v, "%", 5))
      result = NumberFormatter.parseDouble(v.replace("%", "")) / 100.0D;
    else
      result = NumberFormatter.parseDouble(v);

    if (inverse)
      return GraphicsUtils.toFixedPoint(1.0D - result);
    return GraphicsUtils.toFixedPoint(result);
  }

  public static int parseNumberToInt(String str) {
    return parseSignedPercent(str, false);
  }

  public static int parseLengthToInt(String str) {
    return GraphicsUtils.toFixedPoint(NumberFormatter.parseDouble(str));
  }

  /**
   * A value ending in "grad" is multiplied by 0.9, since 400 grad equal 360 degrees; for example,
   * 100grad becomes 90. The next branch converts radians by 180/π, and anything else keeps the
   * plain number.
   */
  public static int parseAngleToInt(String str) {
    String value = str.replace("grad", "");
    value = value.replace("", "");
    value = value.replace("", "");
    double result = NumberFormatter.parseDouble(value);
    if (StringUtils.endsWith(str, "grad", 5)) {
      result *= 0.9D;
    } else if (StringUtils.endsWith(str, "", 5)) {
      result = result * 180.0D / Math.PI;
    } else {
      result = NumberFormatter.parseDouble(value);
    }
    return GraphicsUtils.toFixedPoint(result);
  }

  /**
   * Only the exact string "italic" yields TRUE, so "oblique" and null both give FALSE.
   */
  public static BooleanValue2 parseFontStyle(String fontStyle) {
    if ("italic".equals(fontStyle))
      return BooleanValue2.TRUE;
    return BooleanValue2.FALSE;
  }

  /**
   * Any value other than "normal" or "bold", such as "700", is recorded on the context under text
   * properties and also treated as bold.
   */
  public static BooleanValue2 getFontWeight(OdfReadContext odf, String fontWeight) {
    if ("normal".equals(fontWeight))
      return BooleanValue2.FALSE;
    if ("bold".equals(fontWeight))
      return BooleanValue2.TRUE;
    odf.addProperty("style:text-properties", "fo:font-weight", fontWeight);
    return BooleanValue2.TRUE;
  }

  /**
   * An empty or missing size defaults to 12 points, and a percentage scales that 12-point base, so
   * "150%" gives 18 points. Everything else is parsed as a length.
   */
  public static int parseFontSize(String fontSize) {
    if (NumberFormatter.isNullOrEmpty(fontSize))
      return GraphicsUtils.fromPoints(12.0D);
    if (StringUtils.endsWith(fontSize, "%", 5))
      return GraphicsUtils.fromPoints(NumberFormatter.parseDouble(fontSize.replace("%", ""))
              / 100.0D * 12.0D);
    return MeasureUnits.parseLength(fontSize);
  }

  public static String colorToCssString(Color2 col) {
    return colorToCss(col, true);
  }

  /**
   * With the flag set, an empty color is replaced by the default color before anything else, so it
   * never becomes an empty string. Without the flag, transparent gives "transparent" and empty
   * gives an empty string. One specific color value also gives an empty string.
   */
  public static String colorToCss(Color2 col, boolean useDefaultColorWhenAuto) {
    Color2 color = col;
    if (useDefaultColorWhenAuto && col.isEmpty()) {
      color = Color2.DEFAULT_COLOR;
    } else {
      if (Color2.areEqual(col, Color2.TRANSPARENT))
        return "transparent";
      if (col.isEmpty())
        return "";
    }
    if (Color2.areEqual(color, new Color2(239, 240, 2, 0)))
      return "";
    // Alpha is written only when it is neither 255 nor 0, which produces #AARRGGBB; otherwise the
    // result is #RRGGBB.
    String alpha =
        (255 == color.getAlpha() || 0 == color.getAlpha()) ? "" : NumberFormatter.toHexByte(color.getAlpha());
    String red = NumberFormatter.toHexByte(color.getRed());
    String green = NumberFormatter.toHexByte(color.getGreen());
    String blue = NumberFormatter.toHexByte(color.getBlue());
    return StringUtils.format("#{0}{1}{2}{3}", alpha, red, green, blue);
  }

  /**
   * Reads a 16.16 fixed-point value, so 98304 becomes 1.5.
   */
  public static String formatFloatValue(int i) {
    double fval = i / 65536.0D;
    return NumberFormatter.formatInvariant(fval);
  }

  /**
   * Rounds n times 100 before formatting, so 0.256 gives 26 and the text "26%".
   */
  public static String formatPercent(double n) {
    return NumberFormatter.format(FloatMath.round(n * 100.0D)) + "%";
  }

  /**
   * Rounds first and then applies the negation as 100 minus the value. For example, 16384 is 25,
   * which gives "25%", or "75%" when negated.
   */
  public static String formatFractionPercent(int i, boolean negate) {
    double value = FloatMath.round(i / 65536.0D * 100.0D);
    if (negate)
      value = 100.0D - value;
    return StringUtils.format("{0}%", NumberFormatter.format(value));
  }

  public static String formatFractionAsPercent(int i) {
    return formatPercent(i / 65536.0D);
  }

  /**
   * After clamping, maps x to (x - 0.5) * 2, so 49152 (0.75) gives 0.5, which formats as "50%".
   */
  public static String formatSignedPercent(int i) {
    double value = (MathHelper.clamp(i / 65536.0D) - 0.5D) * 2.0D;
    return formatPercent(value);
  }

  public static String formatFraction(int i) {
    return formatFractionPercent(i, false);
  }

  /**
   * Both arguments must be Integers. A zero denominator gives 0, and results beyond ±100 are
   * capped with their sign kept. For example, 3 over 4 gives "75% 100%" and 5 over 2 gives "100%
   * 100%".
   */
  public static String formatRatioPercent(Object numerator, Object denominator) {
    int denom = ((Integer) denominator).intValue();
    int result = (0 == denom) ? 0 : (MathUtils.round(((Integer) numerator).intValue() * 100.0D / denom));
    if (Math.abs(result) > 100)
      result = Integer.signum(result) * 100;
    return StringUtils.format("{0}% 100%", NumberFormatter.format(result));
  }

  /**
   * Negative angles get 360 added, then the value is reduced modulo 360 and written in tenths of a
   * degree. For example, -90 degrees becomes 270 and then "2700", and 450 degrees becomes 90 and
   * then "900".
   */
  public static String formatRotation(int i) {
    double value = i / 65536.0D + ((i < 0) ? 360 : 0);
    return NumberFormatter.formatInvariant(value % 360.0D * 10.0D);
  }

  /**
   * Takes the word after "SET ", cut at the first double quote or, if there is none, at the first
   * space, then trimmed of spaces and quotes. Trace: SET name "value" leaves name "value", which
   * is cut at the quote at index 5 to give "name".
   */
  public static String extractSetValue(String field) {
    if (!StringUtil.isNotEmpty(field))
      return "";
    int idx = StringUtils.indexOf(field, "SET ", 5);
    if (idx == -1)
      return "";
    int start = idx + 4;
    String value = field.substring(start);
    value = StringUtils.trim(value, ' ');
    idx = StringUtils.indexOf(value, "\"", 5);
    if (idx == -1)
      idx = StringUtils.indexOf(value, " ", 5);
    if (idx == -1)
      idx = value.length();
    value = value.substring(0, idx - 0);
    value = StringUtils.trim(value, ' ');
    value = StringUtils.trim(value, '"');
    return value;
  }

  public static String getNumberingFormat(String pageNumber) {
    int idx = -1;
    // Returns null when the field has no \* switch or when none of the four case-specific format
    // words appears; each of the four words gives the same result.
    idx = StringUtils.indexOf(pageNumber, "\\*", 5);
    if (idx == -1)
      return null;
    if (StringUtils.indexOf(pageNumber, "ROMAN", 5) != -1)
      return "";
    if (StringUtils.indexOf(pageNumber, "roman", 5) != -1)
      return "";
    if (StringUtils.indexOf(pageNumber, "ALPHABETIC", 5) != -1)
      return "";
    if (StringUtils.indexOf(pageNumber, "alphabetic", 5) != -1)
      return "";
    return null;
  }

  public static String getFilenameFormat(String field) {
    int idx = StringUtils.indexOf(field, "", 5);
    if (idx != -1)
      return "full";
    return "name-and-extension";
  }

  /**
   * Only "path" or "full" adds the switch text; anything else, including null, gives a bare
   * FILENAME field.
   */
  public static String buildFilenameField(String fileFormat) {
    String switchParam = null;
    if ("path".equals(fileFormat) || "full".equals(fileFormat))
      switchParam = "";
    if (null == switchParam)
      return "FILENAME";
    return StringUtils.format("FILENAME \\* \\{0} \\*", switchParam);
  }

  public static String stripFileScheme(String osPath) {
    return osPath.replace("file:///", "");
  }

  /**
   * A name is returned unchanged when letters appear anywhere and digits or underscores appear
   * only after the first position. Otherwise a matching first character is rewritten as _hex_
   * followed by the rest of the string. Each match in the rest is then replaced across the whole
   * string with its _hex_ form.
   */
  public static String escapeLeadingName(String str) {
    if (!StringUtil.isNotEmpty(str))
      return str;
    boolean isValidName = true;
    int i = 0;
    for (; i < str.length(); i++) {
      char cur = str.charAt(i);
      if (Character.isLetter(cur))
        continue;
      if (Character.isDigit(cur) && (i != 0))
        continue;
      if (cur == '_' && (i != 0))
        continue;
      isValidName = false;
      break;
    }
    if (isValidName)
      return str;
    Regex fr = emptyEntryFirst;
    String mId = str.substring(0, 1);
    String rest = str.substring(1);
    MatchCollection rs = fr.matches(mId);
    if (rs.getCount() > 0) {
      String firstRep = StringUtils.format("{0}{1}",
          StringUtils.format("_{0}_", NumberFormatter.charToHex(rs
              .get(0)
              .getValue()
              .charAt(0))), str.substring(1));
      str = firstRep;
    }
    Regex mr = emptyEntrySecond;
    rs = mr.matches(rest);
    for (Object obj : rs) {
      mId = StringUtils.format("_{0}_",
          NumberFormatter.charToHex(((Result) obj)
            .getValue().charAt(0)));
      String cur = ((Result)obj).getValue();
      str = str.replace(cur, mId);
    }
    return str;
  }

  /**
   * The fast path returns names made only of letters, digits and underscores that hold fewer than
   * two underscores, since each escape needs one on each side. Otherwise every non-empty match has
   * its underscores trimmed and is parsed as hex. A match such as _41_ becomes the character with
   * code 0x41.
   */
  public static String unescapeName(String str) {
    if (!StringUtil.isNotEmpty(str))
      return str;
    boolean onlyNameChars = true;
    int cnt = 0;
    for (int i = 0; i < str.length(); i++) {
      char cur = str.charAt(i);
      if (Character.isLetterOrDigit(cur) || cur == '_') {
        if (cur == '_')
          cnt++;
        continue;
      }
      onlyNameChars = false;
      break;
    }
    if (onlyNameChars && cnt < 2)
      return str;

    Regex mr = emptyEntryThird;
    MatchCollection rs = mr.matches(str);
    for (Object obj : rs) {
      String mId = ((Result) obj).getValue();
      if (StringUtil.isNotEmpty(mId)) {
        char mChr = (char) NumberFormatter.parseHex(StringUtils.trim(mId, '_'));
        str = str.replace(mId, Character.toString(mChr));
      }
    }
    return str;
  }

  /**
   * Pattern 0 or 65535 means a solid fill: the background color alone is used, or null when it is
   * empty or transparent. Any other pattern gets a shade ratio from ShadingPatterns and blends the
   * foreground with the background channel by channel. Alpha is written only when the foreground
   * alpha is neither 255 nor 0.
   */
  public static String getShadingColor(Shading oChartStyle) {
    int fillStyle = oChartStyle.getPattern();
    if (fillStyle == 0 || fillStyle == 65535) {
      if (oChartStyle.getBackgroundPatternColor().isEmpty() ||
          Color2.areEqual(oChartStyle.getBackgroundPatternColor(), Color2.TRANSPARENT))
        return null;
      return colorToCssString(oChartStyle.getBackgroundPatternColor());
    }
    double t = ShadingPatterns.getShade(fillStyle);
    Color2 primaryCol = oChartStyle.getForegroundPatternColor();
    Color2 secondaryCol = oChartStyle.getBackgroundPatternColor();
    return StringUtils.format("#{0}{1}{2}{3}",
        (primaryCol.getAlpha() == 255 || primaryCol.getAlpha() == 0) ? "" : (blendComponent(primaryCol,
            secondaryCol, primaryCol.getAlpha(), secondaryCol.getAlpha(), t)),
        blendComponent(primaryCol, secondaryCol, primaryCol.getRed(), secondaryCol
          .getRed(), t),
        blendComponent(primaryCol, secondaryCol, primaryCol.getGreen(), secondaryCol
          .getGreen(), t),
        blendComponent(primaryCol, secondaryCol, primaryCol.getBlue(), secondaryCol
          .getBlue(), t));
  }
}
