/*
 * Handles RTF math destinations while writing, choosing its behaviour from the code of the
 * destination on top of the reader state stack. For the math codes, handleMathRun pushes a block
 * with properties specific to that code, handleSymbol turns the argument keywords allowed for the
 * code (such as \me) into argument blocks through emitCharacter, and flushPending closes them
 * again. pendingFlag adds one extra flush while an argument block is open. createHandler picks the
 * handler for a nested group: a plain math handler, another MathDestination or the inherited one.
 * Every push goes through pushState onto the context's shared fieldState.
 */
package app.document;

import app.render.Key;

public final class MathDestination extends BaseGroupHandler {
    /**
     * handleSymbol relies on this index order: 0 \mnum, 1 \mden, 2 \mfName, 3 \me, 4 \mlim, 5
     * \msup, 6 \msub, 7 \mdeg. Reordering or inserting a keyword changes which arguments each code
     * accepts.
     */
    public static final Key mathKeywords = new Key("\\mnum", "\\mden", "\\mfName", "\\me", "\\mlim", "\\msup", "\\msub", "\\mdeg");
    /**
     * Set by emitCharacter once it has pushed an argument block. While it is set, the next
     * emitCharacter call and flushPending each flush one extra level first.
     */
    public boolean pendingFlag = false;

    /**
     * Reads the code of the top reader state, so the stack must not be empty; every handler method
     * below switches on this value.
     */
    public final int currentCode() {
        return this.context.stateStack.peek().destination.code;
    }

    @Override
    public final void flushPending() {
        int code = currentCode();
        // These 22 codes are exactly those for which handleMathRun pushes a block, so each such
        // push gets one flush here; other codes fall back to the inherited behaviour.
        switch (code) {
            case 138:
            case 139:
            case 196:
            case 197:
            case 198:
            case 199:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
                // An argument block pushed by emitCharacter sits above the run's block and is
                // flushed first. For example, after \mnum under code 209 two flushes happen.
                if (this.pendingFlag) {
                    this.context.fieldState.flush();
                }
                this.context.fieldState.flush();
                return;
            default:
                super.flushPending();
                return;
        }
    }

    @Override
    public final void handleMathRun(RtfToken tok) {
        FormulaDefaults state;
        int code = currentCode();
        // The nested switches act as one lookup from destination code to a fresh properties
        // object; for example 138 gives PropertyToggle and 212 gives MathRadicalNode.
        switch (code) {
            case 138:
                state = new PropertyToggle();
                break;
            case 139:
                state = new InertStyle();
                break;
            case 196:
                state = new CombiningCharFilter();
                break;
            case 197:
                state = new FixedLevelNode();
                break;
            case 198:
                state = new LevelSettings();
                break;
            case 199:
                state = new FiveValueProvider();
                break;
            default:
                switch (code) {
                    case 207:
                        state = new DelimiterProperties();
                        break;
                    case 208:
                        state = new ConstantTypeNode();
                        break;
                    case 209:
                        state = new OutlineLevelFilter();
                        break;
                    case 210:
                        state = new SpecialNodeFilter();
                        break;
                    case 211:
                        state = new IntegerToken();
                        break;
                    case 212:
                        state = new MathRadicalNode();
                        break;
                    case 213:
                        state = new SpanFilter();
                        break;
                    case 214:
                        state = new ParagraphProperties();
                        break;
                    case 215:
                        state = new TextRunProperties();
                        break;
                    case 216:
                        state = new SymbolToken2();
                        break;
                    default:
                        switch (code) {
                            case 223:
                                state = new ProtectedFlagItem();
                                break;
                            case 224:
                                state = new NodeTypeRule();
                                break;
                            case 225:
                                state = new NodeMatcher();
                                break;
                            case 226:
                                state = new MathDelimiterNode();
                                break;
                            case 227:
                                state = new ExtendedKindNode();
                                break;
                            case 228:
                                state = new SpacerNode();
                                break;
                            default:
                                // Unknown codes go to the base class and return early, so no block
                                // is pushed and the push below is never reached with state
                                // unassigned.
                                super.handleMathRun(tok);
                                return;
                        }
                }
        }
        pushState(state);
    }

