/*
 * Recursive-descent parser that turns a token list into CSS selector matcher objects, reporting
 * any failure by returning null rather than throwing. All parse methods share a two-token window
 * (current and next) that advance moves forward, and each consumes tokens from it. parseCompound
 * reads a type selector or simple selector and then further simple selectors, dispatching to the
 * class, attribute, pseudo and hash parsers, and chains the parts into nested CombinedKey objects.
 * Namespace prefixes are resolved against the NamespaceRegistry passed in.
 */
package app.document;

import app.render.Item2;
import app.render.Key;
import app.render.GraphicsUtils;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;

/**
 * CSS selector parser
 */
public final class SelectorParser {

    /**
     * The position of each name matters because the pseudo parsers switch on the index. Indices 0
     * to 3 are the pseudo-elements, 4 is lang, 5 to 8 are the nth functions and 9 to 20 are the
     * argument-less pseudo-classes, so reordering or inserting names breaks those switches.
     */
    public static final Key PSEUDO_CLASSES = new Key("before", "after",
       "first-line", "first-letter", "lang", "nth-child", "nth-last-child",
       "nth-of-type", "nth-last-of-type",
       "root", "empty",
       "first-child", "last-child", "first-of-type", "last-of-type", "only-child", "only-of-type",
       "link", "active", "visited", "hover");

    public ArrayList<Item2> tokens;

    public NamespaceRegistry context;

    /**
     * Index of current in tokens; advance keeps next as the token at pos + 1, or Item2.EOF past
     * the end.
     */
    public int pos;

    public Item2 current;

    public Item2 next;

    public SelectorParser(ArrayList<Item2> items, NamespaceRegistry context) {
        tokens = items;
        this.context = context;
    }

    /**
     * current is taken from the old next rather than re-read from tokens, so current and next must
     * be set up before the first call; once pos reaches tokens.size() further calls change
     * nothing.
     */
    public final void advance() {
        if (pos < tokens.size()) {
            pos++;
            current = next;
            int index = pos + 1;
            next = index < tokens.size() ? tokens.get(index) : Item2.EOF;
        }
    }

    /**
     * Consumes at most one whitespace token.
     */
    public final void skipSpace() {
        if (current.isWhitespace()) {
            advance();
        }
    }

    /**
     * On a type mismatch nothing is consumed and null is returned, so callers can probe for an
     * optional token.
     */
    public final Item2 expect(int type) {
        if (current.type != type) {
            return null;
        }
        Item2 result = current;
        advance();
        return result;
    }

    public final boolean isClassStart() {
        // A '.' only counts as a class start when the very next token is a name of type 0.
        return current.isDelim('.') && next.type == 0;
    }

    /**
     * Returns the namespace for the name that follows, or null when the prefix is unknown or the
     * current token cannot start a qualified name; callers treat null as failure. For svg|rect the
     * name svg is looked up in context.map and both svg and the pipe are consumed. *|x gives
     * NamespaceRef.EMPTY and |x gives NamespaceRef.DEFAULT. A bare name or * without a pipe
     * consumes nothing and returns defaultNs unchanged.
     */
    public final NamespaceRef parseNamespacePrefix(NamespaceRef defaultNs) {
        if (current.isDelim('*') || current.type == 0) {
            boolean useNs = next.isDelim('|');
            if (useNs) {
                int afterPipe = pos + 2;
                // "a|=b" is an attribute operator, not a namespace prefix
                useNs = afterPipe >= tokens.size() || !tokens.get(afterPipe).isDelim('=');
            }
            if (useNs) {
                if (current.type == 0) {
                    String prefix = ((StringToken) current).value;
                    java.util.Objects.requireNonNull(prefix);
                    defaultNs = GraphicsUtils.getOrNull(context.map, prefix);
                    if (defaultNs == null) {
                        return null;
                    }
                } else {
                    defaultNs = NamespaceRef.EMPTY;
                }
                advance();
                advance();
            }
        } else if (current.isDelim('|')) {
            advance();
            defaultNs = NamespaceRef.DEFAULT;
        } else {
            defaultNs = null;
        }
        return defaultNs;
    }

    /**
     * Skips the '.' and builds a ClassSelector from the following name. It returns null if no name
     * follows.
     */
    public final ClassSelector parseIdPseudo() {
        // The dot is not checked here; callers establish it with isClassStart first.
        advance();
        StringToken t = (StringToken) expect(0);
        if (t == null) {
            return null;
        }
        return new ClassSelector(t.value);
    }

