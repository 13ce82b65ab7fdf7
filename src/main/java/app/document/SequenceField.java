/*
 * Evaluates a sequence field. createPart tests three error cases in order: main document only, no
 * sequence name, and an undefined bookmark. Each returns an ErrorResult with its own message.
 * Next, \h with no formatter options yields an empty HyperlinkBlock. Otherwise the context's
 * sequence table is prepared and asked to evaluate this field. shouldFail applies the same three
 * error tests against a resolver the caller supplies.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;

public class SequenceField extends FieldState implements BookmarkAware {

    public final boolean shouldFail(NameResolver resolver) {
        // These are the same tests as createPart's error branches, but the bookmark is checked
        // against the given resolver instead of the context's.
        return isMainDocumentOnly() || !StringUtil.isNotEmpty(getSequenceName())
            || isBookmarkUndefined(resolver);
    }

    @Override
    public final FieldResult createPart() {
        if (isMainDocumentOnly())
            return new ErrorResult(this, "Error! Main Document Only.");

        if (!StringUtil.isNotEmpty(getSequenceName()))
            return new ErrorResult(this, "Error! No sequence specified.");

        if (isBookmarkUndefined(getContext().nameResolver))
            return new ErrorResult(this, "Error! Bookmark not defined.");

        // This branch returns before sequenceTable is prepared or evaluated.
        if (getLayout().findSwitch("\\h") != null && getFormatter().getOptions().getCount() == 0) {
            return new HyperlinkBlock(this, "", true);
        }

        // The table is prepared with a fresh FormulaAnnotator immediately before each evaluation.
        getContext().sequenceTable.prepare(new FormulaAnnotator(getContext()));
        BoolValue state = getContext().sequenceTable.evaluate(this);
        return new HyperlinkBlock(this, state);
    }

    public final boolean hasSwitchC() {
        return getLayout().findSwitch("\\c") != null;
    }

    public final boolean isMainDocumentOnly() {
        // The field fails as main-document-only when getAncestor(3) finds nothing and \c is
        // absent; a \c switch lifts the restriction.
        return state.node.getAncestor(3) == null && !hasSwitchC();
    }

    public final boolean isBookmarkUndefined(NameResolver resolver) {
        // An empty bookmark name never counts as undefined, so the resolver is consulted only when
        // a name is given.
        return StringUtil.isNotEmpty(getBookmarkName())
                   && resolver.lookupEntry(getBookmarkName()) == null;
    }

    @Override
    @Deprecated
    public int getResultType(String switchName) {
        // The result depends on the switch's position in SEQUENCE_SWITCHES: positions 0 to 2 (\c,
        // \h, \n) give 1, positions 3 and 4 (\r, \s) give 2, and anything else gives 0.
        switch (SEQUENCE_SWITCHES.indexOf(switchName)) {
            case 0:
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    public String getSequenceName() {
        // The sequence name is the field's first argument text, and the bookmark name is the
        // second.
        return getLayout().textOf(0);
    }

    public String getBookmarkName() {
        return getLayout().textOf(1);
    }

    public static final Key SEQUENCE_SWITCHES = new Key("\\c", "\\h", "\\n", "\\r", "\\s");

}
