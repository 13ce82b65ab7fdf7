/*
 * Evaluates a conditional field test made of a left operand, an operator and a right operand to a
 * BoolValue. evaluate first checks the parts, returning an ErrorValue with a message when one is
 * missing or the operator is unknown. It then resolves each side as a literal, a bookmark text or
 * an ImageDecoder lookup. Textual results are compared by collator or by a wildcard regex, numeric
 * ones through compare2. The position of each operator in operators is the code that both
 * isOperator and compare2 rely on.
 */
package app.document;

import app.render.CollatorProvider;
import app.render.Key;
import app.render.NumberFormatter;
import app.render.Regex;
import app.render.StringUtil;
import app.render.StringUtils;

public final class ConditionEvaluator {
    /**
     * Positions 0 to 5 are the operator codes used by compare2, so changing the order changes
     * every comparison.
     */
    public static final Key operators = new Key("=", "<>", ">", "<", ">=", "<=");
    public KeywordSource condition;
    public ExprContext context;

    /**
     * Returns the named bookmark's text as a literal value, or null when no bookmark has that
     * name.
     */
    public final BoolValue resolveValue(String s) {
        BookmarkRange range = this.context.source.getDocFormatter().findBookmark(s);
        if(range != null) {
            return new NamedFont2(range.getText(true));
        }
        return null;
    }

