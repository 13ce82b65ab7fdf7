/*
 * Maps run-property child elements and their attributes to numbered properties on a DocProperties
 * set. parseProperties walks the children of an rPr element and hands each to parseProperty.
 * parseProperty picks a case by the element name's position in elementNames; some cases read a
 * single on/off, integer or val attribute, and others loop over attributes and look each attribute
 * name up in the same list. Unknown attributes are reported with a warning, not an error.
 * Unrecognised elements are skipped, except inside math, where math run properties are tried
 * first.
 */
package app.document;

import app.render.Key;
import app.render.LanguageCodes;
import app.render.StringUtil;

/**
 * Reads WordprocessingML run properties (rPr) into a {@link DocProperties} set.
 */
public final class TextPropertyParser extends RunContentHandler {

   /**
    * Element names and attribute names share this one table, and every case number in the switches
    * is a position in it: "rStyle" is 0, "b" is 3, "color" is 19 and "val" is 60, so inserting or
    * reordering a name shifts every case after it.
    */
   public static final Key elementNames = new Key(
      "rStyle", "rFonts", "font",
      "b", "b-cs", "i", "i-cs", "caps", "smallCaps", "strike", "dstrike",
      "outline", "shadow", "emboss", "imprint",
      "noProof", "vanish", "snapToGrid", "webHidden",
      "color", "spacing", "w", "kern", "position", "sz", "sz-cs", "highlight",
      "u", "effect", "bdr", "shd", "fitText", "vertAlign", "rtl", "cs", "em",
      "hyphen", "lang", "asianLayout", "specVanish",
      "sym", "annotation", "gridSpan",
      "r", "br", "lit", "nor", "scr", "sty",
      "brk", "aln",
      "id", "vert", "vert-compress", "combine",
      "combine-brackets", "ascii", "h-ansi", "fareast", "hint",
      "val", "rule", "bidi"
   );


   @Override
   public final void parseProperties(ReaderContext container, DocProperties ap) {
      XmlReader2 reader = container.getReader();
      // When formatting is skipped, the whole rPr element is passed over and no property is set.
      if (container.loadOptions.skipFormatting()) {
         reader.skip();
      } else {
         // Each child element of rPr is dispatched to parseProperty with numbering false.
         while (reader.readChild("rPr", 0)) {
            this.parseProperty(container, ap, false);
         }
      }
   }

   @Override
   public final void parseTextEffects(XmlReader2 reader, DocProperties ap) {
      while (reader.nextAttribute()) {
         String s = reader.getValue();
         switch (elementNames.indexOf(reader.getLocalName())) {
            case 34:
               Symbols.applyFont(ap, 270, s, false);
               break;
            case 56:
               Symbols.applyFont(ap, 230, s, false);
               break;
            case 57:
               Symbols.applyFont(ap, 240, s, false);
               break;
            case 58:
               Symbols.applyFont(ap, 235, s, false);
               break;
            case 59:
               ap.setProperty(400, StyleMapper.parseAlignmentCode(s));
               break;
            default:
               // An unknown attribute name only raises a warning, and the loop goes on to the
               // remaining attributes.
               reader.warn(65536, 13, reader.getLocalName());
         }
      }
   }

