package app.document;

import app.render.CharClass;
import app.render.Element2;
import app.render.GlyphResolver;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.TextSegmenter;
import app.render.ImageCodec;
import java.util.ArrayList;

public final class LineBreaker implements Listener {

    public TokenState tokenInfo = new TokenState("", false, false, 0, 4);
    public ArrayList<String> pending = new ArrayList<>();
    public ItemList2 runs;
    public RunStyleCache context;
    public int width;
    public GlyphResolver lookup;
    public int spacing;
    public int kind;
    public int mode;
    public boolean numeric;
    public TextDispatcher writer;
    public boolean flagL;
    public int limit;
    public boolean flagF;
    public boolean flagG;
    public boolean hyphenated;
    public boolean hasExtra;
    public boolean flagU;
    public boolean atPrefixed;
    public SegmentIterator iterator;
    public int index;

    public LineBreaker(ParagraphBase p, DocProperties props, String s, Context ctx) {
        this.runs = new ItemList2();
        StringUtil.isNotEmpty(s);
        GlyphResolver resolver = p.getDocument().getGlyphResolver();
        this.lookup = resolver;
        this.context = new RunStyleCache(props, p, (DocumentGlyphResolver) resolver);
        this.mode = ctx.options.layoutMode;
        this.iterator = new SegmentIterator(Flags3.newlineText, this.context);
        this.atPrefixed = ctx.active || (StringUtil.isNotEmpty(this.context.fontSize) && this.context.fontSize.charAt(0) == '@');
        if (p.getType() == 21) {
            Text2 txt = (Text2) p;
            boolean allWhitespace = true;
            if (txt.text.length() != 0) {
                for (int i = 0; i < txt.text.length(); i++) {
                    if (!Character.isWhitespace(txt.text.charAt(i))) {
                        allWhitespace = false;
                        break;
                    }
                }
            } else {
                allWhitespace = false;
            }
            this.numeric = allWhitespace;
        }
        this.hasExtra = p.findLeadingNode() != null && p.findLeadingNode().hasContent();
        this.flagG = (this.flagF = props.getBorderLeft().isVisible()) || props.getBorderBottom().isVisible();
        this.limit = props.getPageWidth();
        this.spacing = props.getPageHeight();
        this.width = props.getPageMargin();
        this.kind = ElementConverter.clampTo600(props.getSpacingBefore());
        this.flagU = ctx.options.isCompact();
        this.writer = new TextDispatcher(this, ctx.target, 1);
        RunStyleCache ctx2 = this.context;
        boolean hyphenate = ctx2.hyphenate;
        boolean justify = ctx2.justify;
        boolean hasLeadingGap = props.getLeadingSpace() >= ((Integer) props.getProperty(220)).intValue();
        boolean wrapping = this.flagF || isWrapping();
        int rubyMode = p.getDocument().settings.rubyMode;
        boolean hasRuby = rubyMode == 1 || rubyMode == 2;
        boolean target = ctx.target.isStrict();
        boolean active = this.atPrefixed;
        boolean closed = ctx.closed;
        int spacing = this.spacing;
        boolean closedFlag = closed;
        ShapeFormatting fm = this.context.measurer;
        StringUtil.isNotEmpty(s);
        ArrayList<String> result = new ArrayList<>();
        if (s.length() == 1) {
            result.add(s);
            closedFlag |= CharClass.isCjk(s.charAt(0));
        } else {
            // 0 = start, 1 = text, 2 = spaces, 3 = control or invisible character
            int state = 0;
            int prevCat = 1517976186;
            boolean prevInCjk = false;
            boolean prevLowerCase = false;
            boolean prevNotSeparator = false;
            boolean prevInFontRange = false;
            boolean prevMicro = false;
            boolean prevIsNull = false;
            boolean prevIsKatakana = false;
            int prevCharClass = 0;
            int count = 0;
            int idx = 0;
            int j = 0;
            while (j < s.length()) {
                closedFlag |= CharClass.isCjk(s.charAt(j));
                count++;
                boolean flush;
                if (count < 16382) {
                    char c = s.charAt(j);
                    boolean separator = true;
                    switch (c) {
                        case '\u0002':
                        case '\u0005':
                        case '\n':
                        case '\u00a0':
                        case '\u061c':
                        case '\u2005':
                        case '\u3000':
                        case '\ufeff':
                        case '\u2002':
                        case '\u2003':
                        case '\u2013':
                        case '\u2014':
                        case '\u001e':
                        case '\u001f':
                        case '\u200b':
                        case '\u200c':
                        case '\u200d':
                        case '\u200e':
                        case '\u200f':
                        case '\u202a':
                        case '\u202b':
                        case '\u202c':
                        case '\u202d':
                        case '\u202e':
                        case '\u2066':
                        case '\u2067':
                        case '\u2068':
                        case '\u2069':
                            // each control or invisible character gets a segment of its own
                            flush = j != 0;
                            state = 3;
                            break;
                        case ' ':
                            // consecutive spaces stay together
                            flush = state != 0 && state != 2;
                            state = 2;
                            break;
                        default:
                            separator = false;
                            flush = false;
                            break;
                    }
                    if (separator) {
                        prevLowerCase = false;
                        prevNotSeparator = false;
                        prevInFontRange = false;
                        prevMicro = false;
                        prevIsNull = false;
                        prevIsKatakana = false;
                        prevCharClass = 0;
                        prevInCjk = false;
                        prevCat = 1517976186;
                    } else {
                        char nextCh = s.charAt(j);
                        int nextCat = ScriptCategory.of(nextCh);
                        boolean inCjk = CharClass.isCjk(nextCh);
                        boolean lowerCase = false;
                        boolean notSeparator = false;
                        boolean inFontRange = false;
                        int punctClass = 0;
                        if (hyphenate) {
                            lowerCase = Character.isLowerCase(nextCh);
                        }
                        if (justify || hyphenate) {
                            notSeparator = !XmlUtil.isSeparatorChar(s.charAt(j));
                        }
                        if (active) {
                            inFontRange = CjkPunctuation.inFontRange(fm.getFontName(), nextCh);
                        }
                        if (hasLeadingGap || hasRuby) {
                            if (!CjkPunctuation.punctuationWidthsDefault.containsKey(Character.valueOf(nextCh))
                                    && !CjkPunctuation.punctuationWidthsVertical.containsKey(Character.valueOf(nextCh))
                                    && !CjkPunctuation.punctuationWidthsAlt.containsKey(Character.valueOf(nextCh))) {
                                int charClass2 = CharClassifier.classify(nextCh);
                                punctClass = charClass2 == 1 || charClass2 == 2 || charClass2 == 4 || charClass2 == 5 || charClass2 == 6 || charClass2 == 7 ? 1 : 0;
                            } else {
                                punctClass = 1;
                            }
                        }
                        boolean isMicro = !fm.isSymbol() && FontSelector.classify(nextCh, fm) == 1;
                        boolean isKatakana = CjkPunctuation.isHalfwidthKatakana(nextCh);
                        boolean isNull = nextCh == '\u0000';

                        boolean charMatched = state == 0 || state == 1;
                        boolean isDifferentCat = !charMatched;
                        if (charMatched && j > 0) {
                            char prevCh = s.charAt(j - 1);
                            if (lowerCase == prevLowerCase && notSeparator == prevNotSeparator && inFontRange == prevInFontRange
                                    && isMicro == prevMicro && isNull == prevIsNull
                                    && (!target || isKatakana == prevIsKatakana)
                                    && (!hasLeadingGap || punctClass == 0 && prevCharClass == 0)
                                    && (!hasRuby || punctClass == 0 && prevCharClass == 0)) {
                                boolean classBreak = false;
                                if (wrapping || closedFlag) {
                                    boolean sameLb = false;
                                    if (GraphicsUtils.isWordChar(prevCh) == GraphicsUtils.isWordChar(nextCh)
                                            && Character.isDigit(prevCh) == Character.isDigit(nextCh)) {
                                        int prevClass = CharClass.category(prevCh);
                                        int nextClass = CharClass.category(nextCh);
                                        sameLb = (prevClass >= 13 && prevClass <= 17) == (nextClass >= 13 && nextClass <= 17);
                                    }
                                    classBreak = !sameLb
                                            || GraphicsUtils.isLocalDigit(nextCh, ImageDecoder.usesLocalDigits(spacing))
                                            || GraphicsUtils.isLocalDigit(prevCh, ImageDecoder.usesLocalDigits(spacing));
                                }
                                if (classBreak) {
                                    isDifferentCat = true;
                                } else {
                                    boolean sameGroup;
                                    if ((prevCat != nextCat || prevInCjk != inCjk) && !ScriptCategory.isNeutral(nextCat)) {
                                        if (!ScriptCategory.isNeutral(prevCat) || ScriptCategory.isNeutral(nextCat)) {
                                            ScriptCategory.isNeutral(prevCat);
                                            boolean eitherWeak = ScriptCategory.isWeak(prevCat) || ScriptCategory.isWeak(nextCat);
                                            sameGroup = prevInCjk == inCjk && eitherWeak;
                                        } else {
                                            sameGroup = false;
                                        }
                                    } else {
                                        sameGroup = true;
                                    }
                                    isDifferentCat = !sameGroup;
                                }
                            } else {
                                isDifferentCat = true;
                            }
                        }

                        if (!isDifferentCat && j != 0) {
                            if (ScriptCategory.isWeak(prevCat) && !ScriptCategory.isWeak(nextCat)) {
                                prevCat = nextCat;
                            }
                        } else {
                            prevInCjk = inCjk;
                            prevCat = nextCat;
                        }

                        flush = isDifferentCat;
                        state = 1;
                        prevLowerCase = lowerCase;
                        prevNotSeparator = notSeparator;
                        prevInFontRange = inFontRange;
                        prevMicro = isMicro;
                        prevIsNull = isNull;
                        prevIsKatakana = isKatakana;
                        prevCharClass = punctClass;
                    }
                } else {
                    // segment reached its maximum length
                    flush = true;
                }
                if (flush) {
                    TextRangeAppender.appendRange(s, result, idx, j - 1);
                    idx = j;
                    count = 0;
                }
                j++;
            }
            TextRangeAppender.appendRange(s, result, idx, s.length() - 1);
        }
        this.flagL = closedFlag;
        for (String token : result) {
            StringUtil.isNotEmpty(token);
            char tempChar = token.charAt(0);
            if (tempChar == '\u0002' || tempChar == '\u0005' || tempChar == ' ' || tempChar == '\u2002' || tempChar == '\u200e' || tempChar == '\u200f') {
                splitText(this.context.measurer, token, 3);
            } else {
                TokenState info = this.tokenInfo;
                boolean applyBorder = this.flagF && !this.flagU;
                boolean hasBorder = this.flagF;
                int spacingLimit = this.spacing;
                int currentMode = this.mode;
                info.text = token;
                info.applyBorder = applyBorder;
                info.hasBorder = hasBorder;
                info.spacing = spacingLimit;
                info.mode = currentMode;
                info.hyphenated = false;
                TokenProcessor.process(this.tokenInfo);
                TokenState hyph = this.tokenInfo;
                this.hyphenated = hyph.hyphenated;
                TextDispatcher layout = this.writer;
                layout.dispatch(hyph.text, this.context.measurer);
            }
        }

        this.index = -1;
        this.writer = null;
    }

