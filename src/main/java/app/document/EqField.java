/*
 * Turns an equation field's code into a tree of math block nodes. buildResult collects the field's
 * first argument as formatted text through TextCollector, stores a clone of the current run
 * properties in equationRunProperties and passes the trimmed text to parse. parse scans it
 * character by character for backslash switches, parenthesised arguments and list separators. It
 * builds one node per switch group and parses each argument recursively. equationRunProperties
 * must be set before parse runs, because every block node parse creates takes it. Any exception
 * during parsing, such as a missing argument or an unknown switch, becomes an "Error!" run.
 */
package app.document;

import app.document.util.CollectionUtil;
import app.document.util.CommonUtil;
import app.render.DisposableResource;
import app.render.Result;
import app.document.util.NumberUtil;
import app.render.Regex;
import app.render.Key;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Field whose code is an equation written with backslash switches; its result is built as math nodes.
 */
public class EqField extends FieldState {
    // A switch name followed by an optional number, e.g. "\co3".
    public static Regex switchPattern = new Regex("(\\\\[^\\d]+)(\\d+)?", 0);
    // The position of each switch in this list is the index used by parse().
    public static final Key SWITCHES = new Key("\\a", "\\b", "\\d", "\\f", "\\i", "\\l", "\\o", "\\r", "\\s",
            "\\x", "\\al", "\\ac", "\\ar", "\\co", "\\vs", "\\hs", "\\rc", "\\lc", "\\bc", "\\su", "\\pr", "\\in",
            "\\fc", "\\vc", "\\up", "\\do", "\\ai", "\\di", "\\to", "\\bo", "\\le", "\\ri");
    /**
     * Set by buildResult before parse runs. The same instance is passed to every block node that
     * parse and appendRow create, so parse must not be called before it is set.
     */
    public DocProperties equationRunProperties;

    /**
     * Uses the run properties of the Text2 returned by findChildAt(21, 0, true), or the node's own
     * runProps when that returns null. The \s case uses it so a padding space takes the formatting
     * of the other cell's content.
     */
    public static DocProperties getRunProperties(BlockNode node) {
        ParagraphBase run = (Text2) node.findChildAt(21, 0, true);
        if (run != null) {
            return run.__inline_runProperties;
        }
        return node.runProps;
    }

    /**
     * Adds a new row block at the end of the parent, inserted after its current last child. Only
     * the \o overstrike case passes compact as true, which sets the row's SpacerNode pending flag.
     */
    public static BlockNode appendRow(BlockNode parent, DocProperties runProperties, boolean compact) {
        SpacerNode rowProperties = new SpacerNode();
        rowProperties.pending = compact;
        BlockNode row = new BlockNode(parent.getDocument(), rowProperties, runProperties);
        parent.insertAfter(row, parent.lastChild, true);
        return row;
    }

