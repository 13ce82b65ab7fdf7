/*
 * Builds two static two-way lookup tables when the class loads, and maps header and footer types
 * to their RTF control words. The first table pairs RTF border-style control words with integer
 * style codes, and the second pairs short numeric strings with the codes 0 to 4. Each entry is
 * written into both byName and byValue, so a lookup works from name to value and from value to
 * name. headerFooterKeyword is a plain switch and uses neither table.
 */
package app.document;

import app.render.Key;
import app.render.NamedValueMap;

public final class BorderTables
{
  /**
   * Maps a border keyword to its code through byName, and a code back to its keyword through
   * byValue. The static block fills both maps.
   */
  public static NamedValueMap borderStyleKeywords = new NamedValueMap(true);
  public static NamedValueMap borderStyleCodes = new NamedValueMap(true);

  /**
   * Runs once, when the class is initialised, so both tables are complete before any code outside
   * this class can read them.
   */
  static
  {
    // Each keyword takes two puts, one per direction. A new style needs both, or it can be found
    // in only one direction. The codes are not contiguous: 4 has no keyword here, and 20 to 27 are
    // mixed in after the ruled styles.
    borderStyleKeywords.byName.put("\\brdrs", 1, true);
    borderStyleKeywords.byValue.put(1, "\\brdrs", true);
    borderStyleKeywords.byName.put("\\brdrth", 2, true);
    borderStyleKeywords.byValue.put(2, "\\brdrth", true);
    borderStyleKeywords.byName.put("\\brdrdb", 3, true);
    borderStyleKeywords.byValue.put(3, "\\brdrdb", true);
    borderStyleKeywords.byName.put("\\brdrdot", 6, true);
    borderStyleKeywords.byValue.put(6, "\\brdrdot", true);
    borderStyleKeywords.byName.put("\\brdrdash", 7, true);
    borderStyleKeywords.byValue.put(7, "\\brdrdash", true);
    borderStyleKeywords.byName.put("\\brdrhair", 5, true);
    borderStyleKeywords.byValue.put(5, "\\brdrhair", true);
    borderStyleKeywords.byName.put("\\brdrinset", 27, true);
    borderStyleKeywords.byValue.put(27, "\\brdrinset", true);
    borderStyleKeywords.byName.put("\\brdrdashsm", 22, true);
    borderStyleKeywords.byValue.put(22, "\\brdrdashsm", true);
    borderStyleKeywords.byName.put("\\brdrdashd", 8, true);
    borderStyleKeywords.byValue.put(8, "\\brdrdashd", true);
    borderStyleKeywords.byName.put("\\brdrdashdd", 9, true);
    borderStyleKeywords.byValue.put(9, "\\brdrdashdd", true);
    borderStyleKeywords.byName.put("\\brdroutset", 26, true);
    borderStyleKeywords.byValue.put(26, "\\brdroutset", true);
    borderStyleKeywords.byName.put("\\brdrtriple", 10, true);
    borderStyleKeywords.byValue.put(10, "\\brdrtriple", true);
    borderStyleKeywords.byName.put("\\brdrtnthsg", 11, true);
    borderStyleKeywords.byValue.put(11, "\\brdrtnthsg", true);
    borderStyleKeywords.byName.put("\\brdrthtnsg", 12, true);
    borderStyleKeywords.byValue.put(12, "\\brdrthtnsg", true);
    borderStyleKeywords.byName.put("\\brdrtnthtnsg", 13, true);
    borderStyleKeywords.byValue.put(13, "\\brdrtnthtnsg", true);
    borderStyleKeywords.byName.put("\\brdrtnthmg", 14, true);
    borderStyleKeywords.byValue.put(14, "\\brdrtnthmg", true);
    borderStyleKeywords.byName.put("\\brdrthtnmg", 15, true);
    borderStyleKeywords.byValue.put(15, "\\brdrthtnmg", true);
    borderStyleKeywords.byName.put("\\brdrtnthtnmg", 16, true);
    borderStyleKeywords.byValue.put(16, "\\brdrtnthtnmg", true);
    borderStyleKeywords.byName.put("\\brdrtnthlg", 17, true);
    borderStyleKeywords.byValue.put(17, "\\brdrtnthlg", true);
    borderStyleKeywords.byName.put("\\brdrthtnlg", 18, true);
    borderStyleKeywords.byValue.put(18, "\\brdrthtnlg", true);
    borderStyleKeywords.byName.put("\\brdrtnthtnlg", 19, true);
    borderStyleKeywords.byValue.put(19, "\\brdrtnthtnlg", true);
    borderStyleKeywords.byName.put("\\brdrwavy", 20, true);
    borderStyleKeywords.byValue.put(20, "\\brdrwavy", true);
    borderStyleKeywords.byName.put("\\brdrwavydb", 21, true);
    borderStyleKeywords.byValue.put(21, "\\brdrwavydb", true);
    borderStyleKeywords.byName.put("\\brdrdashdotstr", 23, true);
    borderStyleKeywords.byValue.put(23, "\\brdrdashdotstr", true);
    borderStyleKeywords.byName.put("\\brdremboss", 24, true);
    borderStyleKeywords.byValue.put(24, "\\brdremboss", true);
    borderStyleKeywords.byName.put("\\brdrengrave", 25, true);
    borderStyleKeywords.byValue.put(25, "\\brdrengrave", true);

    // Each string maps to exactly one code from 0 to 4, and back. Only "3" equals its own code;
    // for example "5" gives 2, and 2 gives back "5".
    borderStyleCodes.byName.put("3", 3, true);
    borderStyleCodes.byValue.put(3, "3", true);
    borderStyleCodes.byName.put("5", 2, true);
    borderStyleCodes.byValue.put(2, "5", true);
    borderStyleCodes.byName.put("64", 1, true);
    borderStyleCodes.byValue.put(1, "64", true);
    borderStyleCodes.byName.put("11", 0, true);
    borderStyleCodes.byValue.put(0, "11", true);
    borderStyleCodes.byName.put("30", 4, true);
    borderStyleCodes.byValue.put(4, "30", true);

    new Key("\\header", "\\headerl", "\\footer", "\\footerl", "\\headerr", "\\headerf", "\\footerr", "\\footerf");
  }

  /**
   * Returns the RTF destination keyword for a header or footer type. isOdd matters only for type 3
   * and for type 1 or the default branch, where it picks the variant ending in "r". Example: type
   * 3 with isOdd false gives "\\footer", and type 9 with isOdd true falls to the default branch
   * and gives "\\headerr".
   */
  public static String headerFooterKeyword(int type, boolean isOdd)
  {
    String keyword;
    // Types 0, 2, 4 and 5 return a fixed keyword and ignore isOdd.
    switch (type) {
      case 0:
        keyword = "\\headerl";
        break;
      case 2:
        keyword = "\\footerl";
        break;
      case 3:
        if (isOdd)
          keyword = "\\footerr";
        else
          keyword = "\\footer";
        break;
      case 4:
        keyword = "\\headerf";
        break;
      case 5:
        keyword = "\\footerf";
        break;
      case 1:
      default:
        if (isOdd)
          keyword = "\\headerr";
        else
          keyword = "\\header";
        break;
    }
    return keyword;
  }
}