    public final String resolveDisplay(String s, Element2 el) {
        Element2 result = this.lookup.resolve(el, ImageCodec.codePointAt(s, 0), true);
        if (result != null) {
            return result.name;
        }
        return null;
    }

    public final void emitRuns(int i, String s, int fontMode, boolean lowerCase, boolean notSeparator, String displayName, boolean mapped) {
        String baseName = FontSelector.fontNameFor(fontMode, this.context.fontName, this.context.fontWeight, this.context.fontSize, this.context.fontStyle);
        String fontName = (displayName == null) ? baseName : displayName;
        String mappedName = mapped ? baseName : null;
        boolean inFontRange = (this.atPrefixed && CjkPunctuation.inFontRange(fontName, s.charAt(0)));
        ShapeFormatting extraFmt = this.context.measurer;
        int kindDiv = this.kind;
        int charWidth = GraphicsUtils.toUnits(ElementConverter.clampWidth(fontMode == 2 ? extraFmt.getComplexSize() : extraFmt.getSize()));
        int maxWidth = XmlUtil.simplifyDivisor(kindDiv);
        int chunkLen = Integer.MAX_VALUE / (maxWidth * charWidth);
        pending.clear();
        int j = 0;
        while (j + chunkLen < s.length()) {
            MathUtil.addChunk(pending, s.substring(j, j + chunkLen));
            j += chunkLen;
        }
        MathUtil.addChunk(pending, s.substring(j));

        for (String str : pending) {
            ItemList2 itemList2 = runs;
            FontDefinition run = new FontDefinition(i, str, fontMode, mappedName, fontName, lowerCase, notSeparator, hyphenated, inFontRange);
            int needed = itemList2.count + 1;
            FontDefinition[] items = itemList2.items;
            if (items.length < needed) {
                int grown;
                if (items.length == 0) {
                    grown = 4;
                } else {
                    grown = items.length * 2;
                }
                if (grown >= needed) {
                    needed = grown;
                }
                if (needed != itemList2.items.length) {
                    MathUtil.requireNonNegative(needed, "value");
                    int count = itemList2.count;
                    if (needed < count) {
                        throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                    }
                    if (needed > 0) {
                        FontDefinition[] grownItems = new FontDefinition[needed];
                        if (count > 0) {
                            System.arraycopy(itemList2.items, 0, grownItems, 0, count);
                        }
                        itemList2.items = grownItems;
                    } else {
                        itemList2.items = ItemList2.EMPTY;
                    }
                }
            }
            itemList2.items[itemList2.count++] = run;
        }
    }

