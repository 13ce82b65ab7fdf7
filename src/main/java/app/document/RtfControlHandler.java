/*
 * Turns RTF character-formatting control words into writes on a DocProperties map. matchesPrimary
 * tries two keyword tables first, and matchesSecondary dispatches on the keyword's position in
 * controlWords. Properties go to a fixed PropertyHolder when one was given, and otherwise to the
 * group state on top of the context stack. A per-group BracketState, set by \loch, \hich, \dbch,
 * \ltrch, \rtlch and \fcs, decides which keys a later \f, \af, \fs, \b or language word fills.
 * Revision markers and a pending tab leader live in fields between calls, so the order of words in
 * the input changes the result.
 */
package app.document;

import app.render.CharsetUtil;
import app.render.FontUtil;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.NumberFormatter;
import app.render.StringUtils;

/**
 * The case labels in matchesSecondary line up with positions in controlWords; for example, 87 and
 * 88 are \f and \af, as the check on \af inside that case shows.
 */
public final class RtfControlHandler extends ConditionalRule {

   /**
    * Returns true when the keyword belongs to KeywordTable.primary or KeywordTable.secondary and
    * was applied. A primary hit stores a value under key 140, and a secondary hit sets the pattern
    * of the shared shading.
    */
   @Override
   public final boolean matchesPrimary(RtfToken ctrl) {
      String kw = ctrl.getKeyword();
      Object curLang = getWriter().getProperty(140);
      boolean obs = ctrl.getBoolValue();
      int lang = KeywordTable.primary.lookup(kw);
      // With a false token value, a primary entry other than 1 matches only if key 140 already
      // holds that same number. For example, lookup 3 with 140 holding 3 stores 0 and matches,
      // while 140 holding 5 makes it fall through to the secondary table.
      if (lang != Integer.MIN_VALUE && !obs) {
         if (lang != 1 && (curLang == null || ((Integer) curLang).intValue() != lang)) {
            lang = Integer.MIN_VALUE;
         } else {
            lang = 0;
         }
      }
      if (lang != Integer.MIN_VALUE) {
         getWriter().setProperty(140, lang);
         return true;
      }
      // The lookup result is reused as the shading pattern after a reset, so earlier shading
      // fields on key 370 are cleared first.
      if ((lang = KeywordTable.secondary.lookup(ctrl.getKeyword())) != Integer.MIN_VALUE) {
         Shading sh = createBreakSegment();
         sh.reset();
         sh.pattern = lang;
         return true;
      }
      return false;
   }

   /**
    * Without a holder, every property write goes to whatever group state is on top of the stack at
    * the time of the call.
    */
   public RtfControlHandler(RtfWriterContext ctx) {
      super(ctx);
   }

   /**
    * Binding a holder makes getWriter write into it and never into the stack top, while
    * getDocState still reads the stack.
    */
   public RtfControlHandler(RtfWriterContext ctx, PropertyHolder holder) {
      super(ctx);
      this.propertyHolder = holder;
   }

   public final DocProperties getWriter() {
      PropertyHolder h = this.propertyHolder;
      if (h == null) {
         h = context.stateStack.peek();
      }
      return h.getProperties();
   }

   /**
    * Handles \plain. It clears all properties, takes a fresh ascii font id, drops the complex
    * font, applies the context defaults, and sets both size keys 190 and 350 to 24. It also resets
    * the bracket state and the pending leader code to 3.
    */
   public final void resetState() {
      getWriter().clear();
      getDocState().asciiFont = context.styleContext.nextId();
      getDocState().complexFont = -1;
      context.defaultProps.applyDefaults(getDocState().snapshot());
      getWriter().setProperty(190, 24);
      getWriter().setProperty(350, 24);
      BracketState bs = getDocState().bracketState;
      bs.reset();
      this.stateCode = 3;
   }

   public final GroupState getDocState() {
      return context.stateStack.peek();
   }

