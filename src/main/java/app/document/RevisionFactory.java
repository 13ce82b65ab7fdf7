package app.document;

import app.render.Key;

/**
 * Reads Office Math (OMML, ECMA-376 part 1, 22.1) at the reader's current element into math nodes:
 * BodyElementHandler's oMath and oMathPara cases (through RevisionHandler) create one over the
 * reader context, and RevisionRegistry reads the element with it and places the result.
 * The nodes are the ones the RTF math reader (MathDestination) and EqField build: an oMathPara is a
 * math paragraph (PropertyToggle) holding math zones (oMath, InertStyle); each math object takes its
 * own formula options (f a fraction, rad a radical, sSub/sSup/sSubSup/sPre scripts, nary, d
 * delimiter, m matrix of mr rows, and so on), and each argument element (e, num, den, deg, sub, sup,
 * lim, fName) becomes a MathArgumentProperties block of its kind. A math run (m:r) gives its m:t
 * text as a run; the run, control and object properties are passed over except those the formula
 * options have setters for (delimiter characters, n-ary and accent character, hidden degree).
 */
public final class RevisionFactory {

    /** The math objects, in the order of OBJECT_NAMES in createOptions. */
    public static final Key OBJECT_NAMES = new Key(new String[] { "acc", "bar", "borderBox", "box", "d", "eqArr", "f", "func", "groupChr", "limLow", "limUpp", "m", "nary", "phant", "rad", "sPre", "sSub", "sSubSup", "sSup" });
    /** The argument elements, with their kinds in ARGUMENT_TYPES (those MathArgumentProperties names). */
    public static final Key ARGUMENT_NAMES = new Key(new String[] { "e", "deg", "num", "den", "fName", "lim", "sub", "sup" });
    public static final int[] ARGUMENT_TYPES = { 8, 7, 12, 11, 14, 16, 24, 25 };

    public final ReaderContext context;
    public final XmlReader2 reader;
    public final Document2 document;

    public RevisionFactory(ReaderContext context) {
        this.context = context;
        this.reader = context.getReader();
        this.document = context.getDocument();
    }

    public static RevisionFactory create(ReaderContext context) {
        return new RevisionFactory(context);
    }

    /** Reads the oMath element the reader is on into a math zone. */
    public BlockNode readMath() {
        BlockNode math = new BlockNode(this.document, new InertStyle());
        readContent(math);
        return math;
    }

    /** Reads the oMathPara element the reader is on into a math paragraph of its math zones. */
    public BlockNode readMathParagraph() {
        BlockNode paragraph = new BlockNode(this.document, new PropertyToggle());
        String tag = this.reader.getLocalName();
        while (this.reader.readChild(tag)) {
            if ("oMath".equals(this.reader.getLocalName())) {
                paragraph.appendChild(readMath());
            } else {
                // oMathParaPr (the paragraph's justification) and anything else.
                this.reader.skip();
            }
        }
        return paragraph;
    }

    /** Reads the children of the current element (a zone or an argument) into parent. */
    private void readContent(Container parent) {
        String tag = this.reader.getLocalName();
        while (this.reader.readChild(tag)) {
            String name = this.reader.getLocalName();
            if ("r".equals(name)) {
                readRun(parent);
            } else if ("oMath".equals(name)) {
                // A math zone nested in an argument gives its content in place.
                readContent(parent);
            } else if (OBJECT_NAMES.indexOf(name) >= 0) {
                parent.appendChild(readObject(name));
            } else {
                this.reader.skip();
            }
        }
    }

    private void readRun(Container parent) {
        String tag = this.reader.getLocalName();
        StringBuilder text = new StringBuilder();
        while (this.reader.readChild(tag)) {
            if ("t".equals(this.reader.getLocalName())) {
                text.append(this.reader.readText());
            } else {
                this.reader.skip();
            }
        }
        if (text.length() > 0) {
            parent.appendChild(new Text2(this.document, text.toString()));
        }
    }

    private static FormulaDefaults createOptions(String name) {
        switch (OBJECT_NAMES.indexOf(name)) {
            case 0: return new CombiningCharFilter();
            case 1: return new FixedLevelNode();
            case 2: return new LevelSettings();
            case 3: return new FiveValueProvider();
            case 4: return new DelimiterProperties();
            case 5: return new ConstantTypeNode();
            case 6: return new OutlineLevelFilter();
            case 7: return new SpecialNodeFilter();
            case 8: return new IntegerToken();
            case 9: return new MathRadicalNode();
            case 10: return new SpanFilter();
            case 11: return new ParagraphProperties();
            case 12: return new TextRunProperties();
            case 13: return new SymbolToken2();
            case 14: return new ProtectedFlagItem();
            case 15: return new NodeTypeRule();
            case 16: return new NodeMatcher();
            case 17: return new MathDelimiterNode();
            default: return new ExtendedKindNode();
        }
    }

    /** Reads a math object: its properties element, its arguments in order, and matrix rows. */
    private BlockNode readObject(String name) {
        FormulaDefaults options = createOptions(name);
        BlockNode node = new BlockNode(this.document, options);
        while (this.reader.readChild(name)) {
            String child = this.reader.getLocalName();
            int argument = ARGUMENT_NAMES.indexOf(child);
            if (argument >= 0) {
                BlockNode slot = new BlockNode(this.document, new MathArgumentProperties(ARGUMENT_TYPES[argument]));
                readContent(slot);
                node.appendChild(slot);
            } else if ("mr".equals(child)) {
                // A matrix row: its cells are base arguments.
                BlockNode row = new BlockNode(this.document, new SpacerNode());
                while (this.reader.readChild("mr")) {
                    if ("e".equals(this.reader.getLocalName())) {
                        BlockNode cell = new BlockNode(this.document, new MathArgumentProperties(8));
                        readContent(cell);
                        row.appendChild(cell);
                    } else {
                        this.reader.skip();
                    }
                }
                node.appendChild(row);
            } else if (child.equals(name + "Pr")) {
                readProperties(options, child);
            } else {
                this.reader.skip();
            }
        }
        return node;
    }

    private void readProperties(FormulaDefaults options, String tag) {
        while (this.reader.readChild(tag)) {
            String name = this.reader.getLocalName();
            String value = this.reader.getValue();
            if (options instanceof DelimiterProperties && value != null) {
                // An empty value means no delimiter character; the setters take a character only.
                DelimiterProperties delimiter = (DelimiterProperties) options;
                if ("begChr".equals(name) && value.length() > 0) {
                    delimiter.setBeginChar(value.charAt(0));
                } else if ("endChr".equals(name) && value.length() > 0) {
                    delimiter.setEndChar(value.charAt(0));
                } else if ("sepChr".equals(name) && value.length() > 0) {
                    delimiter.setSeparatorChar(value.charAt(0));
                }
            } else if (options instanceof TextRunProperties && "chr".equals(name) && value != null && value.length() > 0) {
                ((TextRunProperties) options).setChar(value.charAt(0));
            } else if (options instanceof CombiningCharFilter && "chr".equals(name) && value != null && value.length() > 0) {
                ((CombiningCharFilter) options).normalizeDiacritic(value.charAt(0));
            } else if (options instanceof ProtectedFlagItem && "degHide".equals(name)) {
                ((ProtectedFlagItem) options).setFlag(this.reader.readOnOff());
            }
            this.reader.skip();
        }
    }
}
