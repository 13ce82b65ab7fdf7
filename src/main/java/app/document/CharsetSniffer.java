/*
 * Scans the opening text of an HTML-like document through a CharReader to find a declared charset,
 * stopping once enough structural tags have been seen. sniff drives one loop: it finds the next
 * '<', reads a lowercase tag name, skips script, style and comment bodies, parses attributes, and
 * raises stage for expected tags, meta, doctype and block tags, with stage 3 or more meaning
 * finished. A charset can come from the reader's encoding, an ?xml encoding attribute, or a meta
 * charset or content-type; applyCharset accepts only supported ones and sets charsetOverride so
 * that later declarations are ignored. The result is a StyleState3 whose fill is the charset and
 * whose opacity is 50 when finished.
 */
package app.document;

import app.render.CharReader;
import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.OrderedSet;
import app.render.Regex;
import app.render.Result;
import app.render.StringLookup;
import app.render.StringUtil;
import app.render.StringUtils;

public final class CharsetSniffer {

  public CharReader reader;
  /**
   * This buffer is reused both for tag names in sniff and for tokens in readToken, so its contents
   * last only until the next read.
   */
  public StringBuilder buffer = new StringBuilder();
  /**
   * Each of these tags raises the stage once; it is removed when seen so a repeat does not count
   * again.
   */
  public OrderedSet<String>
      expectedTags;
  public boolean charsetOverride;
  public int stage;
  public CharsetInfo detectedCharset;


  public CharsetSniffer(CharReader iter) {
    reader = iter;
    expectedTags = new OrderedSet<String>();
    expectedTags.add("head");
    expectedTags.add("title");
    expectedTags.add("body");
  }

  /**
   * Unknown names and unsupported charsets leave both the charset and the override flag unchanged.
   */
  public final void applyCharset(String value) {
    try {
      CharsetInfo cs = CharsetInfo.forName(value);
      if (!isUnsupportedCharset(cs)) {
        detectedCharset = cs;
        charsetOverride = true;
      }
    }
    catch (IllegalArgumentException e) {
      // Unknown charset names are ignored.
    }
  }

  public static boolean isUnsupportedCharset(CharsetInfo cs) {
    // True when the charset equals any of the five listed encodings; sniff uses this to lock out
    // declarations when the reader starts in one of them.
    return (cs.equals(TextEncodings.select(true))
        || cs.equals(CharsetInfo.bigEndianUnicode())
        || cs.equals(CodePages.forCodePage(12001))
        || cs.equals(CodePages.forCodePage(12000))
        || cs.equals(CodePages.forCodePage(65000)));
  }

  public final boolean isFinished() {
    return stage >= 3;
  }