    public static BoolValue evaluate(FieldState s, KeywordSource t) {
        BoolValue result;
        BoolValue left;
        BoolValue right;
        ConditionEvaluator evaluator = new ConditionEvaluator(s, t);
        if(s.state.document.getSettings().getCurrent() == null) {
            throw new NullPointerException();
        }
        boolean isNumber = false;
        boolean isNumber2 = false;
        // The checks run in order: no left operand is an error, no operator yields true, an
        // unlisted operator is an error, and no right operand is an error.
        if(t.getLeft() == null) {
            result = new ErrorValue("Error! Missing test condition.");
        } else if(t.getOperator() == null) {
            result = new BooleanValue(true);
        } else if(!isOperator(evaluator.condition.getOperator())) {
            result = new ErrorValue("Error! Unknown op code for conditional.");
        } else if (t.getRight() == null) {
            result = new ErrorValue("Error! Missing second part of test condition.");
        } else {
            // Numbers and empty strings are taken as literals rather than looked up.
            if (ValueUtil.isNumber(t.getLeft()) || StringUtil.isEmptyString(t.getLeft())) {
                isNumber = true;
            }
            if (ValueUtil.isNumber(t.getRight()) || StringUtil.isEmptyString(t.getRight())) {
                isNumber2 = true;
            }
            if (isNumber && isNumber2) {
                left = new NamedFont2(t.getLeft());
                right = new NamedFont2(t.getRight());
            } else if (isNumber) {
                left = new NamedFont2(t.getLeft());
                right = evaluator.resolveValue(t.getRight());
            } else if (isNumber2) {
                // A numeric right side makes the left a bookmark name; when that is not found,
                // both sides go through the context lookups instead.
                left = evaluator.resolveValue(t.getLeft());
                if (left != null) {
                    right = new NamedFont2(t.getRight());
                } else {
                    left = ImageDecoder.resolveOperand(evaluator.context, ValueUtil.normalize(t.getLeft()), new LookupOptions(false, false, false));
                    right = ImageDecoder.resolveText(evaluator.context, ValueUtil.normalize(t.getRight()));
                }
            } else {
                left = ImageDecoder.resolveOperand(evaluator.context, ValueUtil.normalize(t.getLeft()), new LookupOptions(false, true, false));
                right = ImageDecoder.resolveOperand(evaluator.context, ValueUtil.normalize(t.getRight()), new LookupOptions(false, true, false));
            }
            // A null result, a null value or a boolean falls back to the operand's literal text.
            left = valueOrLiteral(left, t.getLeft());
            right = valueOrLiteral(right, t.getRight());
            // If either side is textual, both are compared as strings; otherwise both are compared
            // as numbers.
            if((left instanceof NamedFont2) || (right instanceof NamedFont2)) {
                String s1;
                String s2;
                s1 = left.asText();
                s2 = right.asText();
                String part = StringUtils.trimEnd(StringUtils.trimStart(s1, ValueUtil.quoteChar), ValueUtil.quoteChar);
                s2 = StringUtils.trimEnd(StringUtils.trimStart(s2, ValueUtil.quoteChar), ValueUtil.quoteChar);
                boolean matched = false;
                boolean isSimpleComparison = "=".equals(evaluator.condition.getOperator()) || "<>".equals(evaluator.condition.getOperator());
                boolean hasWildcard = s2.indexOf('?') != -1 || s2.indexOf('*') != -1;
                boolean foundStar = false;
                // Wildcards are honoured only for = and <>, and only in the right-hand operand.
                if (isSimpleComparison && hasWildcard) {
                    // Translate the wildcard pattern into an anchored regular expression
                    StringBuilder sb = new StringBuilder("\\A");
                    int length = s2.length();
                    int indexOf = s2.indexOf('*');
                    // A star strictly inside the pattern is rewritten first, e.g. right "a*c" with
                    // left "abc": star index 1 equals length 3 minus 2, so the last character is
                    // removed, giving "a*"; right "ab*c" with left "ab" turns the star into '?',
                    // giving "ab?c".
                    if (indexOf > 0 && indexOf < length - 1) {
                        if (part.length() == indexOf) {
                            s2 = s2.replace('*', '?');
                        } else if (indexOf == length - 2) {
                            s2 = StringUtils.removeAt(s2, length - 1);
                        } else if (indexOf == part.length() - 1) {
                            s2 = StringUtils.removeAt(s2, indexOf + 1);
                        } else if (indexOf > 1) {
                            int min = s2.length() - 1 - indexOf;
                            if (min > indexOf) {
                                min = indexOf;
                            }
                            s2 = StringUtils.removeRange(s2, indexOf + 1, min);
                        } else {
                            int length2 = (part.length() - indexOf) - 1;
                            int length3 = (s2.length() - indexOf) - 1;
                            int i = length3 - length2;
                            if (i <= 0) {
                                i = 1;
                            }
                            s2 = StringUtils.removeRange(s2, indexOf + 1, i);
                        }
                    }
                    boolean firstStar = true;
                    for (int i3 = 0; i3 < s2.length(); i3++) {
                        foundStar = false;
                        char ch = s2.charAt(i3);
                        if (ch == '*') {
                            if (firstStar) {
                                sb.append(".*");
                                firstStar = false;
                            } else {
                                sb.append("\\u");
                                sb.append(NumberFormatter.formatIntGrouped4(ch));
                            }
                            if (i3 == length - 1) {
                                foundStar = true;
                            }
                        } else if (ch != '?') {
                            sb.append("\\u");
                            sb.append(NumberFormatter.formatIntGrouped4(ch));
                        } else {
                            sb.append('.');
                        }
                        if (foundStar) {
                            break;
                        }
                    }
                    // The pattern is anchored by \A and \z; matched is true when the match result
                    // equals whether the operator is =, so <> succeeds on no match.
                    foundStar = new Regex(sb.append("\\z").toString(), 0x20).isMatch(part);
                    if (foundStar == "=".equals(evaluator.condition.getOperator())) {
                        matched = true;
                    }
                } else {
                    // The collator result is compared with 0 under the same operator, e.g. "<"
                    // holds when the collator returns a negative number.
                    matched = evaluator.compare2(CollatorProvider.getCollator().compare(part, s2), 0.0);
                }
                result = new BooleanValue(matched);
            } else {
                boolean matched = evaluator.compare2(left.asNumber(), right.asNumber());
                result = new BooleanValue(matched);
            }
        }
        return result;
    }

    public ConditionEvaluator(FieldState s, KeywordSource a) {
        this.condition = a;
        this.context = new ExprContext(s);
    }

    public static boolean isOperator(String s) {
        int index = ConditionEvaluator.operators.indexOf(s);
        // True for any of the six listed operators, false for anything else.
        return index == 0 || index == 1 || index == 2 || index == 3 || index == 4 || index == 5;
    }

    public static BoolValue valueOrLiteral(BoolValue i, String s) {
        if(i == null || i.isNull() || ((i instanceof BooleanValue))) {
            i = new NamedFont2(s);
        }
        return i;
    }

    /**
     * Applies the operator at its index position, using exact double equality for = and <>; an
     * unlisted operator throws IllegalArgumentException.
     */
    public final boolean compare2(double left, double right) {
        int index = operators.indexOf(this.condition.getOperator());
        if(index != 0) {
            if(index != 1) {
                if(index != 2) {
                    if(index != 3) {
                        if(index != 4) {
                            if (index != 5) {
                                throw new IllegalArgumentException();
                            }
                            return left <= right;
                        }
                        return left >= right;
                    }
                    return left < right;
                }
                return left > right;
            }
            return left != right;
        }
        return left == right;
    }
}