    public final FontDefinition currentRun() {
        ItemList2 itemList2 = runs;
        int i = index;
        MathUtil.checkIndex(i, 0, itemList2.count - 1, "index");
        return itemList2.items[i];
    }

    @Override
    public final void splitText(ShapeFormatting st, String s, int i) {
        String str = s;
        int maxIndex = str.length();
        if (maxIndex <= 0) {
            return;
        }
        char c = str.charAt(0);
        int moveVal = 10768;
        switch (c) {
            case '\u0002':
                moveVal = 9217;
                break;
            case '\u0003':
                moveVal = 9244;
                break;
            case '\u0004':
                moveVal = 9245;
                break;
            case '\u0005':
                moveVal = 9217;
                break;
            case '\n':
                moveVal = 10768;
                break;
            case '\r':
                moveVal = 21537;
                break;
            case ' ':
                moveVal = 10754;
                break;
            case '\u00A0':
                moveVal = 9747;
                break;
            case '\u061C':
                moveVal = 9754;
                break;
            case '\u2002':
                moveVal = 10769;
                break;
            case '\u2003':
                moveVal = 10768;
                break;
            case '\u2005':
                moveVal = 10770;
                break;
            case '\u200B':
                moveVal = 10783;
                break;
            case '\u200C':
                moveVal = 9752;
                break;
            case '\u200D':
                moveVal = 9753;
                break;
            case '\u200E':
                moveVal = 9754;
                break;
            case '\u200F':
                moveVal = 9754;
                break;
            case '\u2013':
                moveVal = 11285;
                break;
            case '\u2014':
                moveVal = 11284;
                break;
            case '\u3000':
                moveVal = 10782;
                break;
            case '\uFEFF':
                moveVal = 10784;
                break;
            case '\u202A':
            case '\u202B':
            case '\u202C':
            case '\u202D':
            case '\u202E':
            case '\u2066':
            case '\u2067':
            case '\u2068':
            case '\u2069':
                moveVal = 9754;
                break;
            default:
                moveVal = 9217;
                break;
        }
        boolean notLineEnd = (c == '\u0005' || c == '\u0002');
        if (i == 2) {
            if (!this.flagG && (!this.isWrapping() || !Character.isDigit(s.charAt(0)))) {
                i = 3;
            }
        } else if (!this.numeric) {
            StringUtil.isNotEmpty(str);
            boolean digit = Character.isDigit(str.charAt(0));
            boolean localDigits = ImageDecoder.usesLocalDigits(this.spacing);
            if (this.flagG && (!digit || localDigits) || digit && localDigits && this.isWrapping()) {
                i = 2;
            }
        }

        if (moveVal == 9217 && !notLineEnd) {
            SegmentIterator segments = this.iterator;
            RunStyleCache ctx = this.context;
            segments.text = str;
            segments.position = 0;
            segments.start = 0;
            segments.element = null;
            segments.hasElement = false;
            segments.mapped = false;
            segments.context = ctx;
            segments.fetchMode = i;

            while (this.iterator.hasNext()) {
                String seg = this.iterator.next();
                String dispName = this.iterator.hasElement ? this.resolveDisplay(seg, this.iterator.element) : null;
                boolean lowerCasePseudo = this.context.hyphenate && Character.isLowerCase(seg.charAt(0));
                boolean justifyHyph = this.context.hyphenate || this.context.justify;
                this.emitRuns(9217, seg, i, lowerCasePseudo, justifyHyph && !XmlUtil.isSeparatorChar(seg.charAt(0)), dispName, this.iterator.mapped);
            }
            return;
        }
        boolean isSingleElement = !notLineEnd;
        boolean isJustifySpaces = (moveVal == 10754 && this.context.hyphenate);
        char cc = str.charAt(0);
        Element2 el = this.context.getFontFor(cc, i);
        String dispVal = null;
        boolean hasExtraFlag = false;
        if (isSingleElement && GraphicsUtils.isCovered(cc, el)) {
            dispVal = this.resolveDisplay(str, el);
            hasExtraFlag = el.glyphs.contains(cc);
        }
        char lineStart = '\n';
        String emitStr = (cc == lineStart) ? Character.toString('\u2003') : s;
        this.emitRuns(moveVal, emitStr, i, isJustifySpaces, false, dispVal, hasExtraFlag);
    }

