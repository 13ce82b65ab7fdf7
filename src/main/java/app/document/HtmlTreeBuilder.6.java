package app.document;

import app.document.render.BidiLevels;
import app.render.Color2;
import app.render.Context;
import app.render.Element2;
import app.document.render.FontMetrics;
import app.render.IndexedNodeMap;
import app.document.render.IntList;
import app.render.MathUtil;
import app.render.MathUtils;
import app.document.render.MimeTypes;
import app.render.NumberFormatter;
import app.document.render.ObjectStack;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TokenIterator;
import app.document.render.UrlPath;
import app.util.CommonUtils;
import support.text.ImageCodec;
import java.util.ArrayList;
import java.util.Map;

public final class HtmlTreeBuilder implements HtmlVisitor {

    public Stylesheet ancestorBox;
    public boolean inCell;
    public FormElementHolder linkState;
    public FontResolver fontResolver;
    public StateHandler blockBuilder;
    public DocumentBuilder builder;
    public String baseUrl;
    public boolean inTable;
    public boolean dirty;
    public double elapsedTime;
    public CascadeContext cascadeContext;
    public StyleContext styles;
    public boolean done;
    public boolean closed;
    public Footnote currentFootnote;
    public TextBuffer textBuffer = new TextBuffer();
    public int loadFormat;
    public int depth;
    public StyleStack blockRenderer;
    public FloatManager cellHandler;
    public IndexedNodeMap<CommentAnnotation> commentRefs;
    public IndexedNodeMap<IntProperty> annotations;
    public ArrayList<Integer> commentIds;
    public IndexedNodeMap<Footnote> endnotes;
    public ArrayList<String> bookmarkStarts;
    public ArrayList<String> bookmarkNames;
    public Map<String, SvgNode> styleMap;
    public ObjectStack<Node2> markerStack;
    public RenderOptions options;
    public StackHolder stackHolder;

