/*
 * Combines a template selector and a compound selector into one compound selector. Matching needs
 * both parts to match the same tree with the same search flags, and specificity is the sum of both
 * parts. The name joins the two names with an underscore, while length and the pseudo-element
 * check come from the second part alone.
 */
package app.document;

public
class CombinedKey extends CompoundSelector {
    public AbstractTemplate first;
    public CompoundSelector second;


    public CombinedKey(AbstractTemplate first, CompoundSelector second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public final int getLength() {
        return second.getLength();
    }


    @Override
    public final String getSelectorName() {
        return first.getSelectorName() + '_' + second.getSelectorName();
    }


    @Override
    public final LayoutPosition getSpecificity() {
        return first.getSpecificity().plus(second.getSpecificity());
    }


    @Override
    public final String toCssText() {
        // The CSS text is the two texts joined with no separator.
        return first.toCssText() + second.toCssText();
    }


    @Override
    public final boolean hasPseudoElement() {
        return second.hasPseudoElement();
    }


    @Override
    public final boolean matches(LocaleTree tree, int searchFlags) {
        return (first.matches(tree, searchFlags) && second.matches(tree, searchFlags));
    }

}
