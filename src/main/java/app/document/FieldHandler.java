/*
 * Evaluates a two-branch conditional field and produces the branch its condition selects.
 * FieldCode parses the layout into a FieldPart that holds the condition operands and the true and
 * false result parts. ConditionEvaluator turns that part into a BoolValue, which is cached in
 * fieldState. parseFormat fills the cache during phase 1, and createPart consumes and clears it.
 * setDocumentOrder clears it when a condition operand changes.
 */
package app.document;

import app.render.Regex;
import app.render.StringUtils;

/**
 * Field that evaluates a condition and shows one of two result parts.
 */
public class FieldHandler extends FieldState implements FieldView
{
    /**
     * Cached evaluation result. Null means it is not yet evaluated or has been invalidated, and
     * getResultPart needs it to be set.
     */
    public BoolValue fieldState;
    
    @Override
    @Deprecated
    public String getExpressionText() {
        // Takes the first result part's text, normalizes it, then strips leading '{' and trailing
        // '}' characters.
        return StringUtils.trimEnd(StringUtils.trimStart(TextUtil.normalize(this.getFieldData().entry.first.getText(true)), '{'), '}');
    }
    
    @Override
    @Deprecated
    public boolean isFieldEnd() {
        // Only checks that field options exist and throws if they are null; otherwise the answer
        // is always false.
        if (this.state.document.getSettings().getFieldOptions() == null) {
            throw new NullPointerException();
        }
        return false;
    }
    
    @Override
    public final LoadResult createPart() {
        // Reuses a result cached by parseFormat when present, so one evaluation serves both calls.
        if (this.fieldState == null) {
            this.fieldState = ConditionEvaluator.evaluate(this, this.getFieldData());
        }
        final LoadResult loadResult = !this.fieldState.hasError() ? new HyperlinkBlock(this, this.getResultPart()) : new ErrorResult(this, this.fieldState.getError());
        // Cleared after use so that the next createPart or phase-1 parseFormat evaluates afresh.
        this.fieldState = null;
        return loadResult;
    }
    
    @Override
    public final int parseFormat(final Action action) {
        // The answer depends on dependencyTree.phase; any phase other than 0 or 1 is rejected.
        switch (this.dependencyTree.phase) {
            default: {
                throw new IllegalArgumentException();
            }
            case 0: {
                // Phase 0 returns 1 for either result part and 0 for anything else.
                if (action == this.getFieldData().entry.first || action == this.getFieldData().entry.second) {
                    return 1;
                }
                return 0;
            }
            case 1: {
                // Phase 1 gives 1 to actions other than the two result parts. For a result part it
                // gives 0 only if that part is the branch the condition picks, and 3 if it is the
                // other branch or evaluation failed.
                if (action != this.getFieldData().entry.first && action != this.getFieldData().entry.second) {
                    return 1;
                }
                if (this.fieldState == null) {
                    this.fieldState = ConditionEvaluator.evaluate(this, this.getFieldData());
                }
                if (this.fieldState.hasError() || action != this.getResultPart()) {
                    return 3;
                }
                return 0;
            }
        }
    }
    
    /**
     * Precondition: fieldState is non-null, or this dereference throws. A true result selects
     * first and a false one selects second.
     */
    public final LazyText getResultPart() {
        if (this.fieldState.isTrue()) {
            return this.getFieldData().entry.first;
        }
        return this.getFieldData().entry.second;
    }
    
    @Override
    public final void setDocumentOrder(final Action action) {
        final FieldCode.FieldPart entry = this.getFieldData().entry;
        // parent and argument hold the condition operands, so a change to either makes the cached
        // result stale.
        if (action == entry.parent || action == entry.argument) {
            this.fieldState = null;
        }
    }
    
    @Override
    public final void rebuild() {
        // Set before super.rebuild so that the base rebuild runs with it.
        this.setResultOnce(true);
        super.rebuild();
    }
    
    @Override
    public final boolean isTrivial() {
        return !this.hasFieldPrefix();
    }
    
    public final FieldCode getFieldData() {
        // Parses the layout afresh on every call; nothing is cached here.
        return new FieldCode(this.getLayout());
    }
    
