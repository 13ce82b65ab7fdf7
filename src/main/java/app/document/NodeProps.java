package app.document;

/**
 * The auxiliary properties a build context carries for the layout node it builds
 * (BuildContext.auxProps), which AbstractLayoutNode applies to itself when it has auxiliary props;
 * held only: no caller reads a member of it yet.
 */
public final class NodeProps {
}