    public final int handleSpan(HtmlElement element, boolean isStart) {
        StyleProperty importProperty = this.styles.current().properties.find("-aw-import");
        if (importProperty != null && importProperty.target.is(CssKeyword.IGNORE)) {
            if (StringUtils.areEqual(element.getText(), Flags3.NBSP)) {
                StateHandler handler = this.blockBuilder;
                handler.marks.add(handler.cursor.position());
                if (this.styles.current().getCount() > 1) {
                    StyleHistory history = this.styles.stack;
                    StyleEntry found = history.find(2);
                    StyleEntry entry = found == null ? history.createEntry() : found;
                    history.entries.push(entry);
                    this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));
                    StyleHistory history1 = this.styles.stack;
                    history1.entries.size();
                    history1.entries.pop();
                }
            }
            return 2;
        }
        if (tryHandleSpecial(element, isStart)) {
            return 1;
        }
        if (isStart) {
            if (this.cellHandler.hasPending(this.builder, this.styles)) {
                this.cellHandler.apply(this.builder.currentParagraph(), true);
            }

            HtmlElement parent = element.parent;
            boolean inParagraph = parent != null && "p".equals(parent.tagName);

            boolean bookmarkHandled;
            String bookmarkStart = this.styles.current().getString("-aw-bookmark-start");
            if (!StringUtils.areEqual(bookmarkStart, "")) {
                if (!this.bookmarkStarts.contains(bookmarkStart)) {
                    this.ancestorBox.flush();
                    this.startBookmark(bookmarkStart, inParagraph);
                }
                bookmarkHandled = true;
            } else {
                String bookmarkEnd = this.styles.current().getString("-aw-bookmark-end");
                if (StringUtils.areEqual(bookmarkEnd, "")) {
                    bookmarkHandled = false;
                } else {
                    if (this.bookmarkStarts.contains(bookmarkEnd)) {
                        this.ancestorBox.flush();
                        this.endBookmark(bookmarkEnd, inParagraph);
                        MathUtil.add(this.bookmarkNames, bookmarkEnd);
                    }
                    bookmarkHandled = true;
                }
            }

            if (bookmarkHandled) {
                return 2;
            }

            boolean commentHandled;
            String commentStart = this.styles.current().getString("-aw-comment-start");
            if (StringUtils.areEqual(commentStart, "")) {
                commentHandled = false;
            } else {
                int commentId = NumberFormatter.parseIntOrMin(commentStart.substring("_cmntref".length()));
                if (commentId == Integer.MIN_VALUE) {
                    this.logMessage(1, StringUtils.format("Can't parse comment id from \'{0}\' in span element. Positive integer is expected after prefix \'{1}\'. " +
                            "Original comment's start position possibly has been lost.", commentStart, "_cmntref"));
                } else if (!this.commentRefs.contains(commentId)) {
                    this.ancestorBox.flush();
                    this.startComment(commentId);
                }
                commentHandled = true;
            }

            if (!commentHandled) {
                String commentEnd = this.styles.current().getString("-aw-comment-end");
                if (!StringUtils.areEqual(commentEnd, "")) {
                    int commentId = NumberFormatter.parseIntOrMin(commentEnd.substring("_cmntref".length()));
                    if (commentId == Integer.MIN_VALUE) {
                        this.logMessage(1, StringUtils.format("Can't parse comment id from \'{0}\' in span element. Positive integer is expected after prefix \'{1}\'. " +
                                "Original comment's end position possibly has been lost.", commentEnd, "_cmntref"));
                    } else if (this.commentRefs.contains(commentId)) {
                        this.ancestorBox.flush();
                        this.endComment(commentId);
                        MathUtil.add(this.commentIds, commentId);
                    }
                    commentHandled = true;
                }
            }

            if (commentHandled) {
                return 2;
            }

            String text;
            if (element.childNodes.getCount() == 1 && element.childNodes.get(0) instanceof ElementNode3) {
                text = ((ElementNode3) element.childNodes.get(0)).text;
            } else {
                text = "";
            }

            boolean tabHandled;
            if (!"\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ".equals(text)) {
                StyleProperty display = this.styles.current().properties.find("display");
                if (display != null && display.target.is(CssKeyword.INLINE_BLOCK) && !(this.styles.current().getNumber("width") < 0.0)) {
                    int alignment = 7;
                    if (!StringUtil.hasText(StringUtils.trimChars(text, new char[]{' ', '\u00a0', '.', '-', '_', '\u00b7', '\n'}))) {
                        String align = this.styles.current().getString("-aw-tabstop-align");
                        double position = this.styles.current().getNumber("-aw-tabstop-pos");
                        if (!StringUtils.areEqual(align, "") && position > 0.0) {
                            int alignKeyword = TextUtil.KEYWORDS.indexOf(StringUtils.toLower(align));
                            int leader = 5;
                            boolean knownAlignment = true;
                            switch (alignKeyword) {
                                case 0:
                                    alignment = 0;
                                    break;
                                case 1:
                                    alignment = 2;
                                    break;
                                case 2:
                                    alignment = 1;
                                    break;
                                case 4:
                                    alignment = 3;
                                    break;
                                case 5:
                                    alignment = 4;
                                    break;
                                case 6:
                                    alignment = 6;
                                    break;
                                case 7:
                                    break;
                                default:
                                    knownAlignment = false;
                                    alignment = 0;
                                    break;
                            }
                            if (knownAlignment) {
                                String leaderName = this.styles.current().getString("-aw-tabstop-leader");
                                boolean knownLeader = true;
                                if (!StringUtils.areEqual(leaderName, "")) {
                                    switch (TextUtil.KEYWORDS.indexOf(StringUtils.toLower(leaderName))) {
                                        case 8:
                                            leader = 0;
                                            break;
                                        case 9:
                                            leader = 1;
                                            break;
                                        case 10:
                                            leader = 2;
                                            break;
                                        case 11:
                                            leader = 3;
                                            break;
                                        case 12:
                                            leader = 4;
                                            break;
                                        case 13:
                                            break;
                                        default:
                                            knownLeader = false;
                                            leader = 0;
                                            break;
                                    }
                                } else {
                                    leader = 0;
                                }
                                if (knownLeader) {
                                    ParagraphFormat format = this.builder.currentParagraph().format;
                                    if (format.getTabStops() == null) {
                                        format.setAttr(1140, new TabStops());
                                    }
                                    format.getTabStops().add(position, alignment, leader);
                                }
                            }
                            this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));
                            this.writeText("\t");
                            tabHandled = true;
                        } else if (!StringUtils.areEqual(text, Flags3.NBSP) && element.childNodes.getCount() != 0) {
                            tabHandled = false;
                        } else {
                            this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));
                            this.writeText("\t");
                            tabHandled = true;
                        }
                    } else {
                        tabHandled = false;
                    }
                } else {
                    tabHandled = false;
                }
            } else {
                this.writeText("\t");
                tabHandled = true;
            }

            if (tabHandled) {
                return 2;
            }

            FieldChar fieldChar;
            boolean fieldHandled;
            if ("true".equals(this.styles.current().getString("-aw-field-start"))) {
                this.ancestorBox.flush();
                fieldChar = this.builder.insertFieldStart(33);
                this.markerStack.push(fieldChar);
                fieldHandled = true;
            } else {
                String fieldCode = this.styles.current().getDeclared("-aw-field-code");
                if (StringUtil.hasText(fieldCode)) {
                    this.ancestorBox.flush();
                    this.builder.insertFieldCode(fieldCode);
                    fieldHandled = true;
                } else if (!"true".equals(this.styles.current().getString("-aw-field-separator"))) {
                    if ("true".equals(this.styles.current().getString("-aw-field-end"))) {
                        this.ancestorBox.flush();
                        FieldRange range = new FieldRange();
                        range.end = this.builder.insertFieldEnd(0, true);
                        if (this.markerStack.size() > 0 && this.markerStack.peek() instanceof FieldSeparator) {
                            range.separator = (FieldSeparator) this.markerStack.pop();
                        }
                        if (this.markerStack.size() > 0 && this.markerStack.peek() instanceof FieldStart) {
                            range.start = (FieldStart) this.markerStack.pop();
                        }
                        if (range.start != null && (range.separator != null || range.end != null)) {
                            range.update(range.build());
                        }
                        fieldHandled = true;
                    } else {
                        fieldHandled = false;
                    }
                } else {
                    this.ancestorBox.flush();
                    fieldChar = this.builder.insertFieldSeparator(0);
                    this.markerStack.push(fieldChar);
                    fieldHandled = true;
                }
            }

            if (fieldHandled) {
                return 2;
            }

            StyleHistory history = this.styles.stack;
            StyleEntry found = history.find(2);
            StyleEntry entry = found == null ? history.createEntry() : found;
            history.entries.push(entry);
            double width = this.measureWidth(element);
            if (!(width < 0.0)) {
                this.ancestorBox.flush();
                ComputeContext style = this.styles.current();
                boolean rightToLeft = this.styles.isRightToLeft();
                StyleProperty textAlign = style.properties.find("text-align");
                this.dirty = textAlign == null || textAlign.target.is(CssKeyword.START)
                        || !rightToLeft && (textAlign.target.is(CssKeyword.LEFT) || textAlign.target.is(CssKeyword.WEBKIT_LEFT))
                        || rightToLeft && (textAlign.target.is(CssKeyword.RIGHT) || textAlign.target.is(CssKeyword.WEBKIT_RIGHT));
                this.elapsedTime = width;
            }
        } else {
            if (this.measureWidth(element) >= 0.0) {
                this.ancestorBox.flush();
            }

            if ("embed".equals(this.styles.current().getString("unicode-bidi")) && !element.inlineContent) {
                Stylesheet box = this.ancestorBox;
                BidiLevels bidiLevels = this.styles.getBidiLevels();
                int[] levels = bidiLevels.levels;
                if (levels.length > 0) {
                    box.appendRun(levels[levels.length - 1] == 0 ? "\u200e" : "\u200f", null, bidiLevels, false);
                }
            }

            StyleHistory history = this.styles.stack;
            history.entries.size();
            history.entries.pop();
            this.cellHandler.finish(this.builder, this.styles, this.ancestorBox);
        }
        return 1;
    }

    public final boolean isAllowedLink(String link) {
        if (loadFormat != 53) {
            return true;
        }

        String docPath = null;
        String label = this.options.label;
        if (label != null) {
            docPath = label;
        }

        boolean sameFile;
        String protocol;
        int separatorPos;
        int filePos;
        if (StringUtil.hasText(docPath) && (protocol = UriUtils.findProtocol(link)) != null
                && (separatorPos = StringUtils.indexOf(link, "::/", 5)) >= 0
                && (filePos = separatorPos - protocol.length()) > 0 && link.length() - separatorPos - 3 > 0) {
            String filePart = StringUtils.toLower(UrlPath.unescape(link.substring(protocol.length(), protocol.length() + filePos)));
            String docPart = StringUtils.toLower(docPath);
            if (!UrlPath.isAbsolute(filePart) || !UrlPath.isAbsolute(docPart)) {
                filePart = PathUtil.fileName(filePart);
                docPart = PathUtil.fileName(docPart);
            }
            sameFile = StringUtils.areEqual(filePart, docPart);
        } else {
            sameFile = false;
        }

        if (sameFile) {
            return true;
        }

        return !"#".equals(link) && !StringUtils.startsWith(link, "mk:@msitstore:", 6) && !StringUtils.startsWith(link, "ms-help:", 6)
                && !StringUtils.startsWith(link, "ms-its:", 6) && !StringUtils.startsWith(link, "ms-xhelp:", 6)
                && !StringUtils.startsWith(link, "its:", 6);
    }

    public final boolean isImageFile(String fileName) {
        String fullFileName = UrlPath.combine(this.baseUrl, fileName);
        boolean hasName = StringUtil.hasText(fullFileName);
        String fileFormat = "";
        if (hasName) {
            int length = fullFileName.length();
            if (UrlPath.hasScheme(fullFileName)) {
                int colonIndex = fullFileName.indexOf(58);
                int queryIndex = fullFileName.indexOf(63);
                if (queryIndex > colonIndex) {
                    length = queryIndex;
                }
            }

            if (length > 0) {
                for (int i = length - 1; i >= 0; i--) {
                    char currentChar = fullFileName.charAt(i);
                    if (currentChar == '.') {
                        int start = i + 1;
                        fileFormat = fullFileName.substring(start, length - i - 1 + start);
                        break;
                    }

                    if (currentChar == '\\' || currentChar == '/') {
                        break;
                    }
                }
            }
        }

        int mimeId = MimeTypes.fromExtension(fileFormat);
        if (mimeId == 0) {
            return false;
        }
        return StringUtils.startsWith(MimeTypes.toMimeType(mimeId), "image/", 5);
    }

    public final boolean isFlagged(String propertyName) {
        StyleProperty property = this.styles.current().properties.find(propertyName);
        return property != null && (property.target.is(CssKeyword.HIDDEN) || property.target.is(CssKeyword.NONE));
    }

    public final void writeText(String text) {
        StringUtil.hasText(text);
        StyleProperty importProperty = this.styles.current().properties.find("-aw-import");
        boolean allowSpace;
        if (importProperty != null && importProperty.target.is(CssKeyword.SPACES)) {
            boolean onlyNbsp;
            if (text.length() == 1 && StringUtils.areEqual(text, Flags3.NBSP)) {
                onlyNbsp = true;
            } else if (CommonUtils.charFromEnd(text, 1) == ' ') {
                onlyNbsp = true;
                for (int i = 0; i < text.length() - 1; ++i) {
                    if (text.charAt(i) != '\u00A0') {
                        onlyNbsp = false;
                        break;
                    }
                }
            } else {
                onlyNbsp = false;
            }

            if (onlyNbsp) {
                text = StringUtils.repeat(' ', text.length());
                allowSpace = true;
            } else {
                allowSpace = false;
            }
        } else {
            allowSpace = false;
        }

        DocProperties props = this.builder.currentRunProps();
        String prepared = text.replace('\u2011', '\u001e').replace('\u00ad', '\u001f');
        FontResolver rs = this.fontResolver;
        ShapeFormatting currFont = this.builder.getStyleState();
        int scriptType = 3;
        ScriptFontInfo rr = rs.forScript(3, currFont);
        TokenIterator it = new TokenIterator(prepared);
        IntList list = null;

        // Collect the positions of code points that the font for their script can't render.
        while (it.hasNext()) {
            int codePoint = it.next();
            int script;
            if (codePoint <= 65535) {
                script = ScriptClassifier.scriptOf((char) codePoint);
            } else {
                script = 0;
            }

            if (script != scriptType) {
                rr = rs.forScript(script, currFont);
                scriptType = script;
            }

            boolean[] covered = rr.covered;
            if (codePoint < covered.length ? !covered[codePoint] : !rr.covers(codePoint)) {
                if (list == null) {
                    list = new IntList();
                }

                list.add(it.position);
            }
        }

        int[] gaps;
        if (list == null) {
            gaps = FontResolver.EMPTY;
        } else {
            gaps = list.toArray();
        }

        StringPair[] pieces;
        if (gaps.length == 0) {
            pieces = new StringPair[]{new StringPair(prepared)};
        } else {
            // Each uncovered code point becomes its own piece with a fallback font.
            TextAccumulator accumulator = new TextAccumulator();
            int count = gaps.length;
            int start = 0;

            for (int i = 0; i < count; ++i) {
                int gap = gaps[i];
                if (gap > start) {
                    accumulator.append(prepared.substring(start, gap - start + start), (String) null);
                }

                int codePoint = ImageCodec.codePointAt(prepared, gap);
                ScriptFontInfo info = rs.forScript(codePoint <= 65535 ? ScriptClassifier.scriptOf((char) codePoint) : 0, currFont);
                Context fonts = rs.fonts;
                String fontName;
                if (info.nbspFallback && codePoint == 160) {
                    fontName = "Times New Roman";
                } else {
                    Element2 font = fonts.findFont(info.fontId, codePoint, false);
                    fontName = font != null ? font.name : null;
                }

                String str = ImageCodec.fromCodePoint(codePoint);
                accumulator.append(str, fontName);
                start = str.length() + gap;
            }

            if (start < prepared.length()) {
                accumulator.append(prepared.substring(start), (String) null);
            }

            accumulator.flush();
            pieces = accumulator.pieces.toArray(new StringPair[0]);
        }

        int length = pieces.length;

        for (int i = 0; i < length; ++i) {
            StringPair piece = pieces[i];
            DocProperties pieceProps;
            if (StringUtil.hasText(piece.font)) {
                pieceProps = (DocProperties) props.deepClone();
                new ShapeFormatting(pieceProps, this.builder.document).setAltText(piece.font);
            } else {
                pieceProps = props;
            }

            FormElementHolder holder = this.linkState;
            if (holder != null) {
                String tabEntry = piece.text;
                BidiLevels levels = this.styles.getBidiLevels();
                if (holder.inPrefix) {
                    TabList2 entry = new TabList2();
                    entry.text = tabEntry;
                    entry.format = pieceProps;
                    MathUtil.add(holder.label.prefix.runs, entry);
                    holder.label.prefixFormat = pieceProps.snapshot();
                } else {
                    TabList2 entry = new TabList2();
                    entry.text = tabEntry;
                    entry.format = pieceProps;
                    MathUtil.add(holder.label.suffix.runs, entry);
                    holder.label.suffixFormat = pieceProps.snapshot();
                    holder.label.defaultFormat = pieceProps.snapshot();
                }

                holder.writer.appendRun(tabEntry, pieceProps, levels, allowSpace);
            } else {
                this.ancestorBox.appendRun(piece.text, pieceProps, this.styles.getBidiLevels(), allowSpace);
            }
        }
    }

    public final void writeParagraph(String rawString) {
        if (!this.done) {
            if (this.closed) {
                this.styles.closeItem(this.builder.getStyleState(), this.builder.currentParagraph().getChild(0));

                this.currentFootnote.runFormat = this.builder.currentRunProps();
                this.currentFootnote.markFormat().setUnderline(0);

                ShapeFormatting format = this.currentFootnote.markFormat();
                format.setColor(Color2.fromArgb(-16777216));

                Footnote footnote = this.currentFootnote;
                Text2 text2;
                if (footnote.customMark) {
                    text2 = new SpecialChar(this.builder.document, '\u0002', (DocProperties) footnote.runFormat.deepClone());
                } else {
                    String mark = TextUtil.normalize(rawString, false, true, this.preserveWhitespace());
                    String trimmed = mark.substring(1, mark.length() - 2 + 1);
                    this.currentFootnote.setMark(trimmed);

                    Footnote footnote1 = this.currentFootnote;
                    text2 = new TextRun(this.builder.document, footnote1.mark, (DocProperties) footnote1.runFormat.deepClone());
                }

                text2.getRunFormat().setStyleName(ImageDecoder.styleName(this.currentFootnote.type));

                Block firstBlock = this.currentFootnote.getBlock();
                firstBlock.insertNode(text2, firstBlock.firstChild, false);

                return;
            } else {
                if (this.inCell) {
                    this.builder.insertBreak(5, false);
                    this.inCell = false;
                }

                if (!this.styles.isPre() && !this.styles.isPreLine() && !this.styles.isPreWrap()) {
                    // Handle non-preformatted content
                    String trimmed = TextUtil.collapse(rawString, this.preserveWhitespace());
                    if (StringUtil.hasText(trimmed)) {
                        this.blockBuilder.begin();
                        this.applyPageSettings(true);
                        this.writeText(trimmed);

                        if (this.dirty) {
                            FontMetrics fmt = this.builder.document.getPainter().measureFont(
                                    this.builder.getStyleState().getTextValue(),
                                    (float) this.builder.getStyleState().getFontSizeHalfPoints(),
                                    this.builder.getStyleState().getFlags()
                            );

                            int count = MathUtils.toInt((this.elapsedTime - fmt.measure(trimmed)) / fmt.measure(StringUtils.repeat(' ', 1)));
                            if (count > 0) {
                                this.writeText(StringUtils.repeat(' ', count));
                            }

                            this.dirty = false;
                        }
                    }

                    return;
                } else {
                    // Handle preformatted content
                    this.blockBuilder.begin();
                    this.applyPageSettings(true);

                    String[] lines = StringUtils.split(rawString, '\n');
                    for (int i = 0; i < lines.length; i++) {
                        if (i > 0) {
                            this.ancestorBox.flush();
                            this.blockBuilder.cursor.newLine();
                            this.builder.getParagraphFormat().attrs.clear();
                            this.flushLine();
                            this.blockRenderer.addToTop(this.builder.currentParagraph(), this.styles.current());
                        }

                        if (i != 0) {
                            this.builder.getParagraphFormat().setSpaceBefore(0.0);
                        }

                        if (i != lines.length - 1) {
                            this.builder.getParagraphFormat().setSpaceAfter(0.0);
                        }

                        String processed;
                        if (this.styles.isPreLine()) {
                            processed = TextUtil.collapse(lines[i], this.preserveWhitespace());
                        } else {
                            processed = TextUtil.normalize(lines[i], true, false, false);
                        }

                        if (StringUtil.hasText(processed)) {
                            this.writeText(processed);
                        }
                    }
                }
            }
        }
    }
}
