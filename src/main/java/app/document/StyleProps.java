package app.document;

/**
 * The auxiliary style a build context carries (BuildContext.auxStyle), which AbstractLayoutNode
 * applies to the story node it builds into; held only: no caller reads a member of it yet.
 */
public final class StyleProps {
}