    /**
     * A type 22 token must open the selector and a type 23 token must close it. The closing token
     * is still consumed when no matcher was built, and null is then returned.
     */
    public final AbstractTemplate parseAttribute() {
        if (expect(22) == null) {
            return null;
        }
        skipSpace();
        NamespaceRef ns = parseNamespacePrefix(NamespaceRef.DEFAULT);
        if (ns == null) {
            return null;
        }
        Item2 attributeName = expect(0);
        if (attributeName == null) {
            return null;
        }
        skipSpace();
        // The attribute name is lowercased while the compared value keeps its case.
        String name = StringUtils.toLower(((StringToken) attributeName).value);
        // Type 8 tokens are CharLiterals.
        int matcherCode = 8;
        Item2 token = current;
        AbstractTemplate attributeMatcher = null;
        if (token.type == matcherCode) {
            char type = ((CharLiteral) token).ch;
            boolean hasEquals = true;
            // For two-character operators the first character is consumed here and an '='
            // delimiter must follow; a plain '=' leaves hasEquals true and is consumed by the
            // advance below.
            if (type == '^' || type == '$' || type == '*' || type == '~' || type == '|') {
                advance();
                hasEquals = current.isDelim('=');
            }
            if (hasEquals) {
                advance();
                skipSpace();
                Item2 value = current;
                String string = null;
                if (value.type == 0 || value.type == 4) {
                    advance();
                    string = ((StringToken) value).value;
                }
                if (string != null) {
                    skipSpace();
                    // For [href^="x"], '^' and '=' are consumed, value x is taken and a
                    // PrefixAttributeMatcher results. An operator character outside these six, or
                    // a value token not of type 0 or 4, leaves attributeMatcher null.
                    if (type == '=') {
                        attributeMatcher = new AttributeValueMatcher(ns, name, string);
                    } else if (type == '~') {
                        attributeMatcher = new WordAttributeMatcher(ns, name, string);
                    } else if (type == '|') {
                        attributeMatcher = new DashAttributeMatcher(ns, name, string);
                    } else if (type == '^') {
                        attributeMatcher = new PrefixAttributeMatcher(ns, name, string);
                    } else if (type == '$') {
                        attributeMatcher = new SuffixAttributeMatcher(ns, name, string);
                    } else if (type == '*') {
                        attributeMatcher = new SubstringAttributeMatcher(ns, name, string);
                    }
                }
            }
        } else if (token.type == 23) {
            attributeMatcher = new ExistsAttributeMatcher(ns, name);
        }
        if (expect(23) == null) {
            return null;
        }
        return attributeMatcher;
    }

    /**
     * Accepts only the names at indices 0 to 3 and maps them to link codes: before gives 1, after
     * gives 2, first-line gives 4 and first-letter keeps 3. The name is stored with its original
     * case; any other name gives null.
     */
    public final AbstractTemplate parsePseudoClass() {
        StringToken nameToken = (StringToken) expect(0);
        if (nameToken == null) {
            return null;
        }
        String pseudoName = nameToken.value;
        int pseudoCode = PSEUDO_CLASSES.indexOf(StringUtils.toLower(pseudoName));
        int link = 3;
        switch (pseudoCode) {
            case 0:
                link = 1;
                break;
            case 1:
                link = 2;
                break;
            case 2:
                link = 4;
                break;
            case 3:
                break;
            default:
                return null;
        }
        return new PseudoElementMatcher(link, pseudoName);
    }

