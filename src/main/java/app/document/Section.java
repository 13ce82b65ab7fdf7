package app.document;

/**
 * The section-level box that holds a section's block containers (ReplaceRule replaces some breaks
 * at this level, LayoutRule.replace). Its kind, 8192, is the project's own choice (no other edge
 * uses it).
 */
public class Section extends ContainerBox {

    @Override
    public int getType() {
        return 8192;
    }
}