    @Override
    public final void handleSymbol(RtfToken tok) {
        int code = currentCode();
        // Selects which math keywords become argument blocks for the current code. \me (index 3)
        // is accepted by most codes, while 209 takes only \mnum and \mden. A keyword that is not
        // accepted goes to the base handler, as do codes 138 and 214 and all non-math codes.
        switch (code) {
            case 139:
            case 196:
            case 197:
            case 198:
            case 199:
            case 228:
                // These codes, and 207, 208, 211 and 216 below, break out to the shared tail,
                // which emits only \me.
                break;
            default:
                switch (code) {
                    case 207:
                    case 208:
                    case 211:
                        break;
                    case 209:
                        // Code 209 accepts the first two keywords. A \mden token (index 1) is
                        // emitted here, while the same token under code 210 goes to the base
                        // handler.
                        int idx = mathKeywords.indexOf(tok.getKeyword());
                        if (idx == 0 || idx == 1) {
                            emitCharacter(tok);
                            return;
                        } else {
                            super.handleSymbol(tok);
                            return;
                        }
                    case 210:
                        int idx2 = mathKeywords.indexOf(tok.getKeyword());
                        if (idx2 == 2 || idx2 == 3) {
                            emitCharacter(tok);
                            return;
                        } else {
                            super.handleSymbol(tok);
                            return;
                        }
                    case 212:
                    case 213:
                        int idx3 = mathKeywords.indexOf(tok.getKeyword());
                        // Codes 212 and 213 accept \me and \mlim (indices 3 and 4).
                        if (idx3 == 3 || idx3 == 4) {
                            emitCharacter(tok);
                            return;
                        } else {
                            super.handleSymbol(tok);
                            return;
                        }
                    default:
                        switch (code) {
                            case 215:
                                int idx4 = mathKeywords.indexOf(tok.getKeyword());
                                // Codes 215, 224, 226 and 227 share the set \me, \msup and \msub
                                // (indices 3, 5 and 6).
                                if (idx4 == 3 || idx4 == 5 || idx4 == 6) {
                                    emitCharacter(tok);
                                    return;
                                } else {
                                    super.handleSymbol(tok);
                                    return;
                                }
                            case 216:
                                break;
                            default:
                                switch (code) {
                                    case 223:
                                        int idx5 = mathKeywords.indexOf(tok.getKeyword());
                                        // Code 223 pairs \me with \mdeg (index 7); code 225 below
                                        // takes only \me and \msub.
                                        if (idx5 == 3 || idx5 == 7) {
                                            emitCharacter(tok);
                                        } else {
                                            super.handleSymbol(tok);
                                        }
                                        return;
                                    case 224:
                                        int idx6 = mathKeywords.indexOf(tok.getKeyword());
                                        if (idx6 == 3 || idx6 == 5 || idx6 == 6) {
                                            emitCharacter(tok);
                                        } else {
                                            super.handleSymbol(tok);
                                        }
                                        return;
                                    case 225:
                                        int idx7 = mathKeywords.indexOf(tok.getKeyword());
                                        if (idx7 == 3 || idx7 == 6) {
                                            emitCharacter(tok);
                                        } else {
                                            super.handleSymbol(tok);
                                        }
                                        return;
                                    case 226:
                                        int idx8 = mathKeywords.indexOf(tok.getKeyword());
                                        if (idx8 == 3 || idx8 == 5 || idx8 == 6) {
                                            emitCharacter(tok);
                                        } else {
                                            super.handleSymbol(tok);
                                        }
                                        return;
                                    case 227:
                                        int idx9 = mathKeywords.indexOf(tok.getKeyword());
                                        if (idx9 == 3 || idx9 == 5 || idx9 == 6) {
                                            emitCharacter(tok);
                                        } else {
                                            super.handleSymbol(tok);
                                        }
                                        return;
                                    default:
                                        super.handleSymbol(tok);
                                        return;
                                }
                        }
                }
        }
        // Shared tail for the codes that broke out above: only \me (index 3) is emitted, and any
        // other keyword is passed on.
        int idx10 = mathKeywords.indexOf(tok.getKeyword());
        if (idx10 == 3) {
            emitCharacter(tok);
        } else {
            super.handleSymbol(tok);
        }
    }