    /**
     * After the type 15 token it branches on what follows. A name of type 0 is a pseudo-class or
     * pseudo-element. A type 1 token carries a name whose arguments run up to a type 19 token. A
     * second type 15 token goes to parsePseudoClass, so only pseudo-element names are accepted
     * there.
     */
    public final AbstractTemplate parsePseudoFunction() {
        Item2 func = expect(15);
        AbstractTemplate param = null;
        if (func == null) {
            return null;
        }
        Item2 token = current;
        int index = 0;
        if (token.type != 0) {
            if (token.type != 1) {
                if (token.type != 15) {
                    return null;
                }
                advance();
                return parsePseudoClass();
            }
            // :not takes exactly one simple selector or type selector, then an optional whitespace
            // token and a type 19 token. For example, :not(.a.b) fails because the second '.' is
            // current when the closing token is expected.
            if ("not".equals(StringUtils.toLower(((StringToken) token).value))) {
                if (expect(1) != null) {
                    skipSpace();
                    AbstractTemplate negated;
                    if (isClassStart()) {
                        negated = parseIdPseudo();
                    } else if (!current.isDelim('*') && !current.isDelim('|')) {
                        switch (current.type) {
                            case 0:
                                negated = parseTypeSelector();
                                break;
                            case 3:
                                negated = parseNthPseudo();
                                break;
                            case 15:
                                negated = parsePseudoFunction();
                                break;
                            case 22:
                                negated = parseAttribute();
                                break;
                            default:
                                negated = null;
                                break;
                        }
                    } else {
                        negated = parseTypeSelector();
                    }
                    // Pseudo-elements and nested negations are refused, which leaves the result
                    // null.
                    if (negated != null && !(negated instanceof PseudoElementMatcher) && !(negated instanceof NotMatcher)) {
                        skipSpace();
                        if (expect(19) != null) {
                            param = new NotMatcher(negated);
                        }
                    }
                }
                return param;
            }
            StringToken funcName = (StringToken) expect(1);
            if (funcName == null) {
                return param;
            }
            skipSpace();
            String lang;
            boolean langValid = false;
            // Holds the argument tokens for every function, not only lang.
            ArrayList<Item2> langTokens = new ArrayList<>();
            // collect the arguments; two whitespace tokens in a row are rejected
            while (current.type != 19 && !current.isEnd()) {
                // A whitespace token is kept only right after a non-whitespace token; langValid
                // tracks this, so one trailing whitespace token before the close stays in the
                // list.
                if (current.isWhitespace()) {
                    if (langValid) {
                        langTokens.add(current);
                        langTokens.size();
                        advance();
                        langValid = false;
                    } else {
                        return param;
                    }
                } else {
                    langTokens.add(current);
                    langTokens.size();
                    advance();
                    langValid = true;
                }
            }
            if (expect(19) == null) {
                return param;
            }
            String funcTag = funcName.value;
            Item2 langValue;
            switch (PSEUDO_CLASSES.indexOf(StringUtils.toLower(funcTag))) {
                // lang needs one non-empty name, optionally with one whitespace token before or
                // after it. For example, [en, ws] gives en because the token after the space reads
                // as Item2.EOF. With [en, ws, fr], fr fails isEnd and the result is null.
                case 4:
                    if (langTokens.size() > 0) {
                        langValue = langTokens.size() > 0 ? langTokens.get(0) : Item2.EOF;
                        if (langValue.isWhitespace() && langTokens.size() > 0) {
                            langValue = 1 < langTokens.size() ? langTokens.get(1) : Item2.EOF;
                            index = 1;
                        }
                        if (langValue.type == 0) {
                            lang = ((StringToken) langValue).value;
                            if (lang.length() != 0) {
                                if (index < langTokens.size()) {
                                    index++;
                                    langValue = index < langTokens.size() ? langTokens.get(index) : Item2.EOF;
                                }
                                if (langValue.isWhitespace() && index < langTokens.size()) {
                                    int afterSpace = index + 1;
                                    langValue = afterSpace < langTokens.size() ? langTokens.get(afterSpace) : Item2.EOF;
                                }
                                if (!langValue.isEnd()) {
                                    lang = null;
                                }
                            } else {
                                lang = null;
                            }
                        } else {
                            lang = null;
                        }
                    } else {
                        lang = null;
                    }
                    if (lang != null) {
                       param = new LangSelector(lang);
                    }
                    break;
                // The nth functions hand the collected tokens to XmlUtil.parseNthExpression; a
                // null expression makes the result null.
                case 5:
                    NthExpression expr1 = XmlUtil.parseNthExpression(langTokens);
                    if (expr1 != null) {
                        param = new NthChildMatcher(expr1);
                    }
                    break;
                case 6:
                    NthExpression expr2 = XmlUtil.parseNthExpression(langTokens);
                    if (expr2 != null) {
                        param = new NthLastChildMatcher(expr2);
                    }
                    break;
                case 7:
                    NthExpression expr3 = XmlUtil.parseNthExpression(langTokens);
                    if (expr3 != null) {
                         param = new NthOfTypeMatcher(expr3);
                    }
                    break;
                case 8:
                    NthExpression expr4 = XmlUtil.parseNthExpression(langTokens);
                    if (expr4 != null) {
                        param = new NthLastOfTypeMatcher(expr4);
                    }
                    break;
                default:
                    break;
            }
            return param;
        }
        // A plain name. The four pseudo-element names go to parsePseudoClass, and every other name
        // is consumed and mapped below.
        int pseudoCode = PSEUDO_CLASSES.indexOf(StringUtils.toLower(((StringToken) token).value));
        if (pseudoCode != 0 && pseudoCode != 1 && pseudoCode != 2 && pseudoCode != 3) {
            StringToken nameToken = (StringToken) expect(0);
            if (nameToken != null) {
                String pseudo = StringUtils.toLower(nameToken.value);
                switch (PSEUDO_CLASSES.indexOf(pseudo)) {
                    case 9:
                        param = new RootMatcher();
                        break;
                    case 10:
                        param = new EmptyMatcher();
                        break;
                    // first-child, last-child, first-of-type and last-of-type reuse the nth
                    // matchers, each with NthExpression(0, 1).
                    case 11:
                        param = new NthChildMatcher(new NthExpression(0, 1));
                        break;
                    case 12:
                        param = new NthLastChildMatcher(new NthExpression(0, 1));
                        break;
                    case 13:
                        param = new NthOfTypeMatcher(new NthExpression(0, 1));
                        break;
                    case 14:
                        param = new NthLastOfTypeMatcher(new NthExpression(0, 1));
                        break;
                    case 15:
                        param = new OnlyChildMatcher();
                        break;
                    case 16:
                        param = new OnlyOfTypeSelector();
                        break;
                    case 17:
                        param = new LinkMatcher();
                        break;
                    // active, visited and hover share one matcher, told apart by the lowercased
                    // name.
                    case 18:
                    case 19:
                    case 20:
                        param = new DynamicStateMatcher(pseudo);
                        break;
                    // Names with no case here, including lang and the nth names used without
                    // parentheses, give null after the name has been consumed.
                    default:
                        break;
                }
            }
            return param;
        }
        return parsePseudoClass();
    }

