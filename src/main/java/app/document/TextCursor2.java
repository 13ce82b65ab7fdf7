package app.document;

import java.util.ArrayList;

/**
 * Cursor over the entries of a {@link CharIndex}.
 * <p>
 * The first {@link #getCurrent()} call runs the entries through
 * {@link FlagPass} and, depending on the resulting flags, through
 * {@link FirstPassFilter} and {@link PresentationFormMapper}. Once past the
 * end, {@link #getCurrent()} keeps returning {@code null}.
 */
public final class TextCursor2 {
    public boolean processed;
    public int index;
    public Flags options;
    public CharIndex table;
    public app.render.Element2 context;

    public TextCursor2(String[] entries) {
        this.index = -1;
        this.options = new Flags();
        this.table = new CharIndex(entries);
    }

    public TextCursor2(CharIndex indexCursor) {
        this.index = -1;
        this.options = new Flags();
        this.table = indexCursor;
    }

    public TextCursor2(String[] entries, app.render.Element2 segment) {
        this(entries);
        this.table = new CharIndex(entries);
        this.context = segment;
    }

    public final boolean moveNext() {
        this.index++;
        return this.index < this.table.size();
    }

    public final String getCurrent() {
        String result;
        if (this.index == -1) {
            this.index = 0;
        }

        if (this.index >= this.table.size()) {
            this.index = this.table.size();
            result = null;
        } else {
            if (!processed) {
                new FlagPass(this.table, this.options).run();

                Flags flags = this.options;
                if (flags.enabledA || flags.enabledB) {
                    Flags opts = this.options;
                    ArrayList<TextEditor> editors = new ArrayList<>();
                    if (opts.enabledA) {
                        FirstPassFilter first =
                                new FirstPassFilter(this.table, this.context);
                        editors.add(first);
                    }

                    if (opts.enabledB) {
                        PresentationFormMapper mapper =
                                new PresentationFormMapper(this.table);
                        editors.add(mapper);
                    }

                    for (TextEditor curr :editors) {
                        curr.apply();
                    }

                }

                processed = true;
            }

            result = this.table.parts.get(this.index);
            if ("\u0000".equals(result)) {
                result = "";
            }
        }

        return result;
    }

    /**
     * Replaces the ASCII digits of {@code sx.text} with the digit set chosen
     * by its kind and code, normalizing the text first when requested.
     */
    public static void mapDigits(DigitContext sx) {
        String rewritten;
        app.render.StringUtil.requireNonEmpty(sx.text);
        if (sx.normalize) {
            sx.text = app.render.ImageCodec.normalize(sx.text);
        }

        boolean didMap = false;
        char first = sx.text.charAt(0);
        boolean startsWithDigit = first >= 48 && first <= 57;
        if (startsWithDigit) {
            if (sx.kind == 0) {
                didMap = false;
            } else if (app.render.GraphicsUtils.haveSameLowByte(sx.code, 0xd)) {
                didMap = false;
            } else if (sx.kind == 1 || sx.kind == 2) {
                didMap = true;
            } else if (sx.kind == 3 && sx.flag) {
                if (!app.render.GraphicsUtils.haveSameLowByte(sx.code, 0x29)
                        && !app.render.GraphicsUtils.haveSameLowByte(sx.code, 0x20)
                        && !app.render.GraphicsUtils.haveSameLowByte(sx.code, 0x01)) {
                    didMap = false;
                } else {
                    didMap = true;
                }
            } else {
                didMap = false;
            }
        }

        if (didMap) {
            String src = sx.text;
            char[] set = sx.kind == 1
                    ? DigitTables.arabicIndicDigits
                    : (sx.kind == 2
                            ? DigitTables.extendedDigits
                            : (sx.kind == 3 && sx.flag
                            ? (app.render.GraphicsUtils.haveSameLowByte(sx.code, 0x29)
                            || app.render.GraphicsUtils.haveSameLowByte(sx.code, 0x20)
                            ? DigitTables.extendedDigits
                            : (app.render.GraphicsUtils.haveSameLowByte(sx.code, 0x01)
                            ? DigitTables.arabicIndicDigits
                            : DigitTables.westernDigits))
                            : DigitTables.westernDigits));
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < src.length(); ++i) {
                int c = src.charAt(i);
                if (c >= 48 && c <= 57) {
                    c -= 48;
                    c = set[c];
                }

                builder.append((char)c);
            }

            rewritten = builder.toString();
            sx.text = rewritten;
            sx.mapped = true;
        }

    }
}
