/*
 * Turns formula text into an expression stack and evaluates it through the resolver. The text is
 * first split into tokens: operator objects, function nodes whose arguments are parsed and
 * attached at once, and literal or name values. Adjacent negation pairs are then dropped, and the
 * resolver may rewrite the operands. A shunting-yard pass then orders the tokens into output, with
 * pending holding operands back while sawUnary is set. The finished tree is evaluated with the
 * original text; a text of just "=" or a tree that cannot be built yields null.
 */
package app.document;

import app.document.ref.Ref;
import app.render.Key;
import app.render.LocaleSymbols;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class FormulaParser {
    /**
     * The position of a name here is the case number in the switch in parse, so this order must
     * stay in step with that switch. Names are looked up after toUpperCase, so "sum" and "Sum"
     * both hit index 16.
     */
    public static final Key FUNCTION_NAMES = new Key(
            "ABS", "AND", "AVERAGE", "COUNT", "DEFINED", "FALSE", "IF",
            "INT", "MAX", "MIN", "MOD", "NOT", "OR", "PRODUCT",
            "ROUND", "SIGN", "SUM", "TRUE");
    /**
     * Cursor over the formula text. handleRef and addText cut argument pieces from its text up to
     * its current position, so they only make sense while parse is scanning an argument list.
     */
    public TextCursor3 tokenizer;
    /**
     * Operands and operators in evaluation order; this is the tree handed to the resolver.
     */
    public ExprStack output;
    /**
     * Operands held back while sawUnary is set; flush moves them into output.
     */
    public ExprStack pending;
    /**
     * Operators waiting for their operands during the ordering pass.
     */
    public OperatorStack operators;
    /**
     * Set by the first group-opening operator. Cleared by a group close, by a non-prefix or
     * right-associative operator, or by a non-ComparableValue operand. While it is set, emit parks
     * operands in pending.
     */
    public boolean sawUnary;
    public ParseContext ctx;
    public TokenResolver resolver;

    /**
     * Each call builds its own parser, so nothing is shared between calls. Returns the evaluated
     * result, or null when the text is only "=" or the tokens cannot be ordered.
     */
    public static ExprStack parse(ParseContext ctx, String text, TokenResolver resolver) {
        FormulaParser parser = new FormulaParser(ctx, resolver);
        parser.tokenizer = new TextCursor3(text);
        ArrayList<Object> tokens = new ArrayList<>();
        // True at the start and after any operator that does not close a group, so a "-" there is
        // a negation. "-3" gives NegateOperator, while "2-3" and "(1)-2" give DataPointCombiner.
        boolean leadingPlusMinus = true;
        Object value;
        ExprStack result;

        while (true) {
            boolean atEnd = parser.tokenizer.atEnd();
            result = null;
            FunctionNode function = null;
            value = null;
            if (atEnd) {
                break;
            }

            // A leading "=" is skipped only at position 0. If nothing follows it, tokens becomes
            // null and parse returns null without evaluating.
            if (parser.tokenizer.position == 0 && parser.tokenizer.current() == '=') {
                parser.tokenizer.advance();
                if (parser.tokenizer.atEnd()) {
                    tokens = null;
                    break;
                }
            }

            parser.tokenizer.skipWhitespace();
            // A backslash ends tokenizing; whatever follows it is ignored.
            if (parser.tokenizer.atEnd() || parser.tokenizer.current() == '\\') {
                break;
            }

            OperatorToken operator;
            // ">=" is tested before ">", and "<=" and "<>" before "<", so two-character operators
            // are matched whole. The lone "=" cannot steal ">=" because that text starts with '>'.
            if (parser.tokenizer.consumeLiteral("+")) {
                operator = new SumRangeOp();
            } else if (parser.tokenizer.consumeLiteral("-")) {
                if (leadingPlusMinus) {
                    operator = new NegateOperator();
                } else {
                    operator = new DataPointCombiner();
                }
            } else if (parser.tokenizer.consumeLiteral("%")) {
                operator = new ZoomStep();
            } else if (parser.tokenizer.consumeLiteral("*")) {
                operator = new PairCombiner();
            } else if (parser.tokenizer.consumeLiteral("/")) {
                operator = new DivideOperator();
            } else if (parser.tokenizer.consumeLiteral("^")) {
                operator = new PowerOperator();
            } else if (parser.tokenizer.consumeLiteral("=")) {
                operator = new EqualityOperator();
            } else if (parser.tokenizer.consumeLiteral(">=")) {
                operator = new GreaterEqualOperator();
            } else if (parser.tokenizer.consumeLiteral(">")) {
                operator = new GreaterThanComparison();
            } else if (parser.tokenizer.consumeLiteral("<=")) {
                operator = new LessEqualOperator();
            } else if (parser.tokenizer.consumeLiteral("<>")) {
                operator = new NotEqualOperator();
            } else if (parser.tokenizer.consumeLiteral("<")) {
                operator = new LessThanOperator();
            } else if (parser.tokenizer.consumeLiteral("(")) {
                operator = new OpenParenOperator();
            } else if (parser.tokenizer.consumeLiteral(")")) {
                operator = new CloseParenOperator();
            } else {
                operator = null;
            }

            if (operator != null) {
                tokens.add(operator);
                tokens.size();
                leadingPlusMinus = !operator.closesGroup();
                continue;
            }

            // Collect a name or literal up to the next operator or terminating character.
            StringBuilder buffer = new StringBuilder();
            boolean trailingSpace = false;
            boolean inBareWord = false;
            while (parser.tokenizer.position < parser.tokenizer.text.length()) {
                char c = parser.tokenizer.current();
                boolean terminate;
                // Characters passing isWordChar are stepped over without being appended. Once a
                // plain character has been appended, they set trailingSpace, and the next plain
                // character then ends the token instead of joining it.
                if (MathUtil.isWordChar(c)) {
                    if (inBareWord) {
                        trailingSpace = true;
                    }
                    terminate = false;
                } else if (c == '%' || c == '-' || c == '/' || c == '\\' || c == '^'
                        || c == '(' || c == ')' || c == '*' || c == '+'
                        || c == '<' || c == '=' || c == '>') {
                    // Operator and backslash characters end the token without being consumed, so
                    // the outer loop reads them next.
                    terminate = true;
                } else if (parser.resolver.consume(c, parser.tokenizer.text, parser.tokenizer.position, buffer)) {
                    parser.tokenizer.advance();
                    terminate = true;
                } else {
                    String separator = NumberFormatter.separatorString();
                    // A single-character locale separator is kept even after trailingSpace, so it
                    // never splits a token.
                    if (separator.length() == 1 && c == separator.charAt(0)) {
                        buffer.append(c);
                        terminate = false;
                    } else if (trailingSpace) {
                        terminate = true;
                    } else {
                        buffer.append(c);
                        inBareWord = true;
                        terminate = false;
                    }
                }

                if (terminate) {
                    break;
                }
                parser.tokenizer.advance();
            }

            // An unknown name gives index -1, which leaves function null and sends the name down
            // the literal path.
            String name = StringUtils.trim(buffer.toString());
            switch (FUNCTION_NAMES.indexOf(name.toUpperCase())) {
                case 0:
                    function = new AbsFunction();
                    break;
                case 1:
                    function = new ConcatCondition();
                    break;
                case 2:
                    function = new ScaleCalculator();
                    break;
                case 3:
                    function = new SimpleScale();
                    break;
                case 4:
                    function = new DefinedFunction();
                    break;
                case 5:
                    function = new FalseFunction();
                    break;
                case 6:
                    function = new IfFunction();
                    break;
                case 7:
                    function = new IntFunction();
                    break;
                case 8:
                    function = new ValueFactory2();
                    break;
                case 9:
                    function = new MinFunction();
                    break;
                case 10:
                    function = new ModFunction();
                    break;
                case 11:
                    function = new NotFunction();
                    break;
                case 12:
                    function = new OrFunction();
                    break;
                case 13:
                    function = new ProductFunction();
                    break;
                case 14:
                    function = new RoundFunction();
                    break;
                case 15:
                    function = new SignOperator();
                    break;
                case 16:
                    function = new ScalarAdder();
                    break;
                case 17:
                    function = new EmptyAtom();
                    break;
                default:
                    break;
            }
            value = function;

            if (value != null) {
                parser.tokenizer.skipWhitespace();
                // Arguments are read only when "(" follows the name. That "(" is consumed here and
                // never becomes an OpenParenOperator. A name without it is kept as a function node
                // with no arguments added.
                if (!parser.tokenizer.atEnd() && parser.tokenizer.current() == '(') {
                    char grouping = NumberFormatter.groupingSeparator();
                    char listSep = LocaleSymbols.listSeparator();
                    // Outside quotes, arguments split at quotes, parentheses and the list
                    // separator. Inside quotes only the closing quote stops the scan.
                    char[] keepQuoting = new char[]{'"', '(', ')', listSep};
                    // When the grouping and list separators are the same character, a split piece
                    // may be part of a number. Pieces then go through handleRef, which can carry
                    // text in pendingRef and join it to the next piece; otherwise each piece is
                    // added as it stands.
                    boolean separatorsMatch = grouping == listSep;
                    char[] stopChars = new char[]{'"'};
                    parser.tokenizer.advance();
                    // Start of the current argument in the text; it moves to just after each
                    // top-level list separator.
                    int argStart = parser.tokenizer.position;
                    String pendingRef = "";
                    char[] stoppers = keepQuoting;
                    // The first quote met opens a string and reduces the stoppers to the quote
                    // alone; the next quote restores the full set.
                    boolean nextIsOpenQuote = true;
                    // Parenthesis nesting inside the arguments; only a separator or a closing
                    // parenthesis at depth 0 acts. For SUM(1,MAX(2,3)) the comma inside MAX is at
                    // depth 1, so SUM gets the two arguments 1 and MAX(2,3).
                    int depth = 0;

                    while (true) {
                        boolean found = false;
                        if (!parser.tokenizer.atEnd()) {
                            TextCursor3 cursor = parser.tokenizer;
                            cursor.position = StringUtils.indexOfAny(cursor.text, stoppers, cursor.position);
                            // No stopper left means the call is never closed. Any carried text is
                            // added, then the rest of the text becomes the last argument, and the
                            // cursor stays at the end.
                            if (cursor.position < 0) {
                                cursor.position = cursor.text.length();
                            } else {
                                found = true;
                            }
                        }

                        if (!found) {
                            if (StringUtil.hasText(pendingRef)) {
                                parser.addRefValue(function, pendingRef);
                            }
                            parser.addText(function, argStart);
                            break;
                        }

                        char ch = parser.tokenizer.current();
                        if (ch == '"') {
                            stoppers = nextIsOpenQuote ? stopChars : keepQuoting;
                            nextIsOpenQuote = !nextIsOpenQuote;
                        } else if (ch == '(') {
                            ++depth;
                        } else if (ch == ')') {
                            // A ")" at depth 0 closes the call: the last piece and any carried
                            // text are added, and the cursor steps past the ")".
                            if (depth == 0) {
                                if (separatorsMatch) {
                                    pendingRef = parser.handleRef(function, argStart, pendingRef);
                                } else {
                                    parser.addText(function, argStart);
                                }
                                parser.tokenizer.advance();
                                if (StringUtil.hasText(pendingRef)) {
                                    parser.addRefValue(function, pendingRef);
                                }
                                break;
                            }
                            --depth;
                        } else if (depth == 0) {
                            if (separatorsMatch) {
                                pendingRef = parser.handleRef(function, argStart, pendingRef);
                            } else {
                                parser.addText(function, argStart);
                            }
                            argStart = parser.tokenizer.position + 1;
                        }

                        // Steps past the stopper so the next search starts after it.
                        parser.tokenizer.advance();
                    }
                }
            } else {
                // A name that is not a function becomes a ComparableValue when
                // ComparableValue.parse accepts it, otherwise a NamedFont2 carrying the name.
                value = ComparableValue.parse(name);
                if (value == null) {
                    value = new NamedFont2(name);
                }
            }

            tokens.add(value);
            tokens.size();
            leadingPlusMinus = false;
        }

        if (tokens != null) {
            // Drop pairs of consecutive negations.
            ArrayList<Object> filtered = new ArrayList<>(tokens.size());
            int i = 0;
            while (i < tokens.size()) {
                // Tokens are examined left to right, so a run of three negations loses its first
                // two and keeps the third.
                if ((i < tokens.size() ? tokens.get(i) : null) instanceof NegateOperator) {
                    int next = i + 1;
                    if ((next < tokens.size() ? tokens.get(next) : null) instanceof NegateOperator) {
                        i += 2;
                        continue;
                    }
                }
                filtered.add(tokens.get(i));
                filtered.size();
                ++i;
            }

            // The resolver receives the filtered tokens and returns the list the ordering pass
            // actually uses.
            ArrayList<Object> resolved = parser.resolver.resolveOperands(filtered, parser.ctx);
            // The stacks are made fresh here because emit and flush work on these fields.
            parser.output = new ExprStack();
            parser.pending = new ExprStack();
            parser.operators = new OperatorStack();
            parser.sawUnary = false;
            ExprStack tree;
            buildTree:
            {
                failed:
                {
                    if (resolved.size() > 0) {
                        Object first = resolved.get(0);
                        OperatorToken leading = first instanceof OperatorToken ? (OperatorToken) first : null;
                        // A first token that is both an operator and a value and is not a prefix
                        // operator makes the whole parse return null.
                        if (leading != null && resolved.get(0) instanceof ValueFactory && !leading.isPrefix()) {
                            break failed;
                        }
                    }

                    Iterator<Object> iterator = resolved.iterator();
                    scan:
                    while (true) {
                        if (!iterator.hasNext()) {
                            // The tokens ran out with sawUnary still set; leaving scan this way
                            // makes tree null, so parse returns null.
                            if (parser.sawUnary) {
                                break;
                            }
                            // Remaining operators are emitted from the top down; one that is not a
                            // ValueFactory fails the parse.
                            while (parser.operators.size() > 0) {
                                OperatorToken popped = parser.operators.pop();
                                ValueFactory operand = popped instanceof ValueFactory ? (ValueFactory) popped : null;
                                if (operand == null) {
                                    break scan;
                                }
                                parser.emit(operand);
                            }
                            tree = parser.output;
                            break buildTree;
                        }

                        Object item = iterator.next();
                        OperatorToken operator = item instanceof OperatorToken ? (OperatorToken) item : null;
                        if (operator != null) {
                            // A group opener never pops anything and is pushed further down. The
                            // first one sets sawUnary, and a later one while it is set first
                            // flushes the held operands into output.
                            if (operator.opensGroup()) {
                                if (parser.sawUnary) {
                                    parser.flush();
                                } else {
                                    parser.sawUnary = true;
                                }
                            }

                            if (parser.operators.size() != 0 && !operator.opensGroup()) {
                                // A group closer pops and emits operators down to the nearest
                                // group opener, which is discarded. If sawUnary is still set, the
                                // hold ends and a NegateOperator(true) is emitted after the group.
                                // A popped operator that is neither an opener nor a ValueFactory
                                // fails the parse; with no opener below, the stack just empties.
                                if (operator.closesGroup()) {
                                    while (parser.operators.size() > 0) {
                                        OperatorToken prior = parser.operators.pop();
                                        if (!prior.opensGroup()) {
                                            ValueFactory operand = prior instanceof ValueFactory ? (ValueFactory) prior : null;
                                            if (operand != null) {
                                                parser.emit(operand);
                                                continue;
                                            }
                                            break scan;
                                        }
                                        if (parser.sawUnary) {
                                            parser.sawUnary = false;
                                            parser.emit(new NegateOperator(true));
                                        }
                                        break;
                                    }
                                } else {
                                    // An operator that is not a prefix, or is right-associative,
                                    // ends the held state.
                                    if (parser.sawUnary && (!operator.isPrefix() || operator.isRightAssociative())) {
                                        parser.sawUnary = false;
                                    }
                                    // Stacked operators are emitted while the incoming precedence
                                    // value is at least the top's. So a lower value binds tighter,
                                    // and equal values group left to right.
                                    while (parser.operators.size() > 0
                                            && operator.precedence() >= parser.operators.items.peek().precedence()) {
                                        parser.emit((ValueFactory) parser.operators.pop());
                                    }
                                    parser.operators.items.push(operator);
                                }
                            } else {
                                // With an empty stack, or for a group opener, the operator is
                                // simply pushed.
                                parser.operators.items.push(operator);
                            }
                        } else {
                            ValueFactory operand = item instanceof ValueFactory ? (ValueFactory) item : null;
                            if (operand != null) {
                                // A ComparableValue operand keeps the hold; any other operand ends
                                // it before being emitted.
                                if (parser.sawUnary && !(operand instanceof ComparableValue)) {
                                    parser.sawUnary = false;
                                }
                                parser.emit(operand);
                            }
                        }
                    }
                }
                tree = null;
            }

            if (tree != null) {
                // The resolver evaluates the ordered tokens together with the original text; its
                // result is what parse returns.
                result = parser.resolver.evaluate(tree, parser.ctx, text);
                value = result;
            }
        }

        return result;
    }

    /**
     * Joins the carried text and the new piece with the decimal separator when both are nonempty.
     * With '.' as decimal separator, "1" and "5" become "1.5"; if either is empty they are joined
     * with no separator.
     */
    public static String formatRef(String according, CellRef r) {
        String separator = !StringUtil.isEmpty(according) && !StringUtil.isEmpty(r.text) ? Character.toString(NumberFormatter.decimalSeparator()) : "";
        return StringUtils.joinParts(according, separator, r.text);
    }

    /**
     * While sawUnary is set, operands are parked in pending. Otherwise held operands are flushed
     * first, so they land in output before this one.
     */
    public final void emit(ValueFactory operand) {
        if (sawUnary) {
            pending.items.addLast(operand);
            return;
        }
        flush();
        output.items.addLast(operand);
    }

    /**
     * Takes the argument piece from buffStart to the cursor and uses the flags of its CellRef to
     * decide whether to add it now or carry it. The return value is the new carried text: empty
     * once something is added, or the carry joined to this piece by formatRef.
     */
    public final String handleRef(FunctionNode node, int buffStart, String according) {
        String toParse = tokenizer.text.substring(buffStart, (tokenizer.position - buffStart) + buffStart);
        CellRef r = new CellRef(toParse);
        // With flag bit 1 clear, the piece is added on its own after any carried text. The
        // exception is bit 128 set with kind 3, where the piece is instead joined to the carry and
        // held back.
        if ((r.flags & 1) != 1) {
            if ((r.flags & 128) != 128 || r.kind != 3) {
                if (StringUtil.hasText(according)) {
                    addRefValue(node, according);
                }

                addRefValue(node, r.text);
                return "";
            } else {
                return formatRef(according, r);
            }
        } else {
            String valueStr;
            // With bit 1 set, a piece with bits 32, 8 and 4 clear and a length of at least 3 is
            // joined to the carry. Otherwise the carry is added and the piece stands alone.
            if ((r.flags & 32) != 32 && (r.flags & 8) != 8 && (r.flags & 4) != 4 && r.length >= 3) {
                valueStr = formatRef(according, r);
            } else {
                if (StringUtil.hasText(according)) {
                    addRefValue(node, according);
                }

                valueStr = r.text;
            }

            // The result is held for the next piece unless bit 16 or 64 is set or the ref is
            // blank; in those cases it is added now.
            if ((r.flags & 16) != 16 && !r.isBlank() && (r.flags & 64) != 64) {
                return valueStr;
            } else {
                addRefValue(node, valueStr);
                return "";
            }
        }
    }

    /**
     * Adds the trimmed piece from buffStart to the cursor, bypassing the joining logic of
     * handleRef.
     */
    public final void addText(FunctionNode node, int buffStart) {
        String toParse = tokenizer.text.substring(buffStart, (tokenizer.position - buffStart) + buffStart);
        addRefValue(node, StringUtils.trim(toParse));
    }

    /**
     * Splittable nodes try three sources in order: a ColumnShiftFormula parse, then the
     * RunCollection it may hand back through the holder wrapped as a ReferenceValue, then
     * ReferenceValue.lookup. The first non-null result becomes the argument. If none gives one, or
     * the node is not splittable, ImageDecoder.resolveValue supplies it.
     */
    public final void addRefValue(FunctionNode node, String toParse) {
        if (node.isSplittable()) {
            ParseContext context = this.ctx;
            Object ref = null;
            Ref subholder = new Ref<>(null);
            Object parsed = ColumnShiftFormula.parse(context, toParse, subholder);
            RunCollection refs = (RunCollection) subholder.value;
            if (parsed != null) {
                ref = parsed;
            } else if (refs != null) {
                ref = new ReferenceValue(refs, context, false);
            }

            if (ref == null) {
                ref = ReferenceValue.lookup(context, toParse, true, true);
            }

            if (ref != null) {
                MathUtil.addItem(node.argList.items, ref);
                return;
            }
        }

        Object resolved = ImageDecoder.resolveValue(this.ctx, toParse, new ReferenceOptions(false));
        MathUtil.addItem(node.argList.items, resolved);
    }

    /**
     * Moves every operand held in pending into output, in the order pending.pop yields them,
     * leaving pending empty.
     */
    public final void flush() {
        while (pending.size() != 0) {
            ExprStack target = output;
            ValueFactory popped = pending.pop();
            target.items.addLast(popped);
        }
    }

    /**
     * Only ctx and resolver are set here; parse assigns the cursor and the stacks before emit,
     * flush or the argument helpers run.
     */
    public FormulaParser(ParseContext ctx, TokenResolver resolver) {
        this.ctx = ctx;
        this.resolver = resolver;
    }
}
