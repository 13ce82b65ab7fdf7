package app.document;

import app.render.FontUtil;
import app.render.Result;
import app.render.Regex;
import app.render.ResultPack;
import app.render.SimpleStack;
import app.render.StringUtils;
import app.render.StringUtil;

public final class TextExporter extends PlainTextExporter {
    public WeightedNode peekPending() {
        return this.pending.size() <= 0 ? null : this.pending.peek();
    }

    public SimpleStack<WeightedNode> pending = new SimpleStack<>();
    public StringBuilder buffer = new StringBuilder();
    public int column;
    public SimpleStack<ListLabelAttributes> tags;

    @Override
    public int visitBreak(FieldNode r) {
        if (r.fieldType == 51) {
            FieldTextSource bs = (FieldTextSource) r.getField();
            var s = bs.getLayout().textOf(1);
            this.appendLines(s);
        }

        this.advance();
        return 0;
    }

    @Override
    public int pushElement(Pass2 zf) {
        WeightedNode pix = new WeightedNode(zf, this.peekPending(), (FieldElement) this.config);
        this.pending.push(pix);
        return 0;
    }

    @Override
    public int visitRun(Text2 wk) {
        boolean pushed;
        if (!this.visitPending()) {
            ListLabelAttributes tag = this.tags.peek();
            String text = formatCaption(wk);
            if (tag != null) {
                int index;
                for(index = 0; index < text.length(); ++index) {
                    char chr = text.charAt(index);
                    if (chr != 12 && chr != 14) {
                        break;
                    }
                }

                pushed = index > 0;
                if (pushed) {
                    String prefix = text.substring(0, index + 0);
                    this.appendLines(prefix);
                }

                if (index < text.length()) {
                    String tagText = this.formatField(tag);
                    this.appendLines(tagText);
                    this.appendLines(" ");
                    text = text.substring(index);
                    this.tags.pop();
                    this.tags.push(null);
                }
            }

            FieldElement config = (FieldElement) this.config;
            boolean missing = config == null;
            if (missing) {
                throw null;
            }

            this.appendLines(text);
        }

        return 0;
    }

    @Override
    public int visitParagraphStart(Paragraph au) {
        ListLabelAttributes tag = au.hasListLabel() ? au.getListLabel() : null;
        this.tags.push(tag);
        FieldElement config = (FieldElement) this.config;
        boolean missing = config == null;
        if (missing) {
            throw null;
        } else {
            return 0;
        }
    }

    @Override
    public int visitSection(ControlWord2 c) {
        if (!c.keepSpacing && this.visitPending()) {
            this.visitEnd();
        }

        return 0;
    }

    public TextExporter() {
        this.tags = new SimpleStack<>();
        this.tags.push(null);
    }

    public void appendIfNotEmpty(String text) {
        if (!StringUtil.isNotEmpty(text)) {
        } else {
            FieldElement config = (FieldElement) this.config;
            boolean missing = config == null;
            if (missing) {
                throw null;
            } else {
                this.appendText(text);
            }
        }
    }

    @Override
    public int visitParagraphEnd(Paragraph au) {
        if (!this.visitPending()) {
            ListLabelAttributes tag = this.tags.peek();
            if (tag != null) {
                String tagText = this.formatField(tag);
                this.appendLines(tagText);
            }

            String ending;
            if (au.isPlaceholder()) {
                FieldElement config = (FieldElement) this.config;
                boolean missing = config == null;
                if (missing) {
                    throw null;
                }

                ending = Flags3.PLACEHOLDER_TEXT;
            } else {
                ending = ((FieldElement) this.config).separator;
            }

            this.appendLines(ending);
        }

        this.tags.pop();
        return 0;
    }

    @Override
    public int visitFieldCode(FieldCode vg) {
        if (this.visitPending()) {
            this.visitEnd();
        }

        return 0;
    }

    @Override
    public int visitParagraphEnd(ParagraphState rq) {
        boolean missing = ((FieldElement) this.config) == null;
        if (missing) {
            throw null;
        } else {
            return 0;
        }
    }