   /**
    * Only \plain, \f and \af are handled before the isDefaultResult check, so they take effect
    * even when every other word is refused.
    */
   @Override
   public final boolean matchesSecondary(RtfToken tok) {
      switch (controlWords.lookup(tok.getKeyword())) {
         case 86:
            resetState();
            return true;
         case 87:
         case 88:
            {
               boolean isAf = "\\af".equals(tok.getKeyword());
               int fontId = tok.getIntValue();
               // Inside a list, the group's ascii and complex font ids stay unchanged, but the
               // font keys below are still written.
               if (!context.isInList()) {
                  if (isAf) {
                     getDocState().complexFont = fontId;
                  } else {
                     getDocState().asciiFont = fontId;
                  }
               }
               BracketState bs = getDocState().bracketState;
               // \loch, \hich and \dbch set a depth and clear fresh, so the first following \f or
               // \af uses that depth. A second font word then finds fresh set and falls back to
               // depth 0.
               if (bs.fresh) {
                  bs.depth = 0;
               }
               bs.fresh = true;
               String fontTag = context.resolveString(fontId);
               FontName fontName = context.resolveColor(fontId);
               // Once key 340 holds a value, the font's resource code no longer changes the page
               // height.
               if (!getWriter().hasProperty(340)) {
                  int printerCode = context.resourceMap.lookup(fontId);
                  if (CharsetUtil.isSupported(printerCode)) {
                     int code = printerCode == 177
                        ? 1037
                        : 1025;
                     int curCode = context.styleContext.fontCode;
                     // The current style font code replaces 1025 or 1037 only when it is set and
                     // shares the low byte with that code.
                     if (curCode != -1 && GraphicsUtils.haveSameLowByte(curCode, code)) {
                        code = context.styleContext.fontCode;
                     }
                     getWriter().setPageHeight(code);
                  }
               }
               BracketState bs2 = getDocState().bracketState;
               int bracketMode;
               // Depths 1, 2 and 3 pick keys 230, 240 and 235. Depth 0 with a complete bracket
               // state picks mode 4, and otherwise mode 0.
               switch (bs2.depth) {
                  case 1:
                     bracketMode = 1;
                     break;
                  case 2:
                     bracketMode = 2;
                     break;
                  case 3:
                     bracketMode = 3;
                     break;
                  default:
                     bracketMode = bs2.isComplete() ? 4 : 0;
               }
               switch (bracketMode) {
                  case 1:
                     getWriter().setProperty(230, fontName);
                     break;
                  case 2:
                     getWriter().setProperty(240, fontName);
                     if (!isAf) {
                        getWriter().setProperty(400, Integer.valueOf(0));
                     }
                     break;
                  case 3:
                     getWriter().setProperty(235, fontName);
                     if (!isAf) {
                        boolean familyMatch = false;
                        if (!fontName.isEmpty()) {
                           FontRecord rec = context.document.fontTable.lookup(fontName.getIndex());
                           familyMatch = rec.getFamilyCode() == 80;
                        }
                        // Only \f marks key 400 with 1, and only when the font's family code is 80
                        // or FontName.isSameFont reports the painter's font.
                        if (familyMatch || FontName.isSameFont(context.document.getPainter(), fontName)) {
                           getWriter().setProperty(400, Integer.valueOf(1));
                        }
                     }
                     break;
                  case 4:
                     getWriter().setProperty(270, fontName);
                     if (!isAf) {
                        getWriter().setProperty(400, Integer.valueOf(2));
                     }
                     // emitCharRun with a non-zero mode writes keys 230 and 240 again when it
                     // succeeds.
                     emitCharRun(fontName, 4);
                     break;
                  default:
                     getWriter().setProperty(230, fontName);
                     // FontUtil.hasFeature on the resolved tag decides whether the font also goes
                     // to 235 or to 240.
                     if (FontUtil.hasFeature(context.document.getPainter(), fontTag)) {
                        getWriter().setProperty(235, fontName);
                     } else {
                        getWriter().setProperty(240, fontName);
                     }
                     // Key 270 is written directly only when emitCharRun refused, neither
                     // \rtlch/\ltrch (265) nor \fcs (268) has been seen, and the destination is
                     // not 65.
                     if (!emitCharRun(fontName, 0)
                        && !getWriter().hasProperty(265)
                        && !getWriter().hasProperty(268)
                        && context.stateStack.peek().destination.code != 65) {
                        getWriter().setProperty(270, fontName);
                     }
                     break;
               }
               return true;
            }
         default:
            break;
      }
      // When isDefaultResult is true, all other control words are refused here; below this point
      // it is false, so the default branch also returns false.
      if (isDefaultResult) {
         return false;
      }
      String kwStr = tok.getKeyword();
      int kwRef = controlWords.lookup(kwStr);
      switch (kwRef) {
         case 0:
            getWriter().setProperty(310, tok.getIntValue());
            return true;
         case 1:
            getWriter().setProperty(120, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 2:
            getWriter().setProperty(290, tok.getIntValue());
            return true;
         case 3:
            getWriter().setProperty(170, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 4:
            getWriter().setProperty(180, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 5:
            getWriter().setProperty(440, BooleanValue2.ON);
            return true;
         case 6:
            getWriter().setProperty(90, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 7:
            getWriter().setProperty(110, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 8:
            getWriter().setProperty(100, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 9:
            getWriter().setProperty(130, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 10:
            getWriter().setProperty(132, BooleanValue2.ON);
            return true;
         case 11:
            // \cs resolves its number through context.resolveValue with 10 before storing it.
            int ch = tok.getIntValue();
            int fs1 = context.resolveValue(ch, 10);
            getWriter().setProperty(50, fs1);
            return true;
         case 12:
            // \cf stores the color entry for the index, then looks up theme info only for an index
            // inside the entries list.
            int cidx = tok.getIntValue();
            getWriter().setProperty(160, context.paragraphState.getEntry(cidx));
            IntTriple ct2 = null;
            if (cidx >= 0 && cidx < context.paragraphState.entries.size()) {
               ct2 = context.paragraphState.themeInfo.get(cidx);
            }
            // The theme row becomes a scheme name. The column is written only when it is not 255
            // and the span only when it is not 0, each formatted with the X2 pattern.
            if (ct2 != null) {
               getWriter().setProperty(500, ThemeColors.schemeNameFromIndex(ct2.row));
               if (ct2.column != 255) {
                  getWriter().setProperty(520, StringUtils.format("{0:X2}", Integer.valueOf(ct2.column)));
               }
               if (ct2.span != 0) {
                  getWriter().setProperty(510, StringUtils.format("{0:X2}", Integer.valueOf(ct2.span)));
               }
            } else {
               getWriter().removeProperty(500);
               getWriter().removeProperty(520);
               getWriter().removeProperty(510);
            }
            return true;
         case 13:
            getWriter().setProperty(40, tok.getIntValue());
            return true;
         case 14:
            getWriter().setProperty(30, tok.getIntValue());
            return true;
         case 15:
            getWriter().setProperty(20, context.paragraphState.getEntry(tok.getIntValue()));
            return true;
         case 16:
            getWriter().setProperty(450, context.paragraphState.getEntry(tok.getIntValue()));
            return true;
         case 17:
            getWriter().setProperty(80, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 18:
            getWriter().setProperty(300, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 19:
            getWriter().setProperty(220, tok.getIntValue());
            return true;
         case 20:
            getWriter().setProperty(45, tok.getIntValue());
            return true;
         case 21:
            context.applyBorder(getWriter(), 360);
            return true;
         // \sub, \super and \nosupersub share key 210, with the values 2, 1 and 0.
         case 22:
            getWriter().setProperty(210, Integer.valueOf(2));
            return true;
         case 23:
            getWriter().setProperty(210, Integer.valueOf(1));
            return true;
         case 24:
            getWriter().setProperty(210, Integer.valueOf(0));
            return true;
         case 25:
            {
               BracketState bs = getDocState().bracketState;
               bs.depth = 0;
               bs.rightDone ^= true;
               bs.leftOpen = false;
               getWriter().setProperty(265, BooleanValue2.OFF);
               getDocState().pending = true;
               return true;
            }
         case 26:
            {
               BracketState bs = getDocState().bracketState;
               bs.depth = 0;
               bs.rightDone ^= true;
               bs.leftOpen = true;
               getWriter().setProperty(265, BooleanValue2.ON);
               getDocState().pending = true;
               return true;
            }
         case 27:
            {
               boolean defVal = tok.getBoolValue();
               BracketState bs = getDocState().bracketState;
               bs.depth = 0;
               bs.leftDone ^= true;
               bs.rightOpen = defVal;
               getWriter().setProperty(268, BooleanValue2.of(defVal));
               return true;
            }
         case 28:
            {
               BracketState bs = getDocState().bracketState;
               bs.reset();
               bs.depth = 1;
               bs.fresh = false;
               return true;
            }
         case 29:
            {
               BracketState bs = getDocState().bracketState;
               bs.reset();
               bs.depth = 2;
               bs.fresh = false;
               return true;
            }
         case 30:
            {
               BracketState bs = getDocState().bracketState;
               bs.reset();
               bs.depth = 3;
               bs.fresh = false;
               return true;
            }
         case 31:
         case 32:
            // \alang and \lang with 1024 set key 440, the same flag \noproof sets. Any other value
            // goes to key 340 or 380 through emitInt.
            int skCtrlKey = tok.getIntValue();
            if (skCtrlKey == 1024) {
               getWriter().setProperty(440, BooleanValue2.ON);
               return true;
            }
            emitInt(skCtrlKey);
            return true;
         case 33:
            int szKey = tok.getIntValue();
            if (szKey == 1024) {
               getWriter().setProperty(440, BooleanValue2.ON);
               return true;
            }
            // \langfe always writes key 390, and writes 340 only when ControlValues.isPresent
            // accepts the value.
            if (ControlValues.isPresent(szKey)) {
               getWriter().setProperty(340, szKey);
            }
            getWriter().setProperty(390, szKey);
            return true;
         case 34:
            int skNum = tok.getIntValue();
            emitInt(skNum);
            return true;
         case 35:
            int suKey = tok.getIntValue();
            getWriter().setProperty(390, suKey);
            return true;
         case 36:
         case 37:
            // A missing parameter means size 24. When FontUtil.isOutOfRange flags the size, values
            // beyond ±31681 become 24, negatives become 3276, 0 and 1 become 2, and values above
            // 3276 are capped. For example, 40000 becomes 24 and -5 becomes 3276.
            int fsSize = tok.paramCount > 0
               ? tok.getIntValue()
               : 24;
            if (FontUtil.isOutOfRange(fsSize)) {
               if (fsSize < -31681 || fsSize > 31681) {
                  fsSize = 24;
               } else if (fsSize < 2) {
                  fsSize = fsSize < 0
                     ? 3276
                     : 2;
               } else if (fsSize > 3276) {
                  fsSize = 3276;
               }
            }
            // The size goes through emitKeyed, so keys 190 and 350 can both be set.
            emitKeyed(190, Integer.valueOf(fsSize));
            return true;
         case 38:
         case 39:
            emitKeyed(60, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 40:
         case 41:
            emitKeyed(70, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 42:
            getWriter().setProperty(200, tok.getIntValue());
            return true;
         case 43:
            getWriter().setProperty(200, -tok.getIntValue());
            return true;
         case 44:
            // \expnd stores a converted value with put, while \expndtw stores the raw number in
            // the same key 150.
            getWriter().put(150, ControlValues.toAlign(tok.getIntValue()));
            return true;
         case 45:
            getWriter().setProperty(150, tok.getIntValue());
            return true;
         case 46:
            // \chshdng, \chcbpat and \chcfpat all work on the one shading object under key 370,
            // created on first use.
            Shading xs = XmlUtil.getOrCreate(getWriter(), 370);
            XmlUtil.setColorIndex(xs, tok);
            return true;
         case 47:
            XmlUtil.applyColor(context, XmlUtil.getOrCreate(getWriter(), 370), tok);
            return true;
         case 48:
            XmlUtil.setFontColor(context, XmlUtil.getOrCreate(getWriter(), 370), tok);
            return true;
         case 49:
            // \revised opens a new marker of kind 0 under key 14. The following \mvauth/\revauth
            // and \mvdate/\revdttm words update it through currentMarker.
            currentMarker = new SizedTextRun(0);
            getWriter().setProperty(14, currentMarker);
            return true;
         case 50:
         case 51:
            // Author and date words without an open marker are consumed but change nothing.
            if (currentMarker != null) {
               currentMarker.font = context.tableState.lookup(tok.getIntValue());
            }
            return true;
         case 52:
         case 53:
            if (currentMarker != null) {
               currentMarker.enabled = ControlValues.toFlag(tok.getIntValue());
            }
            return true;
         case 54:
            if (currentMarker != null) {
               // \mvf and \mvt copy the current marker's font and flag into a fixed entry of kind
               // 0 or 1.
               getWriter().removeProperty(12);
               getWriter().setProperty(13, new Paragraph2(0, currentMarker.font, currentMarker.enabled));
            }
            return true;
         case 55:
            if (currentMarker != null) {
               getWriter().removeProperty(14);
               getWriter().setProperty(15, new Paragraph2(1, currentMarker.font, currentMarker.enabled));
            }
            return true;
         case 56:
            // \deleted opens a marker of kind 1 under key 12 and also keeps it as openMarker,
            // which is the only marker \revauthdel and \revdttmdel update.
            currentMarker = new SizedTextRun(1);
            openMarker = currentMarker;
            getWriter().setProperty(12, currentMarker);
            return true;
         case 57:
            if (openMarker != null) {
               openMarker.font = context.tableState.lookup(tok.getIntValue());
            }
            return true;
         case 58:
            if (openMarker != null) {
               openMarker.enabled = ControlValues.toFlag(tok.getIntValue());
            }
            return true;
         case 80:
            context.currentText = context.tableState.lookup(tok.getIntValue());
            return true;
         case 81:
            context.emptyValue = ControlValues.toFlag(tok.getIntValue());
            return true;
         case 82:
            getWriter().setProperty(10, BooleanValue2.ON);
            return true;
         case 83:
            // Each \fittext takes the current nesting level and then raises it, so two in a row
            // get consecutive levels n and n+1.
            getWriter().setProperty(880, new FitTextInfo(tok.getIntValue(), context.nestingLevel));
            context.nestingLevel++;
            return true;
         case 84:
            getWriter().put(400, ControlValues.toSize(tok.getIntValue()));
            return true;
         case 85:
            getWriter().setProperty(330, BooleanValue2.of(tok.getBoolValue()));
            return true;
         case 59:
         case 60:
         case 61:
         case 62:
         case 63:
            {
               // The accents table position maps to a stored value: 0 to 3, 1 to 2, 2 to 1, 3 to
               // 4, and any other position to 0.
               int accent = KeywordTable.accents.lookup(tok.getKeyword());
               int accentValue;
               switch (accent) {
                  case 0:
                     accentValue = 3;
                     break;
                  case 1:
                     accentValue = 2;
                     break;
                  case 2:
                     accentValue = 1;
                     break;
                  case 3:
                     accentValue = 4;
                     break;
                  default:
                     accentValue = 0;
               }
               getWriter().setProperty(770, accentValue);
               return true;
            }
         case 64:
            {
               // \horzvert and \twoinone both write key 780, so the later one replaces the
               // earlier.
               HashKey rp = new HashKey();
               rp.primary = true;
               rp.tertiary = tok.getIntValue() != 0;
               getWriter().setProperty(780, rp);
               return true;
            }
         case 65:
            {
               HashKey rp = new HashKey();
               rp.secondary = true;
               rp.seed = tok.getIntValue();
               getWriter().setProperty(780, rp);
               return true;
            }
         case 66:
         case 67:
         case 68:
         case 69:
         case 70:
            String fc = tok.getKeyword();
            // A tab leader word is only remembered, with 3 when the table has no entry, until the
            // next tab alignment word uses it.
            stateCode = ControlValues.fontCodes.lookup(fc, 3);
            return true;
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
            // Each tab alignment word adds a TabbedNode carrying the pending leader code and then
            // resets that code to 3, so a leader applies to one tab only.
            String tk = tok.getKeyword();
            TabbedNode tn = new TabbedNode(context.document, getWriter());
            tn.leftTab = ControlValues.parseFontCode(tk);
            int tabCount = 0;
            // The tab count comes from the first five characters, such as \pmar or \pind, through
            // ControlValues.lookupTable.
            if (tk.length() >= 5) {
               String prefix = tk.substring(0, 5);
               if (ControlValues.lookupTable.lookup(prefix) == 3) {
                  tabCount = 1;
               }
            }
            tn.tabCount = tabCount;
            tn.rightTab = stateCode;
            context.fieldState.add(tn);
            stateCode = 3;
            return true;
         case 77:
            getWriter().setKeepLines(true);
            return true;
         case 78:
            getWriter().setAlignmentValue(tok.getIntValue());
            return true;
         case 79:
            getWriter().setLineSpacingRule(tok.getIntValue());
            return true;
         default:
            {
               // Words not in controlWords are consumed only inside destinations 204 and 205. In
               // 204, the unquoted string value is parsed as an opacity and stored on the
               // secondary state.
               switch (context.stateStack.peek().destination.code) {
                  case 204:
                     {
                        Opacity opacity = new Opacity();
                        String raw = StringUtils.unquote(tok.getStringValue());
                        opacity.setValue(NumberFormatter.parseIntOrMin(raw));
                        context.stateStack.getSecondary().getProperties().setKeyed(740, opacity, true);
                        return true;
                     }
                  case 205:
                     break;
                  default:
                     return isDefaultResult;
               }
               return true;
            }
      }
   }

   /**
    * Returns the shading under key 370, creating it if absent; it is the same object the shading
    * control words change.
    */
   public final Shading createBreakSegment() {
      return XmlUtil.getOrCreate(getWriter(), 370);
   }

   /**
    * Returns false and writes nothing when the wrapper level is non-zero, the destination is 70 or
    * 65, a list is active, or the font is empty. Mode 0 writes key 270; any other mode writes 230
    * and 240.
    */
   public final boolean emitCharRun(FontName fontName, int mode) {
      if (context.wrapper.level != 0) {
         return false;
      }
      int destCode = context.stateStack.peek().destination.code;
      if (destCode == 70
         || destCode == 65
         || context.isInList()) {
         return false;
      }
      if (fontName.isEmpty()) {
         return false;
      }
      int propKey = mode == 0 ? 270 : 230;
      getWriter().setProperty(propKey, FontName.fromIndex(fontName.getIndex()));
      if (propKey == 230) {
         getWriter().setProperty(240, FontName.fromIndex(fontName.getIndex()));
      }
      return true;
   }

   /**
    * Key 340 is used when ControlValues.isOn accepts the value or the bracket state is complete;
    * otherwise key 380 is used.
    */
   public final void emitInt(int v) {
     int target = (ControlValues.isOn(v) || getDocState().bracketState.isComplete())
             ? 340 : 380;
     getWriter().setProperty(target, v);
   }

   /**
    * Maps 60, 70 and 190 to the partner keys 250, 260 and 350. A complete bracket state writes the
    * partner key, and otherwise the original key is written.
    */
   public final void emitKeyed(int key, Object value) {
      int norm;
      switch (key) {
         case 60:
            norm = 250;
            break;
         case 70:
            norm = 260;
            break;
         case 190:
            norm = 350;
            break;
         default:
            norm = key;
            StringUtils.format("Unexpected key {0}", Integer.valueOf(key));
            break;
      }
      int writeKey = getDocState().bracketState.isComplete() ? norm : key;
      getWriter().setProperty(writeKey, value);
      // When the group is not pending and the destination is neither 65 nor 70, the other key of
      // the pair gets the same value too. For example, \fs20 with an incomplete bracket sets 190
      // and then 350 to 20.
      if (!getDocState().pending) {
         int didx = getDocState().destination.code;
         if (didx != 65 && didx != 70) {
            int emitKey = writeKey == key ? norm : key;
            getWriter().setProperty(emitKey, value);
         }
      }
   }

   /**
    * An optional fixed target for property writes, set only by the two-argument constructor.
    */
   public PropertyHolder propertyHolder;
   /**
    * The marker the revision author and date words update, replaced by each \revised or \deleted.
    */
   public SizedTextRun currentMarker;
   public SizedTextRun openMarker;
   /**
    * The pending tab leader code, 3 when none is pending.
    */
   public int stateCode;
   public static final Key controlWords = new Key(
      "\\animtext",
      "\\caps",
      "\\charscalex",
      "\\embo",
      "\\impr",
      "\\noproof",
      "\\outl",
      "\\scaps",
      "\\shad",
      "\\v",
      "\\webhidden",
      "\\cs",
      "\\cf",
      "\\insrsid",
      "\\charrsid",
      "\\highlight",
      "\\ulc",
      "\\strike",
      "\\striked",
      "\\kerning",
      "\\lbr",
      "\\chbrdr",
      "\\sub",
      "\\super",
      "\\nosupersub",
      "\\ltrch",
      "\\rtlch",
      "\\fcs",
      "\\loch",
      "\\hich",
      "\\dbch",
      "\\alang",
      "\\lang",
      "\\langfe",
      "\\langnp",
      "\\langfenp",
      "\\fs",
      "\\afs",
      "\\b",
      "\\ab",
      "\\i",
      "\\ai",
      "\\up",
      "\\dn",
      "\\expnd",
      "\\expndtw",
      "\\chshdng",
      "\\chcbpat",
      "\\chcfpat",
      "\\revised",
      "\\mvauth",
      "\\revauth",
      "\\mvdate",
      "\\revdttm",
      "\\mvf",
      "\\mvt",
      "\\deleted",
      "\\revauthdel",
      "\\revdttmdel",
      "\\accnone",
      "\\accdot",
      "\\acccircle",
      "\\acccomma",
      "\\accunderdot",
      "\\horzvert",
      "\\twoinone",
      "\\ptabldot",
      "\\ptablminus",
      "\\ptabluscore",
      "\\ptablmdot",
      "\\ptablnone",
      "\\pmartabql",
      "\\pmartabqc",
      "\\pmartabqr",
      "\\pindtabql",
      "\\pindtabqc",
      "\\pindtabqr",
      "\\mnor",
      "\\mscr",
      "\\msty",
      "\\crauth",
      "\\crdate",
      "\\spv",
      "\\fittext",
      "\\fbias",
      "\\cgrid",
      "\\plain",
      "\\f",
      "\\af"
   );
}
