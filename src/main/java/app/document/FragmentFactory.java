package app.document;

/**
 * A layout owner whose content can continue in another box: it makes the fragment of itself
 * that goes into the given box (a page or column that follows), which its moved lines are then
 * linked into (TimedRelinkAction, LineFitter4).
 */
public interface FragmentFactory {
    /** A new fragment of this owner inside parent; attached says whether it is linked in at once. */
    LayoutBox3 createFragment(LayoutBox4 parent, boolean attached);
}