    @Override
    public int visitCellStart(CellNode t) {
        FieldElement config = (FieldElement) this.config;
        boolean missing = config == null;
        if (missing) {
            throw null;
        } else {
            return 0;
        }
    }

    @Override
    public int visitCellEnd(CellNode t) {
        boolean missing = ((FieldElement) this.config) == null;
        if (missing) {
            throw null;
        } else {
            RowNode row = t.row;
            return (row.isLast() ? 1 : 0) != 0 ? 1 : 0;
        }
    }

    @Override
    public int visitParagraphStart(ParagraphState rq) {
        boolean missing = ((FieldElement) this.config) == null;
        if (missing) {
            throw null;
        } else {
            return 0;
        }
    }

    @Override
    public int popElement(Pass2 zf) {
        boolean missing = ((FieldElement) this.config) == null;
        if (missing) {
            throw null;
        } else {
            this.pending.pop();
            return 0;
        }
    }

    public void appendText(String value) {
        boolean endNewline = StringUtils.areEqual(value, ((FieldElement) this.config).separator);
        if (endNewline) {
            this.flushBuffer();
            StringBuilder target = this.activeBuffer;
            if (value != null) {
                target.append(value);
            }

            this.column = 0;
        } else {
            for(int i = 0; i < value.length(); ++i) {
                char chr = FontUtil.fromPrivateUse(value.charAt(i));
                ((FieldElement) this.config).getClass();
                this.activeBuffer.append(chr);
            }
        }

    }

    public void flushBuffer() {
        if (this.buffer.length() != 0) {
            ((FieldElement) this.config).getClass();
            StringBuilder querySource = this.buffer;
            var target = this.activeBuffer;
            if (querySource != null) {
                target.append((Object) querySource);
            }

        }
    }

    public String formatField(ListLabelAttributes listAttrs) {
        FieldStyleSheet fmt = ((FieldElement) this.config).fieldStyles;
        listAttrs.getLevel().update();
        boolean missing = fmt == null;
        if (missing) {
            throw null;
        } else {
            ((FieldElement) this.config).getClass();
            return StringUtils.format("{0}{1}", "", listAttrs.getLabelText());
        }
    }

    public void appendLines(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }

        for (Result match : BREAK_PATTERN.matches(text)) {
            ResultPack groups = match.groups();
            // Take the last matched alternative; the final group holds plain text.
            int matched = 0;
            for (int i = 1; i < groups.count(); i++) {
                if (groups.group(i).success) {
                    matched = i;
                }
            }

            if (matched <= 0) {
                matched = groups.count() - 1;
            }

            if (matched == groups.count() - 1) {
                this.appendIfNotEmpty(groups.group(groups.count() - 1).value);
                continue;
            }

            String breakText = groups.group(matched).value;
            if (!StringUtil.isNotEmpty(breakText)) {
                continue;
            }

            this.flushBuffer();
            char breakChar = breakText.charAt(0);
            if (breakChar != '\u000b') {
                if (breakChar != '\f') {
                    XmlUtil.reportWarning(this.diagnostics.warningSink, 16777216, 11, "Unexpected break, ignored.");
                } else {
                    ((FieldElement) this.config).getClass();
                }
            } else {
                this.appendIfNotEmpty(Flags3.LINE_BREAK_TEXT);
            }

            this.column = 0;
        }
    }

    public static char[] MARKER_CHARS = new char[]{'*', '>', '+', '-', 'o', '>', '+', '-', 'o'};

    public static Regex BREAK_PATTERN;

    static {
        String pattern = "(" + Flags3.SPAN_REGEX + ")|(" + Flags3.BREAK_REGEX + ")|([^" + StringUtils.format("{0}{1}", Flags3.SPAN_REGEX, Flags3.BREAK_REGEX) + "]*)";
        BREAK_PATTERN = new Regex(pattern, 0);
    }
}
