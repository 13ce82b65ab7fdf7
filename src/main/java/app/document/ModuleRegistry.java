/*
 * Bundles seven Scorer rules in a fixed array order with a StyleSelector built from the given
 * write state, both exposed as public fields.
 */
package app.document;

import app.render.EntryTable;

public final class ModuleRegistry {
    public ModuleRegistry(EntryTable writeState) {
        this.modules = new Scorer[]{
            new BlockquoteParser(), new HeadingRule(), new HorizontalRuleRule(),
            new ListNumberRule(), new FencedCodeRule(), new InlineRule(), new ParagraphRule() };
        this.handler = new StyleSelector(writeState);
    } // constructor

    public Scorer[] modules;
    public StyleSelector handler;
} // end class