    @Override
    @Deprecated
    public boolean isDirty() {
        return false;
    }
    
    public static final class FieldCode implements KeywordSource
    {
        /**
         * Parsed parts, which the constructor may replace with an equality fallback.
         */
        public FieldPart entry;
        /**
         * Matches a whole string of one or more ASCII digits and is used to reject digit-only
         * names.
         */
        public static Regex DIGITS_PATTERN;
        
        public FieldCode(final SwitchParser switchParser) {
            // Positions map as follows: item 0 is parent, text 0 is name, text 1 is operator, item
            // 2 is argument, text 2 is switches, and items 3 and 4 are first and second.
            FieldPart entry = new FieldPart(switchParser.itemAt(0), switchParser.textAt(0, false, false), switchParser.textAt(1, false, false), switchParser.itemAt(2), switchParser.textAt(2, false, false), switchParser.itemAt(3), switchParser.itemAt(4));
            // A named fallback takes precedence over a numeric one; if neither applies, the parsed
            // part is kept.
            if (((createEqualsIfNamed(switchParser, entry) != null) ? createEqualsIfNamed(switchParser, entry) : createEqualsIfNumeric(switchParser, entry)) != null) {
                if (createEqualsIfNamed(switchParser, entry) != null) {
                    entry = createEqualsIfNamed(switchParser, entry);
                }
                else {
                    entry = createEqualsIfNumeric(switchParser, entry);
                }
            }
            this.entry = entry;
        }
        
        /**
         * Returns null when formatList has fewer than 2 entries, when operator is already an
         * operator, or when name is all digits. Otherwise it builds an '=' part whose first and
         * second are both item 1, so either truth value yields that same item. For example, name
         * "abc" with a non-operator operator yields the fallback.
         */
        public static FieldPart createEqualsIfNumeric(final SwitchParser switchParser, final FieldPart fieldPart) {
            if (switchParser.formatList.size() < 2) {
                return null;
            }
            if (ConditionEvaluator.isOperator(fieldPart.operator)) {
                return null;
            }
            if (FieldCode.DIGITS_PATTERN.isMatch(fieldPart.name)) {
                return null;
            }
            return new FieldPart(null, "", "=", null, "", switchParser.itemAt(1), switchParser.itemAt(1));
        }
        
        /**
         * Same checks and result as createEqualsIfNumeric, except that it applies only when name
         * itself is an operator while operator is not.
         */
        public static FieldPart createEqualsIfNamed(final SwitchParser switchParser, final FieldPart fieldPart) {
            if (switchParser.formatList.size() < 2) {
                return null;
            }
            if (ConditionEvaluator.isOperator(fieldPart.operator)) {
                return null;
            }
            if (!ConditionEvaluator.isOperator(fieldPart.name)) {
                return null;
            }
            return new FieldPart(null, "", "=", null, "", switchParser.itemAt(1), switchParser.itemAt(1));
        }
        
        /**
         * KeywordSource view: the token is the operator, the description is the name, and the
         * default value is the switches.
         */
        @Override
        public final String getToken() {
            return this.entry.operator;
        }
        
        @Override
        public final String getDescription() {
            return this.entry.name;
        }
        
        @Override
        public final String getDefaultValue() {
            return this.entry.switches;
        }
        
        static {
            FieldCode.DIGITS_PATTERN = new Regex("^[0-9]+$", 0);
        }
        
        /**
         * Holds the parsed parts. parent and argument are the condition operands, and first and
         * second are the result parts picked by a true or false result.
         */
        public static final class FieldPart
        {
            public String name;
            public String operator;
            public String switches;
            public LazyText first;
            public LazyText second;
            public LazyText parent;
            public LazyText argument;
            
            public FieldPart(final LazyText parent, final String name, final String operator, final LazyText argument, final String switches, final LazyText first, final LazyText second) {
                this.name = name;
                this.operator = operator;
                this.switches = switches;
                this.first = first;
                this.second = second;
                this.parent = parent;
                this.argument = argument;
            }
        }
    }
}
