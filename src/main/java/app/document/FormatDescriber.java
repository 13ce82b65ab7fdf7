/*
 * Turns a record's formatting property map into a readable, comma-separated summary of its style,
 * character, paragraph and frame formatting. describeParagraph walks the map in a fixed order and
 * builds each group in its own StringBuilder. It joins the non-empty groups with appendSeparated,
 * which is where every separator is added. Helpers convert twips into the document's chosen unit
 * or into centimeters, name borders, shading patterns and colors, and add on/off flags. Colors are
 * named from a theme key first, then from a static table of RGB values, and otherwise from their
 * RGB components.
 */
package app.document;

import app.render.Color2;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.HashMap;

public final class FormatDescriber {
   /**
    * Maps specific RGB colors to display names. describeColor looks a color up here by value
    * through GraphicsUtils.keyForValue, so a color absent from this table prints as a custom RGB
    * triple.
    */
   public static HashMap<Color2, String> colorNames = new HashMap<Color2, String>();
   /**
    * Theme color keys in a fixed order. describeColor turns the position of a key in this list
    * into the matching label, so reordering the list changes every printed theme color name.
    */
   public static final Key themeColorKeys;

   static {
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(192, 0, 0), "Dark Red");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(255, 255, 0), "Yellow");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(255, 0, 0), "Red");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(0, 176, 80), "Green");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(146, 208, 80), "Light Green");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(112, 48, 160), "Purple");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(0, 32, 96), "Dark Blue");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(0, 112, 192), "Blue");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(255, 192, 0), "Orange");
      MathUtil.put(FormatDescriber.colorNames, Color2.fromRgb(0, 0, 0), "Black");
      themeColorKeys = new Key("accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "text1", "text2", "background1", "background2");
   }

   /**
    * Adds text to a comma-separated list. Text that StringUtil.isNotEmpty rejects adds nothing.
    * The ", " separator is written only when the builder already holds something, so the first
    * item has no leading separator. Example: an empty builder given "Bold" and then "Italic" ends
    * as "Bold, Italic".
    */
   public static void appendSeparated(StringBuilder builder, String text) {
      if (!StringUtil.isNotEmpty(text)) {
         return;
      } else {
         if (builder.length() > 0) {
            builder.append(", ");
         }

         if (text != null) {
            builder.append(text);
         }

      }
   }

   /**
    * Compares two borders field by field: style, width (through MathUtils.isEqual rather than ==),
    * color, spacing, shadow, and the theme color, tint and shade. A null second border gives
    * false. The first border is dereferenced at once, so it must not be null.
    */
   public static boolean bordersEqual(Border first, Border second) {
      if (second == null) {
         return false;
      } else if (first.getStyle() != second.getStyle()) {
         return false;
      } else if (!MathUtils.isEqual(first.getWidth(), second.getWidth())) {
         return false;
      } else if (!first.getColor().equals(second.getColor())) {
         return false;
      } else if (first.getSpace() != second.getSpace()) {
         return false;
      } else if (first.hasShadow() != second.hasShadow()) {
         return false;
      } else if (!StringUtils.objectsEqual(first.themeColor, second.themeColor)) {
         return false;
      } else if (!StringUtils.objectsEqual(first.themeTint, second.themeTint)) {
         return false;
      } else {
         return StringUtils.objectsEqual(first.themeShade, second.themeShade);
      }
   }

   /**
    * Formats a border as "label: (shadow and style, color, width pt Line width)". A null border
    * gives "", which appendSeparated then drops. Style codes without a case below leave the style
    * name empty, so only the color and width describe them. Example: a shadowed style 6 border
    * with no theme color and RGB 255,0,0, labelled "Top", starts "Top: (Shadowed Dotted, Red, ".
    */
   public static String describeBorder(String label, Border border) {
      String styleName = "";
      if (border == null) {
         return "";
      } else {
         String shadow = border.hasShadow() ? "Shadowed " : "";
         switch(border.getStyle()) {
         case 1:
            styleName = "Single solid line";
            break;
         case 6:
            styleName = "Dotted";
            break;
         case 7:
            styleName = "Dashed (large gap)";
            break;
         case 9:
            styleName = "Dash dot dot";
            break;
         case 10:
            styleName = "Triple solid lines";
            break;
         case 21:
            styleName = "Double wavy";
            break;
         case 22:
            styleName = "Dashed (small gap)";
            break;
         case 23:
            styleName = "Dash dot (stroked)";
            break;
         default:
            break;
         }

         return StringUtils.format("{0}: ({1}{2}, {3}, {4} pt Line width)", new Object[]{label, shadow, styleName, describeColor(border.getColor(), border.themeColor), border.getWidth()});
      }
   }

   /**
    * Adds name when the flag is on and "Not name" when it is off; an absent property adds nothing.
    * The value must be a BooleanValue2, unlike appendOption, which expects a plain Boolean.
    */
   public static void appendFlag(StringBuilder builder, PropertyMap props, int key, String name) {
      Object value = props.getProperty(key);
      if (value != null) {
         String text = name;
         if (!((BooleanValue2)value).isOn()) {
            text = StringUtils.format("Not {0}", new Object[]{name});
         }

         appendSeparated(builder, text);
      }
   }

   /**
    * Converts twips to centimeters rounded to two places by going through millimeters (twips per
    * millimeter, then divided by 10). Example: 1440 twips is 25.4 mm, which gives 2.54.
    */
   public static double toCentimeters(int twips) {
      return FloatMath.round((double)twips / 56.69291338582678 / 10.0, 2);
   }

   // Converts a twips value into the given measurement unit (0 inch, 1 cm, 2 mm, 3 pt, 4 pica).
   public static String formatTwips(int unit, int twips) {
      // Each unit rounds differently: two places for inches and centimeters, one for millimeters
      // and picas, none for points. Example: 1440 twips prints as 1 inch, 2.54 cm, 25.4 mm, 72 pt
      // or 6 pi. Any other unit code gives an empty string.
      double value;
      switch(unit) {
      case 0:
         value = (double)twips / 1440.0;
         return StringUtils.format("{0}\"", new Object[]{FloatMath.round(value, 2)});
      case 1:
         value = (double)twips / 566.9291338582677;
         return StringUtils.format("{0} cm", new Object[]{FloatMath.round(value, 2)});
      case 2:
         value = (double)twips / 56.69291338582678;
         return StringUtils.format("{0} mm", new Object[]{FloatMath.round(value, 1)});
      case 3:
         value = (double)twips / 20.0;
         return StringUtils.format("{0} pt", new Object[]{FloatMath.round(value, 0)});
      case 4:
         value = (double)twips / 240.0;
         return StringUtils.format("{0} pi", new Object[]{FloatMath.round(value, 1)});
      default:
         return "";
      }
   }

   /**
    * Names a shading pattern code. Only the codes with their own return below have a name; every
    * other code, listed or not, falls through to an empty string.
    */
   public static String patternName(int pattern) {
      switch(pattern) {
      case 0:
         return "Clear";
      case 1:
         return "Solid (100%)";
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      default:
         return "";
      case 4:
         return "20%";
      case 14:
         return "Dk Horizontal";
      case 18:
         return "Dk Grid";
      case 24:
         return "Lt Grid";
      case 25:
         return "Lt Trellis";
      case 37:
         return "12.5%";
      case 51:
         return "62.5%";
      }
   }

   /**
    * Adds whenOn or whenOff depending on a Boolean property value, and adds nothing when the
    * property is absent. The cast to Boolean means any other value type throws ClassCastException.
    */
   public static void appendOption(StringBuilder builder, PropertyMap props, int key, String whenOn, String whenOff) {
      Object value = props.getProperty(key);
      if (value != null) {
         String text;
         if (!(Boolean)value) {
            text = whenOff;
         } else {
            text = whenOn;
         }

         appendSeparated(builder, text);
      }
   }

   /**
    * Describes a color for display. A non-null theme color key takes precedence, and color is then
    * ignored; otherwise color must be a Color2. An empty Color2 prints "Auto", a color found in
    * colorNames prints its name, and any other color prints its components. Example: RGB 192,0,0
    * gives "Dark Red", while 10,20,30 gives "Custom Color(RGB(10,20,30))".
    */
   public static String describeColor(Object color, Object themeColor) {
      if (themeColor == null) {
         Color2 rgb = (Color2)color;
         if (rgb.isEmpty()) {
            return "Auto";
         } else {
            String name = GraphicsUtils.keyForValue(colorNames, rgb);
            return StringUtil.isNotEmpty(name) ? name : StringUtils.format("Custom Color(RGB({0},{1},{2}))", new Object[]{rgb.getRed(), rgb.getGreen(), rgb.getBlue()});
         }
      } else {
         // Key positions 0 to 9 pick a label. Any other index, including the one returned for a
         // key that is not in themeColorKeys, gives an empty string.
         switch(themeColorKeys.indexOf((String)themeColor)) {
         case 0:
            return "Accent 1";
         case 1:
            return "Accent 2";
         case 2:
            return "Accent 3";
         case 3:
            return "Accent 4";
         case 4:
            return "Accent 5";
         case 5:
            return "Accent 6";
         case 6:
            return "Text 1";
         case 7:
            return "Text 2";
         case 8:
            return "Background 1";
         case 9:
            return "Background 2";
         default:
            return "";
         }
      }
   }

   /**
    * Builds the summary for a record's revision properties in four groups, each added through
    * appendSeparated: style name, character formatting, paragraph formatting, then frame geometry.
    * Only keys present in the map contribute, so an empty map gives an empty string. Most values
    * are read with an unchecked cast, so each key must hold the type used here.
    */
   public static String describeParagraph(AuthoredRecord record, Document2 document) {
      StringBuilder result = new StringBuilder();
      PropertyMap props = record.revision;
      // Key 1000 holds a style id, which is looked up in the document's styles; only that style's
      // name is printed.
      if (props.hasProperty(1000)) {
         appendSeparated(result, document.styles.getById((Integer)props.getProperty(1000), false).styleName);
      }

      // characterText gathers the character-level entries. fontText is a scratch builder that
      // holds one font description at a time and is wrapped as "Font: ..." before it is added.
      StringBuilder characterText = new StringBuilder();
      StringBuilder fontText = new StringBuilder();
      if (props.hasProperty(230)) {
         FontName fontName = (FontName)props.getProperty(230);
         // resolveName turns the FontName into a printable name using the document properties. A
         // theme font is then wrapped in a Body or Headings label.
         String resolved = FontName.resolveName(fontName, document.getProperties());
         String fontLabel;
         if (fontName.isThemeFont()) {
            String format = "+Body ({0})";
            // Keeps bits 16 to 23 of the theme kind. Only when those bits equal exactly 1 does the
            // label switch to Headings; every other value stays Body.
            if ((fontName.getThemeKind() & 16711680) == 65536) {
               format = "+Headings ({0})";
            }

            fontLabel = StringUtils.format(format, new Object[]{resolved});
         } else {
            fontLabel = resolved;
         }

         // When key 270 is also present, the font label gets a "(Default)" prefix. The same key is
         // read again below as the complex script font.
         if (props.hasProperty(270)) {
            fontLabel = StringUtils.format("(Default) {0}", new Object[]{fontLabel});
         }

         appendSeparated(fontText, fontLabel);
      }

      if (props.hasProperty(190)) {
         // The stored size is halved with integer division, so 22 prints as 11 pt and an odd value
         // such as 23 also prints as 11 pt.
         appendSeparated(fontText, StringUtils.format("{0} pt", new Object[]{(Integer)props.getProperty(190) / 2}));
      }

      appendFlag(fontText, props, 60, "Bold");
      appendFlag(fontText, props, 70, "Italic");
      // The Font entry is added only if the name, size, bold or italic step produced text.
      if (fontText.length() > 0) {
         appendSeparated(characterText, StringUtils.format("Font: {0}", new Object[]{fontText}));
      }

      if (props.hasProperty(140)) {
         String underline;
         // Underline codes without a named case, including 2, 5 and 8, give an empty string, which
         // appendSeparated skips.
         switch((Integer)props.getProperty(140)) {
         case 1:
            underline = "Underline";
            break;
         case 2:
         case 5:
         case 8:
         default:
            underline = "";
            break;
         case 3:
            underline = "Double underline";
            break;
         case 4:
            underline = "Dotted underline";
            break;
         case 6:
            underline = "Thick underline";
            break;
         case 7:
            underline = "Dashed underline";
            break;
         case 9:
            underline = "Dot-dash underline";
            break;
         case 10:
            underline = "Dot-dot-dash underline";
            break;
         case 11:
            underline = "Wave underline";
            break;
         case 43:
            underline = "Wave double underline";
         }

         appendSeparated(characterText, underline);
      }

      if (props.hasProperty(450)) {
         // Underline color and font color each pair an RGB key with a theme key (450 with 521, 160
         // with 500). When the theme key is set, it decides the printed name.
         appendSeparated(characterText, StringUtils.format("Underline color: {0}", new Object[]{describeColor(props.getProperty(450), props.getProperty(521))}));
      }

      if (props.hasProperty(160)) {
         appendSeparated(characterText, StringUtils.format("Font color: {0}", new Object[]{describeColor(props.getProperty(160), props.getProperty(500))}));
      }

      // Clears fontText so the complex script description starts empty instead of repeating the
      // parts of the first font.
      fontText.setLength(0);
      if (props.hasProperty(270)) {
         FontName complexFont = (FontName)props.getProperty(270);
         String resolved = FontName.resolveName(complexFont, document.getProperties());
         String fontLabel;
         if (complexFont.isThemeFont()) {
            String format = "+Body ({0})";
            if ((complexFont.getThemeKind() & 16711680) == 65536) {
               format = "+Headings ({0})";
            }

            fontLabel = StringUtils.format(format, new Object[]{resolved});
         } else {
            fontLabel = resolved;
         }

         appendSeparated(fontText, fontLabel);
      }

      if (props.hasProperty(350)) {
         appendSeparated(fontText, StringUtils.format("{0} pt", new Object[]{(Integer)props.getProperty(350) / 2}));
      }

      appendFlag(fontText, props, 250, "Bold");
      appendFlag(fontText, props, 260, "Italic");
      if (fontText.length() > 0) {
         appendSeparated(characterText, StringUtils.format("Complex Script Font: {0}", new Object[]{fontText}));
      }

      appendFlag(characterText, props, 80, "Strikethrough");
      appendFlag(characterText, props, 300, "Double strikethrough");
      if (props.hasProperty(210)) {
         String position;
         // Positions 0, 1 and 2 map to Baseline, Superscript and Subscript; any other value adds
         // nothing.
         switch((Integer)props.getProperty(210)) {
         case 0:
            position = "Baseline";
            break;
         case 1:
            position = "Superscript";
            break;
         case 2:
            position = "Subscript";
            break;
         default:
            position = "";
         }

         appendSeparated(characterText, position);
      }

      appendFlag(characterText, props, 110, "Small caps");
      if (props.hasProperty(290)) {
         appendSeparated(characterText, StringUtils.format("Character scale: {0}%", new Object[]{(Integer)props.getProperty(290)}));
      }

      if (props.hasProperty(150)) {
         // Integer division by 20 turns twips into whole points, so 30 prints as 1 pt and any
         // value from -19 to 19 prints as 0 pt.
         appendSeparated(characterText, StringUtils.format("Expanded by {0} pt", new Object[]{(Integer)props.getProperty(150) / 20}));
      }

      if (props.hasProperty(200)) {
         // Raised and Kern values are halved with integer division, in the same way as the font
         // size.
         appendSeparated(characterText, StringUtils.format("Raised by {0} pt", new Object[]{(Integer)props.getProperty(200) / 2}));
      }

      if (props.hasProperty(220)) {
         appendSeparated(characterText, StringUtils.format("Kern at {0} pt", new Object[]{(Integer)props.getProperty(220) / 2}));
      }

      if (props.hasProperty(360)) {
         appendSeparated(characterText, StringUtils.format("Border: {0}", new Object[]{describeBorder("", (Border)props.getProperty(360))}));
      }

      if (props.hasProperty(20)) {
         // Highlight and the text effects below are reported only by the presence of their key;
         // the stored value is not examined.
         appendSeparated(characterText, "Highlight");
      }

      // Effects are collected separately and added as one "Text ..." entry, such as "Text Outline,
      // Glow".
      StringBuilder effects = new StringBuilder();
      if (props.hasProperty(825)) {
         appendSeparated(effects, "Outline");
      }

      if (props.hasProperty(810)) {
         appendSeparated(effects, "Glow");
      }

      if (props.hasProperty(820)) {
         appendSeparated(effects, "Reflection");
      }

      if (props.hasProperty(830)) {
         appendSeparated(effects, "Fill");
      }

      if (props.hasProperty(840)) {
         appendSeparated(effects, "Bevel");
      }

      if (effects.length() > 0) {
         appendSeparated(characterText, StringUtils.format("Text {0}", new Object[]{effects}));
      }

      // The whole character group is added as one item. The final string therefore uses the same
      // comma separator inside groups and between them.
      appendSeparated(result, characterText.toString());
      // The document's measurement unit drives formatTwips for indents and tab stops. First-line
      // indents, tab-after values and frame values are always printed in centimeters instead.
      int unit = document.getSettings().viewOptions.units.measurementUnit;
      StringBuilder paragraphText = new StringBuilder();
      if (props.hasProperty(1020)) {
         String alignment;
         switch((Integer)props.getProperty(1020)) {
         case 0:
            alignment = "Left";
            break;
         case 1:
            alignment = "Centered";
            break;
         case 2:
            alignment = "Right";
            break;
         default:
            // Alignment codes other than 0 to 2 print "?" instead of being skipped.
            alignment = "?";
         }

         appendSeparated(paragraphText, alignment);
      }

      StringBuilder indentText = new StringBuilder();
      if (props.hasProperty(1160)) {
         // The left indent shown adds the first-line value from getInheritedValue(1170). Example:
         // a left indent of 1440 and a first line of -360 give 1080 twips, which prints as 0.75
         // inch when the unit is inches.
         int left = (Integer)props.getProperty(1160) + (Integer)props.getInheritedValue(1170);
         appendSeparated(indentText, StringUtils.format("Left: {0}", new Object[]{formatTwips(unit, left)}));
      }

      if (props.hasProperty(1150)) {
         appendSeparated(indentText, StringUtils.format("Right: {0}", new Object[]{formatTwips(unit, (Integer)props.getProperty(1150))}));
      }

      if (props.hasProperty(1170)) {
         int firstLine = (Integer)props.getProperty(1170);
         // A zero first-line indent is left out. The sign chooses First Line or Hanging, and the
         // absolute value is printed in centimeters. Example: -567 twips prints as Hanging,
         // rounding to 1 cm.
         if (firstLine != 0) {
            String kind = "First Line";
            if (firstLine < 0) {
               kind = "Hanging";
            }

            appendSeparated(indentText, StringUtils.format("{0}: {1} cm", new Object[]{kind, toCentimeters(Math.abs(firstLine))}));
         }
      }

      String indents = indentText.toString();
      if (StringUtil.isNotEmpty(indents)) {
         appendSeparated(paragraphText, StringUtils.format("Indent: {0}", new Object[]{indents}));
      }

      if (props.hasProperty(1120)) {
         // A list id of 0 keeps the default "No bullets or numbering" text. Any other id rebuilds
         // the text from the list level's own style.
         String numbering = "No bullets or numbering";
         int listId = (Integer)props.getProperty(1120);
         // The level is stored zero-based and printed one higher, so a stored 0 prints as "Level:
         // 1".
         int level = (Integer)props.getInheritedValue(1110);
         if (listId != 0) {
            Style levelStyle = document.lists.getById(listId).getFontSpec(level);
            int levelUnit = document.getSettings().viewOptions.units.measurementUnit;
            int indentAt = (Integer)levelStyle.getAttributes().getInheritedValue(1160);
            // "Aligned at" is the level's first-line value plus its left indent. Example: an
            // indent of 720 and a first line of -360 give 360 twips.
            int alignedAt = (Integer)levelStyle.getAttributes().getInheritedValue(1170) + indentAt;
            StringBuilder numberingText = new StringBuilder();
            String part = StringUtils.format("Numbered + Level: {0} + ", new Object[]{level + 1});
            if (part != null) {
               numberingText.append(part);
            }

            String formatName = "";
            // Only level kinds 0, 1 and 23 have a printed name. For any other kind the Numbering
            // Style field is still written, but its value is empty.
            switch(levelStyle.getKind()) {
            case 0:
               formatName = "1, 2, 3, ...";
               break;
            case 1:
               formatName = "I, II, III, ...";
               break;
            case 23:
               formatName = "Bullet";
            }

            part = StringUtils.format("Numbering Style: {0} + ", new Object[]{formatName});
            if (part != null) {
               numberingText.append(part);
            }

            part = StringUtils.format("Aligned at: {0} + ", new Object[]{formatTwips(levelUnit, alignedAt)});
            if (part != null) {
               numberingText.append(part);
            }

            // "Tab after" is shown only when the level has exactly one tab stop, and that stop's
            // position is printed in centimeters.
            if (levelStyle.getProperties().getTabStops() != null && levelStyle.getProperties().getTabStops().stops.size == 1) {
               part = StringUtils.format("Tab after: {0} cm + ", new Object[]{toCentimeters(levelStyle.getProperties().getTabStops().get(0).position)});
               if (part != null) {
                  numberingText.append(part);
               }
            }

            // "Indent at" is read through getProperties().getOrDefault, unlike the attribute
            // lookups above. As the last part, it has no trailing " + ".
            part = StringUtils.format("Indent at: {0}", new Object[]{formatTwips(levelUnit, (Integer)levelStyle.getProperties().getOrDefault(1160))});
            if (part != null) {
               numberingText.append(part);
            }

            numbering = numberingText.toString();
         }

         appendSeparated(paragraphText, numbering);
      }

      StringBuilder detailText = new StringBuilder();
      if (props.hasProperty(1140)) {
         TabList2 tabs = (TabList2)props.getProperty(1140);

         // Each tab stop becomes one comma-separated entry. Cleared stops print as "Not at"
         // followed by the position; the others print their position and alignment.
         for(int i = 0; i < tabs.stops.size; ++i) {
            BorderSpec2 tab = tabs.get(i);
            String tabText;
            if (tab.isCleared()) {
               tabText = StringUtils.format("Not at {0}", new Object[]{formatTwips(unit, tab.position)});
            } else {
               String tabAlignment = "Left";
               // Alignment 2 is Right and 6 is List; every other code prints as Left.
               switch(tab.alignment) {
               case 2:
                  tabAlignment = "Right";
                  break;
               case 6:
                  tabAlignment = "List";
               }

               tabText = StringUtils.format("{0}, {1}", new Object[]{formatTwips(unit, tab.position), tabAlignment});
            }

            appendSeparated(detailText, tabText);
         }

         // The tab stops entry is added only when at least one stop produced text.
         if (detailText.length() > 0) {
            appendSeparated(paragraphText, StringUtils.format("Tab stops: {0}", new Object[]{detailText}));
         }
      }

      // detailText is reused, so it is cleared here to keep the tab text, already added, out of
      // the spacing entry.
      detailText.setLength(0);
      if (props.hasProperty(1200)) {
         // Spacing before and after is divided by 20 with integer division, so 240 prints as 12 pt
         // and 250 also prints as 12 pt.
         appendSeparated(detailText, StringUtils.format("Before: {0} pt", new Object[]{(Integer)props.getProperty(1200) / 20}));
      }

      if (props.hasProperty(1220)) {
         appendSeparated(detailText, StringUtils.format("After: {0} pt", new Object[]{(Integer)props.getProperty(1220) / 20}));
      }

      if (detailText.length() > 0) {
         appendSeparated(paragraphText, StringUtils.format("Space {0}", new Object[]{detailText}));
      }

      if (props.hasProperty(1650)) {
         LineSpacing spacing = (LineSpacing)props.getProperty(1650);
         String spacingText;
         // Rule 2 counts value in 240ths of a line: 240 is Single, 480 is Double and 360 prints as
         // 1.5 lines. Rule 1 prints Exactly and any other rule prints At least, both as value /
         // 20.0, so 300 gives 15.0 pt.
         if (spacing.rule != 2) {
            spacingText = StringUtils.format("{0} {1} pt", new Object[]{spacing.rule == 1 ? "Exactly" : "At least", spacing.value / 20.0});
         } else if (spacing.value == 240) {
            spacingText = "Single";
         } else if (spacing.value == 480) {
            spacingText = "Double";
         } else {
            spacingText = StringUtils.format("{0} lines", new Object[]{spacing.value / 240.0});
         }

         appendSeparated(paragraphText, StringUtils.format("Line spacing: {0}", new Object[]{spacingText}));
      }

      // Each option prints its on or off phrase only when its key is present, and the options
      // appear in this fixed order.
      appendOption(paragraphText, props, 1270, "Automatically adjust right indent when grid is defined", "Don't automatically adjust right indent when grid is defined");
      appendOption(paragraphText, props, 1022, "Don't add space between paragraphs of the same style", "Add space between paragraphs of the same style");
      appendOption(paragraphText, props, 1470, "Widow/orphan control", "No widow/orphan control");
      appendOption(paragraphText, props, 1060, "Page break before", "No page break before");
      appendOption(paragraphText, props, 1050, "Keep with next", "Don't keep with next");
      appendOption(paragraphText, props, 1040, "Keep lines together", "Don't keep lines together");
      appendOption(paragraphText, props, 1130, "Suppress line numbers", "Don't suppress line numbers");
      appendOption(paragraphText, props, 1410, "Don't hyphenate", "Hyphenate");
      appendOption(paragraphText, props, 1070, "Use Asian rules to control first and last character", "Don't use Asian rules to control first and last character");
      appendOption(paragraphText, props, 1080, "Don't allow text to wrap in the middle of a word", "Allow text to wrap in the middle of a word");
      appendOption(paragraphText, props, 1090, "Allow hanging punctuation", "Don't allow hanging punctuation");
      appendOption(paragraphText, props, 1240, "Adjust space between Latin and Asian text", "Don't adjust space between Latin and Asian text");
      appendOption(paragraphText, props, 1250, "Adjust space between Asian text and numbers", "Don't adjust space between Asian text and numbers");
      appendOption(paragraphText, props, 1260, "Snap to grid", "Don't snap to grid");
      appendOption(paragraphText, props, 1145, "Don't swap indents on facing pages", "Not Don't swap indents on facing pages");
      appendOption(paragraphText, props, 1100, "Compress initial punctuation", "Don't compress initial punctuation");
      // Cleared again so the spacing text does not reappear under Border.
      detailText.setLength(0);
      // The border entry is built when any one of the six border keys exists. The Between and Bar
      // borders always come before the sides.
      if (props.hasProperty(1360) || props.hasProperty(1380) || props.hasProperty(1350) || props.hasProperty(1400) || props.hasProperty(1390) || props.hasProperty(1370)) {
         StringBuilder borderText = new StringBuilder();
         Border between = (Border)props.getProperty(1390);
         Border bar = (Border)props.getProperty(1400);
         appendSeparated(borderText, describeBorder("Between", between));
         appendSeparated(borderText, describeBorder("Bar", bar));
         Border left = (Border)props.getProperty(1360);
         Border right = (Border)props.getProperty(1380);
         Border top = (Border)props.getProperty(1350);
         Border bottom = (Border)props.getProperty(1370);
         String sideText;
         // All four sides alike are described as one box.
         if (left != null && bordersEqual(left, right) && bordersEqual(left, top) && bordersEqual(left, bottom)) {
            sideText = describeBorder("Box", left);
         } else {
            // Otherwise the sides print in Top, Bottom, Left, Right order. A missing side gives an
            // empty string and is dropped.
            appendSeparated(borderText, describeBorder("Top", top));
            appendSeparated(borderText, describeBorder("Bottom", bottom));
            appendSeparated(borderText, describeBorder("Left", left));
            sideText = describeBorder("Right", right);
         }

         appendSeparated(borderText, sideText);
         appendSeparated(detailText, borderText.toString());
      }

      if (detailText.length() > 0) {
         appendSeparated(paragraphText, StringUtils.format("Border: {0}", new Object[]{detailText}));
      }

      if (props.hasProperty(1460)) {
         Shading shading = (Shading)props.getProperty(1460);
         StringBuilder shadingText = new StringBuilder();
         String patternText;
         // Solid pattern 1 prints only the foreground color and Clear pattern 0 only the
         // background color; any other pattern prints both.
         if (shading.getPattern() == 1) {
            patternText = StringUtils.format("Pattern: {0} ({1})", new Object[]{patternName(shading.getPattern()), describeColor(shading.getForeground(), shading.foreThemeColor)});
         } else if (shading.getPattern() == 0) {
            patternText = StringUtils.format("Pattern: {0} ({1})", new Object[]{patternName(shading.getPattern()), describeColor(shading.getBackground(), shading.backThemeColor)});
         } else {
            patternText = StringUtils.format("Pattern: {0} ({1} Foreground, {2} Background)", new Object[]{patternName(shading.getPattern()), describeColor(shading.getForeground(), shading.foreThemeColor), describeColor(shading.getBackground(), shading.backThemeColor)});
         }

         appendSeparated(shadingText, patternText);
         // The shading text joins the paragraph group directly, with "Pattern:" as its only
         // prefix.
         appendSeparated(paragraphText, shadingText.toString());
      }

      appendSeparated(result, paragraphText.toString());
      StringBuilder frameText = new StringBuilder();
      // Frame values print in centimeters whatever the document's unit is. Example: 2835 twips is
      // about 50 mm, which prints as about 5 cm.
      if (props.hasProperty(2280)) {
         appendSeparated(frameText, StringUtils.format("Left: {0} cm", new Object[]{toCentimeters((Integer)props.getProperty(2280))}));
      }

      if (props.hasProperty(2290)) {
         appendSeparated(frameText, StringUtils.format("Right: {0} cm", new Object[]{toCentimeters((Integer)props.getProperty(2290))}));
      }

      if (props.hasProperty(2300)) {
         appendSeparated(frameText, StringUtils.format("Top: {0} cm", new Object[]{toCentimeters((Integer)props.getProperty(2300))}));
      }

      if (props.hasProperty(2310)) {
         appendSeparated(frameText, StringUtils.format("Bottom: {0} cm", new Object[]{toCentimeters((Integer)props.getProperty(2310))}));
      }

      if (props.hasProperty(2260)) {
         appendSeparated(frameText, StringUtils.format("Width: {0} cm", new Object[]{toCentimeters((Integer)props.getProperty(2260))}));
      }

      if (props.hasProperty(2270)) {
         appendSeparated(frameText, StringUtils.format("Height: {0} cm", new Object[]{toCentimeters((Integer)props.getProperty(2270))}));
      }

      // The frame group comes last. If none of its keys are set, it is empty and adds no
      // separator.
      appendSeparated(result, frameText.toString());
      return result.toString();
   }
}