    /**
     * Closes a still-open previous argument, then opens a new one whose properties come from
     * looking up the keyword text in KeywordLookup with second argument 0. For \mnum followed by
     * \mden under code 209, the second call flushes the \mnum block before pushing its own.
     */
    public final void emitCharacter(RtfToken tok) {
        if (this.pendingFlag) {
            this.context.fieldState.flush();
        }
        String text = tok.getKeyword();
        pushState(new MathArgumentProperties(KeywordLookup.instance.lookup(text, 0)));
        this.pendingFlag = true;
    }

    /**
     * Common push path for handleMathRun and emitCharacter. It wraps the formula properties in a
     * BlockNode bound to the context document with fresh DocProperties and pushes it onto the
     * shared fieldState.
     */
    public final void pushState(FormulaDefaults props) {
        RtfWriterContext ctx = this.context;
        ctx.fieldState.push(new BlockNode(ctx.document, props, new DocProperties()));
    }

    @Override
    public final GroupHandler createHandler(GroupInfo info) {
        RtfWriterContext ctx = this.context;
        int code = info.id;
        // Ids that get a plain math handler are spread over several checks: this list plus
        // 140–142, 168–170, 183–185, 187–190, 195, 200, 217 and 229 below. Ids that break out of
        // the switches (139, 196–199, 207–216 and 223–228) get a nested MathDestination, and every
        // other id, 138 included, goes to the base class.
        if (code == 151 || code == 156 || code == 162 || code == 164 || code == 165 || code == 175 || code == 181 || code == 193) {
            return new PlainMathHandler(ctx);
        }
        switch (code) {
            case 139:
                break;
            case 140:
            case 141:
            case 142:
                return new PlainMathHandler(ctx);
            default:
                switch (code) {
                    case 168:
                    case 169:
                    case 170:
                        return new PlainMathHandler(ctx);
                    default:
                        switch (code) {
                            case 183:
                            case 184:
                            case 185:
                                return new PlainMathHandler(ctx);
                            default:
                                switch (code) {
                                    case 187:
                                    case 188:
                                    case 189:
                                    case 190:
                                        return new PlainMathHandler(ctx);
                                    default:
                                        switch (code) {
                                            case 195:
                                            case 200:
                                                return new PlainMathHandler(ctx);
                                            case 196:
                                            case 197:
                                            case 198:
                                            case 199:
                                                break;
                                            default:
                                                switch (code) {
                                                    case 207:
                                                    case 208:
                                                    case 209:
                                                    case 210:
                                                    case 211:
                                                    case 212:
                                                    case 213:
                                                    case 214:
                                                    case 215:
                                                    case 216:
                                                        break;
                                                    case 217:
                                                        return new PlainMathHandler(ctx);
                                                    default:
                                                        switch (code) {
                                                            case 223:
                                                            case 224:
                                                            case 225:
                                                            case 226:
                                                            case 227:
                                                            case 228:
                                                                break;
                                                            case 229:
                                                                return new PlainMathHandler(ctx);
                                                            default:
                                                                return super.createHandler(info);
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // Only ids that broke out of the switches reach this line, so the nested group keeps math
        // handling.
        return new MathDestination(ctx);
    }

    public MathDestination(RtfWriterContext ctx) {
        super(ctx);
    }
}