    @Override
    public final void onOpen(ShapeFormatting st) {
        this.emitRaw(9238, Flags3.openText, 3);
    }

    @Override
    public final void onClose() {
        this.emitRaw(21779, Flags3.closeText, 3);
    }

    @Override
    public final void onEmpty(ShapeFormatting st, boolean b) {
    }

    @Override
    public final void onHyphen(ShapeFormatting st) {
        this.emitRaw(9747, Flags3.hyphenText, 0);
    }

    public final void emitRaw(int kind, String val, int i) {
        emitRuns(kind, val, i, false, false, null, false);
    }

    @Override
    public final void onTab() {
        this.emitRaw(21788, Flags3.tabText, 3);
    }

    @Override
    public final void onSymbol(ShapeFormatting st) {
        this.emitRaw(12803, Flags3.symbolText, 3);
    }

    public final boolean isWrapping() {
        return this.mode == 1 || this.mode == 2;
    }

    @Override
    public final void onLineEnd() {
        this.emitRaw(21514, Flags3.lineEndText, 3);
    }

    @Override
    public final void onNewline(ShapeFormatting st) {
        if (this.hasExtra) {
            this.emitRaw(10785, Flags3.newlineText, 3);
        } else {
            this.emitRaw(21515, Flags3.lineEndText, 3);
        }
    }

    @Override
    public final void onEnd(ShapeFormatting st) {
        this.emitRaw(11799, Flags3.endText, 3);
    }

    // Inner class SegmentIterator (extends TextSegmenter)
    public static final class SegmentIterator extends TextSegmenter {
        public RunStyleCache context;
        public int fetchMode;

        public SegmentIterator(String text, RunStyleCache context) {
            super(text);
            this.context = context;
            this.fetchMode = 3;
        }

        @Override
        public final Element2 segmentAt(int pos) {
            return context.getFontFor(pos, this.fetchMode);
        }
    }
}