    /**
     * Keeps four pieces of state while scanning. builder holds the switch being read and switches
     * holds the finished switch tokens of the current group. argumentChars holds the argument
     * being read and arguments the finished ones, while openParentheses is the nesting stack. When
     * the outermost ')' closes, the group becomes one node chosen by its first switch and the
     * group state is cleared. Example with ',' as separator: "\f(1,2)" gives switches ["\f"],
     * arguments ["1","2"] and one fraction node.
     */
    public final ArrayList<Node2> parse(FormattedText text) {
        ArrayList<Node2> nodes = new ArrayList<>();
        // Null or empty text yields an empty list.
        if (text != null && text.chars.length != 0) {
            StringBuilder builder = new StringBuilder();
            ArrayList<FormattedChar> argumentChars = new ArrayList<>(0);
            ArrayList<String> switches = new ArrayList<>();
            ArrayList<FormattedText> arguments = new ArrayList<>();
            ArrayList<FormattedChar> openParentheses = new ArrayList<>();
            for (int i = 0; i < text.chars.length; i++) {
                FormattedChar current = text.charAt(i);
                // A backslash outside parentheses starts a new switch and stores any switch still
                // in the builder. Inside parentheses it falls through to the argument text, so
                // nested switches are handled when that argument is parsed recursively.
                if (current.value == '\\' && openParentheses.size() == 0) {
                    if (builder.length() != 0) {
                        switches.add(StringUtils.trim(builder.toString()));
                        builder.setLength(0);
                    }
                    builder.append(current.value);
                } else if (current.value == '(') {
                    // A builder holding only a backslash means an escaped parenthesis, so the
                    // character joins the switch token. For example, "\(" after \lc is later read
                    // through charAt(1) to supply the bracket character.
                    if (builder.length() == 1) {
                        builder.append(current.value);
                    } else {
                        // An unescaped '(' at top level ends the pending switch. A nested '(' is
                        // kept in the argument text so the recursive parse sees balanced
                        // parentheses.
                        if (builder.length() != 0 && openParentheses.size() == 0) {
                            switches.add(StringUtils.trim(builder.toString()));
                            builder.setLength(0);
                        }
                        if (openParentheses.size() > 0) {
                            CollectionUtil.add(argumentChars, current);
                        }
                        openParentheses.add(current);
                    }
                } else if (current.value == ')') {
                    if (builder.length() == 1) {
                        builder.append(current.value);
                    } else {
                        // Only the ')' closing the outermost parenthesis finishes the group. It
                        // stores the last argument and clears the builder.
                        if (openParentheses.size() == 1) {
                            arguments.add(new FormattedText(argumentChars).trim());
                            argumentChars.clear();
                            builder.setLength(0);
                            if (switches.size() != 0) {
                                // The first switch picks the construct. It is lower-cased for this
                                // lookup, while the switch lookups inside the cases use the tokens
                                // as written.
                                String command = switches.get(0);
                                int commandIndex = SWITCHES.indexOf(command.toLowerCase());
                                String previousSwitch = "";
                                BlockNode element;
                                switch (commandIndex) {
                                    case 0:
                                        {
                                            // \a array. Each switch is split by switchPattern into
                                            // a name and an optional number, e.g. "\co3" gives
                                            // "\co" and 3. \al, \ac and \ar set the column mode,
                                            // \co sets the column count, and \vs and \hs set
                                            // spacing from the number converted from points to
                                            // twips.
                                            ParagraphProperties matrix = new ParagraphProperties();
                                            element = new BlockNode(state.startNode.getDocument(), matrix, equationRunProperties);
                                            ClampedMode column = new ClampedMode();
                                            int columnCount = 1;
                                            for (String token : switches) {
                                                Result match = switchPattern.match(token);
                                                String name = StringUtils.trim(match.getGroups().get(1).value);
                                                int value;
                                                // A switch without digits counts as 0, so a bare \co
                                                // leaves the count at 1 through the max below.
                                                if (StringUtil.hasText(match.getGroups().get(2).value)) {
                                                    value = NumberUtil.parseInt(match.getGroups().get(2).value);
                                                } else {
                                                    value = 0;
                                                }
                                                switch (SWITCHES.indexOf(name)) {
                                                    case 10:
                                                        column.setMode(1);
                                                        break;
                                                    case 11:
                                                        column.setMode(2);
                                                        break;
                                                    case 12:
                                                        column.setMode(3);
                                                        break;
                                                    case 13:
                                                        // Keeps the largest \co value, so a later smaller
                                                        // \co does not reduce the column count.
                                                        columnCount = Math.max(columnCount, value);
                                                        break;
                                                    case 14:
                                                        matrix.setSpaceBefore(3);
                                                        matrix.setIndentRight(CommonUtil.pointsToTwips(value));
                                                        break;
                                                    case 15:
                                                        matrix.setFirstLine(3);
                                                        matrix.setIndentLeft(CommonUtil.pointsToTwips(value));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Adds one copy of the column mode per column, so
                                            // every column gets the mode set last.
                                            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                                                matrix.tabs.add(column.copy(), 1);
                                            }
                                            matrix.setSpaceAfter(25);
                                            Container row = appendRow(element, equationRunProperties, false);
                                            // Arguments fill rows left to right, and a new row
                                            // starts after columnCount cells. For example,
                                            // \a\co2(1,2,3) gives rows [1,2] and [3].
                                            int cellIndex = 0;
                                            for (FormattedText argument : arguments) {
                                                if (cellIndex >= columnCount) {
                                                    row = appendRow(element, equationRunProperties, false);
                                                    cellIndex = 0;
                                                }
                                                // Each argument is parsed on its own, so a cell may
                                                // hold nested switch groups.
                                                BlockNode cell = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                                ArrayList<Node2> cellNodes = parse(argument);
                                                appendAll(cell, cellNodes);
                                                row.appendChild(cell);
                                                cellIndex++;
                                            }
                                            break;
                                        }
                                    case 1:
                                        {
                                            // \b bracket. Switches are visited in order while
                                            // previousSwitch tracks the last \b, \rc, \lc or \bc
                                            // seen. A following escaped-character token such as
                                            // "\{" then supplies the bracket character for that
                                            // side.
                                            DelimiterProperties delimiter = new DelimiterProperties();
                                            for (String token : switches) {
                                                // Tokens are matched here as whole strings, not
                                                // through switchPattern.
                                                int tokenIndex = SWITCHES.indexOf(token);
                                                if (tokenIndex != 1) {
                                                    switch (tokenIndex) {
                                                        case 16:
                                                        case 17:
                                                        case 18:
                                                            // The first side switch directly after \b clears
                                                            // both characters. A bracket given for only one side
                                                            // therefore leaves the other side empty.
                                                            if ("\\b".equals(previousSwitch)) {
                                                                delimiter.setBeginChar('\0');
                                                                delimiter.setEndChar('\0');
                                                            }
                                                            break;
                                                        default:
                                                            {
                                                                char endChar;
                                                                // The side switch before the token decides its use:
                                                                // \rc sets the end character, \lc the begin
                                                                // character, and \bc both. The continue statements
                                                                // skip the update of previousSwitch, so one side
                                                                // switch governs all the tokens that follow it.
                                                                switch (SWITCHES.indexOf(previousSwitch)) {
                                                                    case 16:
                                                                        endChar = token.charAt(1);
                                                                        break;
                                                                    case 17:
                                                                        delimiter.setBeginChar(token.charAt(1));
                                                                        continue;
                                                                    case 18:
                                                                        // For \bc an opening bracket is paired with its
                                                                        // closer, e.g. "\bc\{" gives '{' and '}'. Any other
                                                                        // character is used on both sides.
                                                                        delimiter.setBeginChar(token.charAt(1));
                                                                        endChar = token.charAt(1);
                                                                        if (endChar != '(') {
                                                                            if (endChar != '<') {
                                                                                if (endChar != '[') {
                                                                                    if (endChar != '{') {
                                                                                        break;
                                                                                    }
                                                                                    endChar = '}';
                                                                                    break;
                                                                                }
                                                                                endChar = ']';
                                                                                break;
                                                                            }
                                                                            endChar = '>';
                                                                            break;
                                                                        }
                                                                        endChar = ')';
                                                                        break;
                                                                    default:
                                                                        continue;
                                                                }
                                                                delimiter.setEndChar(endChar);
                                                                continue;
                                                            }
                                                    }
                                                }
                                                // Reached only for \b itself and for \rc, \lc and
                                                // \bc.
                                                previousSwitch = token;
                                            }
                                            // Only the first argument becomes the bracketed
                                            // content.
                                            element = new BlockNode(state.startNode.getDocument(), delimiter, equationRunProperties);
                                            BlockNode base = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                            appendAll(base, parse(arguments.get(0)));
                                            element.appendChild(base);
                                            break;
                                        }
                                    case 2:
                                        // \d builds a node with no children, and its arguments are
                                        // not used.
                                        element = new BlockNode(state.startNode.getDocument(), new SymbolToken2(), equationRunProperties);
                                        break;
                                    case 3:
                                        {
                                            // \f fraction: the first argument fills the numerator
                                            // and the second the denominator. With fewer than two
                                            // arguments, arguments.get throws, and buildResult
                                            // turns that into the error text.
                                            element = new BlockNode(state.startNode.getDocument(), new OutlineLevelFilter(), equationRunProperties);
                                            BlockNode numerator = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(12), equationRunProperties);
                                            BlockNode denominator = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(11), equationRunProperties);
                                            element.appendChild(numerator);
                                            element.appendChild(denominator);
                                            appendAll(numerator, parse(arguments.get(0)));
                                            appendAll(denominator, parse(arguments.get(1)));
                                            break;
                                        }
                                    case 4:
                                        {
                                            // \i starts at size 1 and bold. \su and \pr set fixed
                                            // characters and \in sets size 0. After \fc or \vc,
                                            // each later escaped-character token sets the
                                            // character: non-bold after \fc, bold after \vc.
                                            TextRunProperties nary = new TextRunProperties();
                                            nary.setSize(1);
                                            nary.setBold(true);
                                            for (String token : switches) {
                                                int symbol;
                                                switch (SWITCHES.indexOf(token)) {
                                                    case 19:
                                                        // N-ary summation sign
                                                        symbol = 8721;
                                                        break;
                                                    case 20:
                                                        // N-ary product sign
                                                        symbol = 8719;
                                                        break;
                                                    case 21:
                                                        nary.setSize(0);
                                                        continue;
                                                    case 22:
                                                    case 23:
                                                        previousSwitch = token;
                                                        continue;
                                                    default:
                                                        {
                                                            int previousIndex = SWITCHES.indexOf(previousSwitch);
                                                            if (previousIndex != 22) {
                                                                if (previousIndex != 23) {
                                                                    continue;
                                                                }
                                                                nary.setChar(token.charAt(1));
                                                                nary.setBold(true);
                                                                continue;
                                                            }
                                                            nary.setChar(token.charAt(1));
                                                            nary.setBold(false);
                                                            continue;
                                                        }
                                                }
                                                // Reached only from \su and \pr.
                                                nary.setChar((char) symbol);
                                            }
                                            element = new BlockNode(state.startNode.getDocument(), nary, equationRunProperties);
                                            // The first argument fills lower, the second upper and
                                            // the third base. Fewer than three arguments make
                                            // arguments.get throw.
                                            BlockNode lower = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(24), equationRunProperties);
                                            BlockNode upper = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(25), equationRunProperties);
                                            BlockNode base = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                            element.appendChild(lower);
                                            element.appendChild(upper);
                                            element.appendChild(base);
                                            appendAll(lower, parse(arguments.get(0)));
                                            appendAll(upper, parse(arguments.get(1)));
                                            appendAll(base, parse(arguments.get(2)));
                                            break;
                                        }
                                    case 5:
                                        {
                                            // \l list: the begin and end characters are blank, and
                                            // the separator is the one the scanner splits on, so
                                            // each argument becomes one item.
                                            DelimiterProperties delimiter = new DelimiterProperties();
                                            delimiter.setBeginChar(' ');
                                            delimiter.setEndChar(' ');
                                            delimiter.setSeparatorChar(NumberUtil.getDecimalSeparator() == ',' ? ';' : ',');
                                            element = new BlockNode(state.startNode.getDocument(), delimiter, equationRunProperties);
                                            for (FormattedText argument : arguments) {
                                                BlockNode item = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                                element.appendChild(item);
                                                appendAll(item, parse(argument));
                                            }
                                            break;
                                        }
                                    case 6:
                                        {
                                            // \o overstrike: every argument becomes a cell in a
                                            // single compact row, each with its own copy of the
                                            // column mode. The last of \al, \ac or \ar sets that
                                            // mode.
                                            ParagraphProperties matrix = new ParagraphProperties();
                                            element = new BlockNode(state.startNode.getDocument(), matrix, equationRunProperties);
                                            Container row = appendRow(element, equationRunProperties, true);
                                            ClampedMode column = new ClampedMode();
                                            for (String token : switches) {
                                                int alignment;
                                                switch (SWITCHES.indexOf(token)) {
                                                    case 10:
                                                        alignment = 1;
                                                        break;
                                                    case 11:
                                                        alignment = 2;
                                                        break;
                                                    case 12:
                                                        alignment = 3;
                                                        break;
                                                    default:
                                                        continue;
                                                }
                                                column.setMode(alignment);
                                            }
                                            for (FormattedText argument : arguments) {
                                                BlockNode cell = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                                row.appendChild(cell);
                                                matrix.tabs.add(column.copy(), 1);
                                                appendAll(cell, parse(argument));
                                            }
                                            break;
                                        }
                                    case 7:
                                        {
                                            // \r radical with one argument leaves the degree slot
                                            // empty and sets the flag. With two, the first
                                            // argument is the degree and the second the base.
                                            ProtectedFlagItem radical = new ProtectedFlagItem();
                                            element = new BlockNode(state.startNode.getDocument(), radical, equationRunProperties);
                                            if (arguments.size() == 1) {
                                                element.appendChild(new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(7), equationRunProperties));
                                                BlockNode base = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                                appendAll(base, parse(arguments.get(0)));
                                                element.appendChild(base);
                                                radical.setFlag(true);
                                                break;
                                            }
                                            BlockNode degree = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(7), equationRunProperties);
                                            appendAll(degree, parse(arguments.get(0)));
                                            element.appendChild(degree);
                                            BlockNode base = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                            appendAll(base, parse(arguments.get(1)));
                                            element.appendChild(base);
                                            break;
                                        }
                                    case 8:
                                        {
                                            // \s builds a one-column matrix with a top row and a
                                            // bottom row of one cell each.
                                            ParagraphProperties matrix = new ParagraphProperties();
                                            matrix.setSpaceBefore(3);
                                            matrix.tabs.add(new ClampedMode(), 1);
                                            element = new BlockNode(state.startNode.getDocument(), matrix, equationRunProperties);
                                            Container topRow = appendRow(element, equationRunProperties, false);
                                            BlockNode topCell = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                            topRow.appendChild(topCell);
                                            Container bottomRow = appendRow(element, equationRunProperties, false);
                                            BlockNode bottomCell = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                            bottomRow.appendChild(bottomCell);
                                            for (String token : switches) {
                                                Result match = switchPattern.match(token);
                                                String name = StringUtils.trim(match.getGroups().get(1).value);
                                                int value = StringUtil.hasText(match.getGroups().get(2).value) ? NumberUtil.parseInt(match.getGroups().get(2).value) : 0;
                                                int nameIndex = SWITCHES.indexOf(name);
                                                if (nameIndex != 24) {
                                                    if (nameIndex != 25) {
                                                        continue;
                                                    }
                                                    appendAll(bottomCell, parse(arguments.get(0)));
                                                    appendAll(topCell, parse(FormattedText.create(" ", getRunProperties(bottomCell))));
                                                } else {
                                                    appendAll(topCell, parse(arguments.get(0)));
                                                    appendAll(bottomCell, parse(FormattedText.create(" ", getRunProperties(topCell))));
                                                }
                                                matrix.setIndentRight(CommonUtil.pointsToTwips(value));
                                            }
                                            break;
                                        }
                                    case 9:
                                        {
                                            // \x box: all four levels start on, and \to, \bo, \le
                                            // and \ri each turn one of them off.
                                            LevelSettings box = new LevelSettings();
                                            box.setLevel4(true);
                                            box.setLevel2(true);
                                            box.setLevel1(true);
                                            box.setLevel3(true);
                                            for (String token : switches) {
                                                switch (SWITCHES.indexOf(token)) {
                                                    case 28:
                                                        box.setLevel3(false);
                                                        continue;
                                                    case 29:
                                                        box.setLevel4(false);
                                                        continue;
                                                    case 30:
                                                        box.setLevel2(false);
                                                        continue;
                                                    case 31:
                                                        box.setLevel1(false);
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            }
                                            element = new BlockNode(state.startNode.getDocument(), box, equationRunProperties);
                                            BlockNode base = new BlockNode(state.startNode.getDocument(), new MathArgumentProperties(8), equationRunProperties);
                                            appendAll(base, parse(arguments.get(0)));
                                            element.appendChild(base);
                                            break;
                                        }
                                    default:
                                        // An unknown first switch throws, and buildResult reports
                                        // it as the error text.
                                        throw new IllegalArgumentException("Unexpected token.");
                                }
                                nodes.add(element);
                            } else {
                                // Parentheses without a switch are kept as plain text.
                                FormattedChar openParenthesis = openParentheses.get(0);
                                FormattedText argument = arguments.get(0);
                                // Emits the opening parenthesis, the argument characters and the
                                // closing parenthesis as single-character runs, keeping each
                                // character's formatting.
                                addRun(openParenthesis, nodes);
                                for (int charIndex = 0; charIndex < argument.chars.length; charIndex++) {
                                    addRun(argument.charAt(charIndex), nodes);
                                }
                                addRun(current, nodes);
                            }
                            // Clears the group state so the next switch group starts fresh.
                            switches.clear();
                            arguments.clear();
                        }
                        // Pops the matching '('. A ')' with no open parenthesis makes remove(-1)
                        // throw, which ends as the error text. A nested ')' stays in the argument
                        // text.
                        openParentheses.remove(openParentheses.size() - 1);
                        if (openParentheses.size() > 0) {
                            CollectionUtil.add(argumentChars, current);
                        }
                    }
                } else if (current.value == (NumberUtil.getDecimalSeparator() == ',' ? ';' : ',')) {
                    // Only a separator at the first nesting level ends an argument. Deeper
                    // separators stay in the text for the recursive parse.
                    if (openParentheses.size() == 1) {
                        arguments.add(new FormattedText(argumentChars).trim());
                        argumentChars.clear();
                    } else {
                        CollectionUtil.add(argumentChars, current);
                    }
                } else if (openParentheses.size() > 0) {
                    CollectionUtil.add(argumentChars, current);
                } else if (builder.length() != 0) {
                    builder.append(current.value);
                } else {
                    // Plain top-level text becomes one run per character.
                    addRun(current, nodes);
                }
            }
        }
        return nodes;
    }

    /**
     * Each run holds one character and takes that character's own run properties, so mixed
     * formatting in the field code is kept.
     */
    public final void addRun(FormattedChar character, Collection<Node2> collection) {
        ParagraphBase run = new Text2(state.startNode.getDocument(), Character.toString(character.value));
        run.__inline_runProperties = character.runProperties;
        collection.add(run);
    }

    /**
     * For non-blank code, stores a clone of the current run properties in equationRunProperties
     * before parse is called. The parsed nodes go into an InertStyle node inside a PropertyToggle
     * paragraph marked top level. Blank code gives an empty run.
     */
    @Override
    public final Event buildResult() {
        FormattedText code = TextCollector.collect(this);
        Node2 result;
        try {
            // Trimming first means code made only of whitespace counts as empty.
            FormattedText trimmed = code.trim();
            if (trimmed.chars.length <= 0) {
                result = new Text2(state.startNode.getDocument(), "");
            } else {
                equationRunProperties = (DocProperties) state.startNode.currentRun().deepClone();
                BlockNode paragraph = new BlockNode(state.startNode.getDocument(), new PropertyToggle(), equationRunProperties);
                BlockNode math = new BlockNode(state.startNode.getDocument(), new InertStyle(), equationRunProperties);
                paragraph.appendChild(math);
                appendAll(math, parse(trimmed));
                paragraph.isTopLevel = true;
                result = paragraph;
            }
        } catch (Exception e) {
            Text2 error = new Text2(state.startNode.getDocument(), "Error!");
            result = error;
            error.__inline_runProperties = (DocProperties) state.startNode.currentRun().deepClone();
            error.getFormatting().setAttribute(60, true);
        }
        // Places the result under a new Paragraph that copies the parent paragraph's properties,
        // so the result has a parent. The returned Event starts and ends at the result node.
        new Paragraph(state.startNode.getDocument(), (Block) state.startNode.getParentParagraph().paragraphProperties.copy(), new DocProperties()).appendChild(result);
        return new Event(result, true, result, true);
    }

    /**
     * Appends in list order. It fills each slot with the nodes from a recursive parse.
     */
    public static void appendAll(Container parent, ArrayList<Node2> nodes) {
        for (Node2 node : nodes) {
            parent.appendChild(node);
        }
    }

    /**
     * Collects the formatted text of a field's first argument, including the results of some nested fields.
     */
    public static final class TextCollector implements DisposableResource {
        public NodeRangeIterator iterator;
        public FieldNestingTracker tracker;

        /**
         * A missing first layout item gives empty text.
         */
        public static FormattedText collect(FieldState field) {
            LazyText argument = field.getLayout().itemAt(0);
            if (argument == null) {
                return FormattedText.EMPTY;
            }
            TextCollector collector = new TextCollector(argument.ref);
            return collector.read();
        }

        /**
         * Appends each run character that is not inside a nested field, with its run properties,
         * one character per step at the iterator's offset. Field starts at tracker depth 1 add
         * text depending on their field type.
         */
        public final FormattedText read() {
            FormattedTextBuilder builder = new FormattedTextBuilder(0);
            while (iterator.moveNext(true, false)) {
                // The tracker sees every node, including skipped ones, so its depth and
                // nested-field state stay in step with the iteration.
                tracker.update(iterator.getCurrent());
                // 21: run, 22: field start
                int nodeType = iterator.getCurrent().getNodeType();
                if (nodeType != 21) {
                    if (nodeType != 22) {
                        continue;
                    }
                    FieldChar fieldStart = (FieldNode) iterator.getCurrent();
                    // Field starts at any tracker depth other than 1 are skipped. The nested-field
                    // check on runs also leaves out their text.
                    if (tracker.depth != 1) {
                        continue;
                    }
                    // Field types other than 49, 50 to 54 and 57 add nothing.
                    int fieldType = fieldStart.fieldType;
                    if (fieldType != 57) {
                        switch (fieldType) {
                            case 49:
                                {
                                    // Type 49 adds the collected text of its own first argument,
                                    // recursively.
                                    builder.appendText(collect(fieldStart.getField()));
                                    continue;
                                }
                            // Types 50 to 54, like 57, add the characters of their built result.
                            case 50:
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                                break;
                            default:
                                continue;
                        }
                    }
                    // Builds the nested field's result and copies every character of its Text2
                    // runs. A null result adds nothing.
                    Event fieldResult = fieldStart.getField().buildResult();
                    if (fieldResult == null) {
                        continue;
                    }
                    NodeRangeIterator resultIterator = new NodeRangeIterator(fieldResult);
                    while (resultIterator.moveNext(true, false)) {
                        Node2 node = resultIterator.getCurrent();
                        Text2 run = node instanceof Text2 ? (Text2) node : null;
                        if (run != null && !resultIterator.position.isAtEnd()) {
                            builder.appendChar(run.text.charAt(resultIterator.position.offset), run.__inline_runProperties);
                        }
                    }
                    continue;
                }
                // A run character is taken only outside nested fields and not at the run's end
                // position.
                if (!tracker.isInNestedField() && !iterator.position.isAtEnd()) {
                    Text2 run = (Text2) iterator.getCurrent();
                    builder.appendChar(run.text.charAt(iterator.position.offset), run.__inline_runProperties);
                }
            }
            return builder.toFormattedText();
        }

        public TextCollector(Event range) {
            iterator = new NodeRangeIterator(range);
            tracker = new FieldNestingTracker();
        }

        /**
         * Holds nothing to release.
         */
        @Override
        public final void dispose() {}
    }
}