  public static StyleState3 sniff(CharReader iter) {
    CharsetSniffer sniffer = new CharsetSniffer(iter);
    sniffer.detectedCharset = sniffer.reader.encoding;
    if (isUnsupportedCharset(sniffer.detectedCharset)) {

      sniffer.charsetOverride = true;
    }
    while (true) {
      boolean finished = sniffer.isFinished();
      boolean f = false;
      // Once finished, scanning only goes on while no charset has been found.
      if ((finished || sniffer.stage < 0)
          && (!sniffer.isFinished() || sniffer.charsetOverride)) {
        break;
      }

      boolean startOfTextLine = false;
      // The reader is stepped back onto a found '<' so that it is read again below; hitting '>'
      // first or running out of input ends the whole scan.
      while (sniffer.reader.hasNext()) {
        char argo = sniffer.reader.next();
        if (argo == '<') {
          sniffer.reader.back();
          startOfTextLine = true;
          break;
        }
        else if (argo == '>') {
          break;
        }
      }

      if (!startOfTextLine)
        break;

      String tagName = "";
      // After the '<', lowercase non-whitespace characters build the name until whitespace or '>'
      // (pushed back); a NUL or end of input leaves the name empty, and "!-" followed by '-'
      // yields "!--" at once.
      if (sniffer.reader.hasNext()) {
        sniffer.reader.next();
        sniffer.buffer.setLength(0);
        while (sniffer.reader.hasNext()) {
          char g = sniffer.reader.next();
          if (g == '\0') {
            break;
          }
          if (g == '>') {
            sniffer.reader.back();
          }
          else if (!Character.isWhitespace(g)) {
            if (g == '-' && "!-".equals(sniffer.buffer.toString())) {
              tagName = "!--";
              break;
            }
            sniffer.buffer.append(StringUtils.toLower(g));
            continue;
          }
          tagName = sniffer.buffer.toString();
          break;
        }
      }

      boolean parseAttributes = false;
      // Case numbers are indexes into startTagNames, so names outside the list fall to the default
      // and still get their attributes parsed.
      switch (startTagNames.indexOf(tagName)) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        sniffer.reader.mark();
        parseAttributes = true;
        break;
      case 6:
      case 7:
        sniffer.reader.inHead = false;
        parseAttributes = true;
        break;
      case 8:// <script>
        f = sniffer.skipUntil("</script>", ";{}");
        break;
      case 9:// <!--
        // Dashes are counted in a row and reset by any other character or a line break; '>' after
        // two or more dashes closes the comment, and unclosed input ends the scan.
        int dashes = 0;
        while (sniffer.reader.hasNext()) {
          char temp = sniffer.reader.next();
          if (temp == '\n' || temp == '\r') {
            sniffer.reader.mark();
            dashes = 0;
          }
          else if (temp == '-') {
            dashes++;
          }
          else if (temp == '>' && dashes >= 2) {
            f = true;
            break;
          }
          else {
            // If not ended, restart the finder.
            dashes = 0;
          }
        }
        break;
      case 10:// <style>
        f = sniffer.skipUntil("</style>", ";{},");
        break;
      case 11:// empty tag name
        // An empty name leaves the continue flag false, so the loop ends here.
        break;
      default:
        parseAttributes = true;
        break;
      }

      if (parseAttributes) {
        StringLookup attribs = new StringLookup(true);
        // Attributes repeat until readToken returns an empty key; a key with no '=' after it gets
        // an empty value, and both key and value are stored lowercased.
        while (true) {
          String key = sniffer.readToken();
          if ("".equals(key)) {
            break;
          }
          String value;
          while (true) {
            if (sniffer.reader.hasNext()) {
              char g = sniffer.reader.next();
              if (Character.isWhitespace(g)) {
                continue;
              }
              if (g != '=') {
                sniffer.reader.back();
                value = "";
                break;
              }
            }
            value = sniffer.readToken();
            break;
          }

          String lowerCaseAttrKey =
              StringUtils.toLower(key);
          attribs.put(lowerCaseAttrKey,
              StringUtils.toLower(
                  value));
          if (StringUtils.startsWith(lowerCaseAttrKey,
              "xmlns:", 5)) {
            sniffer.reader.mark();
          }
        }

        // The tag counts only if '>' is the next character or the one after, which allows "/>";
        // otherwise the attributes are dropped and the scan stops.
        boolean tagEnded = sniffer.reader.hasNext()
            && (sniffer.reader.next() == '>'
                || sniffer.reader.hasNext() && sniffer.reader.next() == '>');
        if (!tagEnded) {
          attribs = null;
        }

        if (attribs != null) {
          // Expected tags only raise the stage and skip the switch below.
          if (sniffer.expectedTags.map.containsKey(tagName)) {
            sniffer.expectedTags.remove(tagName);
            sniffer.stage += 1;
          }
          else switch (startTagNames.indexOf(tagName)) {
          case 0:// ?xml
            if (!sniffer.charsetOverride) {
              String encoding = (String) GraphicsUtils.findStringValue(attribs, "encoding");
              if (encoding != null) {
                sniffer.applyCharset(encoding);
              }
            }
            break;
          case 1:// !doctype
            // A doctype raises the stage only when it carries an "html" attribute.
            if (attribs.count > 0) {
              if (attribs.indexOfKey("html") >= 0) {
                f = true;
              }
              if (f) {
                sniffer.stage += 1;
              }
            }
            break;
          case 2:// html
            sniffer.stage = 3;
            break;
          case 5:// meta
            // A meta charset without http-equiv is applied and ends the scan; for a content-type
            // meta, content "text/html; charset=utf-8" gives "text/html" as the leading value,
            // which finishes, and "utf-8" as the charset.
            sniffer.stage += 1;
            if (!sniffer.charsetOverride) {
              String equiv =
                  (String) GraphicsUtils.findStringValue(attribs, "http-equiv");
              String metaCharset =
                  (String) GraphicsUtils.findStringValue(attribs, "charset");
              if (metaCharset != null && equiv == null) {
                sniffer.applyCharset(metaCharset);
                sniffer.stage = 3;
              }
              else if (equiv != null
                  && StringUtils.areEqual(equiv,
                      "content-type", 6)) {
                String metaContent =
                    (String) GraphicsUtils.findStringValue(attribs, "content");
                if (metaContent != null) {
                  Result origResult =
                      leadingCharsetPattern.match(metaContent);
                  if (origResult.success && "text/html".equals(
                      StringUtils.toLower(origResult.getGroups().get(1).value))) {
                    sniffer.stage = 3;
                  }
                  Result result =
                      charsetParamPattern.match(metaContent);

                  if (result.success) {
                    sniffer.applyCharset(result.getGroups().get(1).value);
                  }
                }
              }
            }
            break;
          // Each of these block-level tags raises the stage by one.
          case 12:// table ... ul
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 18:
          case 19:
          case 20:
          case 21:
          case 22:
          case 23:
          case 24:
          case 25:
            sniffer.stage += 1;
            break;
          default:
            break;
          }
          // Any accepted tag keeps the outer loop running.
          f = true;
        }
      }
      if (!f)
        break;
    }
    StyleState3 result = new StyleState3();
    if (sniffer.isFinished()) {
      result.opacity = 50;
    }
    result.fill = sniffer.detectedCharset;
    return result;
  }

  public final boolean skipUntil(String search,
      String partialSearch) {
    StringUtil.normalize(search);
    int sl = search.length();
    // The ring buffer keeps the last sl lowercase characters, and after each write pos points at
    // the oldest one, so the comparison reads them in arrival order.
    char[] recent = new char[sl];
    int pos = 0;
    int total = 0;
    while (reader.hasNext()) {
      char c = reader.next();
      recent[pos] = StringUtils.toLower(c);
      pos = (pos + 1) % sl;
      total += 1;
      boolean match;
      if (total < search.length()) {
        match = false;
      }
      else {
        // The count is capped at the search length so it cannot keep growing over long input.
        total = search.length();

        // Compare the ring buffer of recent characters with the search text.
        match = true;
        for (int i = 0; i < search.length(); i++) {
          if (search.charAt(i) != recent[(pos + i)
              % sl]) {
            match = false;
            break;
          }
        }
      }
      if (match) {
        reader.mark();
        return true;
      }
      else if (partialSearch.indexOf(c) != -1) {
        reader.mark();
      }
    }
    return false;
  }


  public final String readToken() {
    // Leading whitespace is skipped; a quoted token runs to the matching quote, and an empty
    // quoted value comes back as "empty" so the attribute loop does not take it for the end.
    while (reader.hasNext()) {
      char c = reader.next();
      if (Character.isWhitespace(c) == false) {
        if (c == '\'' || c == '"') {
          buffer.setLength(0);
          while (reader.hasNext()) {
            char g = reader.next();
            if (g == c) {
              break;
            }
            buffer.append(g);
          }
          if (buffer.length() > 0) {
            return buffer.toString();
          }
          else {
            return "empty";
          }
        }
        // An unquoted token ends at whitespace, which is consumed, or at '/', '>' or '=', which
        // are pushed back for the caller.
        reader.back();
        buffer.setLength(0);
        while (reader.hasNext()) {
          char g = reader.next();
          if (Character.isWhitespace(g)) {
            break;
          }
          else if (g == '/' || g == '>' || g == '=') {
            reader.back();
            break;
          }
          else {
            buffer.append(g);
          }
        }
        return buffer.toString();
      }
    }
    // The empty result only means the input ended; the attribute loop uses it as its stop signal.
    return "";
  }

  /**
   * Captures the first value after an optional quote, up to a quote, semicolon or space.
   */
  public static Regex leadingCharsetPattern = new Regex(
      "^['\"]?([^'\"; ]*)",
      66);

  public static Regex charsetParamPattern = new Regex(
      "charset=([^'\"; ]*)",
      66);

  /**
   * sniff's switches use these positions as case numbers, so adding or reordering entries changes
   * which branch a tag takes.
   */
  public static final Key startTagNames =
      new Key("?xml",
          "!doctype",
          "html",
          "head",
          "title",
          "meta",
          "/head",
          "body",
          "script",
          "!--",
          "style", "",
          "table",
          "tr",
          "td",
          "h1",
          "h2",
          "h3",
          "h4",
          "h5",
          "h6",
          "div",
          "p",
          "img",
          "ol",
          "ul");

}