    /**
     * Consumes a type 3 token; only one flagged isId yields an IdMatcher, and any other is
     * consumed with null returned.
     */
    public final AbstractTemplate parseNthPseudo() {
        Item2 next = expect(3);
        if (next != null && ((HashToken) next).isId) {
            return new IdMatcher(((HashToken) next).value);
        }
        return null;
    }

    /**
     * Checks for a class start first, then dispatches on type 15, 22 or 3; any other token returns
     * null without being consumed.
     */
    public final AbstractTemplate parseSimpleSelector() {
        if (isClassStart()) {
            return parseIdPseudo();
        }
        int selectorCode = current.type;
        switch (selectorCode) {
            case 15:
                return parsePseudoFunction();
            case 22:
                return parseAttribute();
            case 3:
                return parseNthPseudo();
        }
        return null;
    }

    /**
     * Further simple selectors are read until a '+', '>' or '~' delimiter, whitespace or the end.
     * Any other token, or a part that fails to parse, rejects the whole compound.
     */
    public final CompoundSelector parseCompound() {
        AbstractTemplate link, next;
        if (current.type == 0 || current.isDelim('*') || current.isDelim('|')) {
            link = parseTypeSelector();
        } else {
            link = parseSimpleSelector();
        }
        if (link == null) {
            return null;
        }
        ArrayList<AbstractTemplate> list = new ArrayList<>();
        while (!current.isDelim('+') && !current.isDelim('>') && !current.isDelim('~') && !current.isWhitespace() && !current.isEnd()) {
            int tokencode;
            if (isClassStart() || (tokencode = current.type) == 3 || tokencode == 22 || tokencode == 15) {
                next = parseSimpleSelector();
                if (next != null) {
                    list.add(next);
                    list.size();
                } else {
                    list = null;
                    break;
                }
            } else {
                list = null;
                break;
            }
        }
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return link;
        }
        // The parts are folded right to left, so a.b:hover becomes CombinedKey(a, CombinedKey(.b,
        // :hover)). A pseudo-element before the last part rejects the compound, so one can only
        // come last.
        list.add(0, link);
        CompoundSelector combinedKey = (CompoundSelector) list.get(list.size() - 1);
        for (int i = list.size() - 2; i >= 0; i--) {
            link = list.get(i);
            if (link instanceof PseudoElementMatcher) {
                return null;
            }
            combinedKey = new CombinedKey(link, combinedKey);
        }
        return combinedKey;
    }

    /**
     * Falls back to the registry's default namespace. * gives AnyNameMatcher and a name gives an
     * ElementNameMatcher with the name lowercased; anything else, or an unknown prefix, gives
     * null.
     */
    public final AbstractTemplate parseTypeSelector() {
        NamespaceRef ns = parseNamespacePrefix(context.defaultNamespace());
        if (ns == null) {
            return null;
        }
        if (current.isDelim('*')) {
            advance();
            return new AnyNameMatcher(ns);
        }
        if (current.type == 0) {
            Item2 token = current;
            advance();
            return new ElementNameMatcher(ns, StringUtils.toLower(((StringToken) token).value));
        }
        return null;
    }
}