   @Override
   public final void parseProperty(ReaderContext container, DocProperties ap, boolean numbering) {
      XmlReader2 reader = container.getReader();
      // Dispatch on the element's position in elementNames; a name missing from the list lands in
      // the default branch.
      switch (elementNames.indexOf(reader.getLocalName())) {
         case 0:
            ap.setProperty(50, container.getStyleIndex(reader.getAttribute("val", null), 10));
            return;

         case 1:
            // rFonts carries its data in attributes, so it uses the same attribute loop as the
            // text effects.
            this.parseTextEffects(reader, ap);
            return;

         // font returns without reading anything.
         case 2:
            return;

         // From b through webHidden each element is a single on/off value stored under its own
         // number; the cs forms b-cs and i-cs get numbers separate from b and i.
         case 3:
            ap.setProperty(60, reader.readOnOff());
            return;

         case 4:
            ap.setProperty(250, reader.readOnOff());
            return;

         case 5:
            ap.setProperty(70, reader.readOnOff());
            return;

         case 6:
            ap.setProperty(260, reader.readOnOff());
            return;

         case 7:
            ap.setProperty(120, reader.readOnOff());
            return;

         case 8:
            ap.setProperty(110, reader.readOnOff());
            return;

         case 9:
            ap.setProperty(80, reader.readOnOff());
            return;

         case 10:
            ap.setProperty(300, reader.readOnOff());
            return;

         case 11:
            ap.setProperty(90, reader.readOnOff());
            return;

         case 12:
            ap.setProperty(100, reader.readOnOff());
            return;

         case 13:
            ap.setProperty(170, reader.readOnOff());
            return;

         case 14:
            ap.setProperty(180, reader.readOnOff());
            return;

         case 15:
            ap.setProperty(440, reader.readOnOff());
            return;

         case 16:
            ap.setProperty(130, reader.readOnOff());
            return;

         case 17:
            ap.setProperty(330, reader.readOnOff());
            return;

         case 18:
            ap.setProperty(132, reader.readOnOff());
            return;

         // A color element without a val attribute leaves the property unset and stores no
         // default.
         case 19: {
            String s = reader.getAttribute("val", null);
            if (s != null) {
               ap.setProperty(160, Symbols.parseColor(s));
               return;
            } else {
               return;
            }
         }
         // spacing, w, kern, position, sz and sz-cs are read as integers, each into its own
         // property.
         case 20:
            ap.setProperty(150, reader.readInt());
            return;

         case 21:
            ap.setProperty(290, reader.readInt());
            return;

         case 22:
            ap.setProperty(220, reader.readInt());
            return;

         case 23:
            ap.setProperty(200, reader.readInt());
            return;

         case 24:
            ap.setProperty(190, reader.readInt());
            return;

         case 25:
            ap.setProperty(350, reader.readInt());
            return;

         case 26:
            // The val attribute, null when absent, goes straight to StyleMapper.parseColor.
            ap.setProperty(20, StyleMapper.parseColor(reader.getAttribute("val", null)));
            return;

         // u keeps its settings in attributes: color sets the underline color property and val the
         // line style, both found through the same name table.
         case 27:
            while (reader.nextAttribute()) {
               switch (elementNames.indexOf(reader.getLocalName())) {
                  case 19: {
                     String s = reader.getValue();
                     ap.setProperty(450, Symbols.parseColor(s));
                     break;
                  }
                  case 60:
                     ap.setProperty(140, StyleMapper.parseBorderStyle(reader.getValue()));
                     break;

                  default:
                     reader.warn(65536, 13, reader.getLocalName());
                     break;
               }
            }

            return;

         case 28:
            ap.setProperty(310, StyleMapper.parseLineCode(reader.getAttribute("val", null)));
            return;

         case 29:
            // bdr and shd use the reader's own border and shading readers.
            ap.setProperty(360, reader.readBorder());
            return;

         case 30:
            ap.setProperty(370, reader.readShading());
            return;

         case 31:
            // fitText reads its id attribute (0 when absent) before the integer value, and both go
            // into one FitTextInfo.
            int id = reader.getIntAttribute("id", 0);
            int depth = reader.readInt();
            ap.setProperty(880, new FitTextInfo(depth, id));
            return;

         case 32:
            ap.setProperty(210, StyleMapper.lookupIndex(reader.getAttribute("val", null)));
            return;

         case 33:
            // rtl, cs and, further down, specVanish are plain on/off values.
            ap.setProperty(265, reader.readOnOff());
            return;

         case 34:
            ap.setProperty(268, reader.readOnOff());
            return;

         case 35:
            ap.setProperty(770, StyleMapper.parseAlignCode(reader.getAttribute("val", null)));
            return;

         case 36:
            // hyphen: val stores its first character only when the value is non-empty; rule
            // becomes kind 1 to 6 when its position in StyleMapper.NAMES is 91 to 96, so position
            // 93 gives 3, and any other value gives 0.
            while (reader.nextAttribute()) {
               switch (elementNames.indexOf(reader.getLocalName())) {
                  case 60: {
                     String character = reader.getValue();
                     if (StringUtil.isNotEmpty(character)) {
                        ap.setProperty(470, reader.getValue().charAt(0));
                     }
                     break;
                  }
                  case 61: {
                     String rule = reader.getValue();
                     int kind;
                     switch (StyleMapper.NAMES.indexOf(rule)) {
                        case 91:
                           kind = 1;
                           break;
                        case 92:
                           kind = 2;
                           break;
                        case 93:
                           kind = 3;
                           break;
                        case 94:
                           kind = 4;
                           break;
                        case 95:
                           kind = 5;
                           break;
                        case 96:
                           kind = 6;
                           break;
                        default:
                           kind = 0;
                     }
                     // The kind is stored even when it is 0 for an unrecognised rule.
                     ap.setProperty(460, Integer.valueOf(kind));
                     break;
                  }
                  default:
                     reader.warn(65536, 13, reader.getLocalName());
                     break;
               }
            }

            return;

         case 37: {
            boolean found = false;

            // lang: fareast, val and bidi each parse a language code into separate properties.
            while (reader.nextAttribute()) {
               switch (elementNames.indexOf(reader.getLocalName())) {
                  case 58:
                     ap.setProperty(390, LanguageCodes.parse(reader.getValue(), false));
                     found = true;
                     break;

                  case 60:
                     ap.setProperty(380, LanguageCodes.parse(reader.getValue(), false));
                     found = true;
                     break;

                  case 62:
                     ap.setProperty(340, LanguageCodes.parse(reader.getValue(), false));
                     found = true;
                     break;

                  default:
                     reader.warn(65536, 13, reader.getLocalName());
               }
            }

            // A lang element with none of those three attributes still stores 0 under the val
            // property.
            if (!found) {
               ap.setProperty(380, 0);
            }

            return;
         }

         case 38: {
            // asianLayout gathers id, vert, vert-compress, combine and combine-brackets into one
            // HashKey, which is stored even when none of them is present.
            HashKey hashKey = new HashKey();

            while (reader.nextAttribute()) {
               switch (elementNames.indexOf(reader.getLocalName())) {
                  case 51:
                     hashKey.level = reader.readInt();
                     break;
                  case 52:
                     hashKey.primary = reader.readOnOff();
                     break;
                  case 53:
                     hashKey.tertiary = reader.readOnOff();
                     break;
                  case 54:
                     hashKey.secondary = reader.readOnOff();
                     break;
                  case 55:
                     hashKey.seed = StyleMapper.parseFrameCode(reader.getValue());
                     break;
                  default:
                     reader.warn(65536, 13, reader.getLocalName());
               }
            }

            ap.setProperty(780, hashKey);
            return;
         }

         case 39:
            ap.setProperty(10, reader.readOnOff());
            return;

         case 40:
            // sym is skipped as a whole.
            reader.skip();
            return;

         case 41: {
            // annotation needs a registered field factory; without one, throw null raises a
            // NullPointerException.
            AnnotationConverter converter = ReaderFactory.fieldFactory;
            if (converter == null) {
               throw null;
            }

            XmlReader2 reader1 = container.getReader();
            AnnotationReader node = new AnnotationReader(reader1);
            // An annotation whose reader reports no id sets nothing.
            if (!node.hasId()) {
               return;
            }

            // Two tag positions build revision runs (kinds 0 and 1) stored under separate
            // properties, and one walks nested annotation and content elements, reading only
            // matching content through the converter's style reader; any other type is skipped.
            switch (AnnotationConverter.ANNOTATION_TAGS.indexOf(node.annotationType)) {
               case 4: {
                  SizedTextRun insertion = AnnotationConverter.createRevision(node, 0);
                  ap.setProperty(14, (Object) insertion);
                  return;
               }

               case 5: {
                  SizedTextRun deletion = AnnotationConverter.createRevision(node, 1);
                  ap.setProperty(12, (Object) deletion);
                  return;
               }

               case 7:
                  // Children at any other tag position are skipped whole while the matching ones
                  // are read.
                  while (reader1.readChild("annotation", 0)) {
                     if (AnnotationConverter.ANNOTATION_TAGS.indexOf(reader1.getLocalName()) != 8) {
                        reader1.skip();
                     } else {
                        while (reader1.readChild("content", 0)) {
                           if (AnnotationConverter.ANNOTATION_TAGS.indexOf(reader1.getLocalName()) != 11) {
                              reader1.skip();
                           } else {
                              converter.styles.read(container, ap, node);
                           }
                        }
                     }
                  }

                  return;
            }

            reader1.skip();
            return;
         }

         case 42: {
            // gridSpan is not stored on ap: the integer is read and written to the cell's
            // attributes only when the parent found under 7 is a CellNode, and is not read
            // otherwise.
            Object parent = container.parents.find(7);
            CellNode cell = parent instanceof CellNode ? (CellNode) parent : null;
            if (cell != null) {
               PropertyList cellProperties = cell.attributes;
               int val = reader.readInt();
               cellProperties.setProperty(3900, val);
            }

            return;
         }

         case 43:
            // r reads a whole nested run through the text factory, passing null.
            ReaderFactory.textFactory.readRun(container, null);
            return;

         case 44: {
            // br is turned into text by RunBreakReader, which also receives ap, and the text is
            // appended to the reader's text buffer.
            String breakText = RunBreakReader.readText(reader, ap);
            reader.textBuffer.append(breakText);
            return;
         }

         default:
            // Names without a case above are tried as math run properties only inside math: lit,
            // nor, scr, sty, brk and aln.
            if (container.isInMath()) {
               XmlReader2 mathReader = container.getReader();
               switch (elementNames.indexOf(mathReader.getLocalName())) {
                  case 45: {
                     boolean literal = mathReader.readOnOff();
                     // lit and aln pass their value as both value and flag, while brk always
                     // passes true as the flag.
                     ap.setWithFlag(700, literal, literal);
                     return;
                  }

                  case 46: {
                     ap.setNormalText(mathReader.readOnOff());
                     return;
                  }

                  case 47: {
                     String script = mathReader.getAttribute("val", null);
                     // scr and sty parse their val through the SCRIPTS and STYLES tables.
                     ap.setScript(MathValues.SCRIPTS.parse(script, ((short) 0)));
                     return;
                  }

                  case 48: {
                     String style = mathReader.getAttribute("val", null);
                     ap.setStyle(MathValues.STYLES.parse(style, 2));
                     return;
                  }

                  case 49: {
                     boolean lineBreak = MathPropertyReader.readBreak(mathReader);
                     ap.setWithFlag(740, lineBreak, true);
                     return;
                  }

                  case 50: {
                     boolean align = mathReader.readOnOff();
                     ap.setWithFlag(750, align, align);
                     return;
                  }
               }
            }

            // Anything not handled, including math names met outside math, is skipped whole.
            reader.skip();
      }
   }

}
