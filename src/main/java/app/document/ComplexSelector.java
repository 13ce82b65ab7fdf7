package app.document;

import java.util.ArrayList;

/**
 * A complex selector: a first compound selector followed by combinators, each with the compound
 * selector after it ("div > p.note + span").
 */
public final class ComplexSelector extends Selector {
    public CompoundSelector compound;
    public ArrayList<Combinator> combinators;

    public ComplexSelector(CompoundSelector compound, ArrayList<Combinator> combinators) {
        this.compound = compound;
        this.combinators = combinators;
    }
}
