package app.render;

import java.util.IdentityHashMap;

/**
 * Checks a finished render tree before it is handed on (AxisLabelLayout.render checks the
 * container the effects were composed into). The tree must be finite: no container may hold
 * itself, directly or through its child containers, or every walk over it (Container.accept)
 * would never end. The same subtree held in two places is allowed.
 */
public final class NodeValidator {
    private NodeValidator() {
    }

    /** Throws InvalidStateException when a container in the tree holds itself. */
    public static void validate(Container root) {
        if (root == null) {
            throw new IllegalArgumentException("root");
        }
        check(root, new IdentityHashMap<Container, Boolean>());
    }

    /** path holds the containers from the root down to container, without it. */
    private static void check(Container container, IdentityHashMap<Container, Boolean> path) {
        if (path.containsKey(container)) {
            throw new InvalidStateException("A render container holds itself.");
        }
        path.put(container, Boolean.TRUE);
        int count = container.getCount();
        for (int i = 0; i < count; i++) {
            Object child = container.getChild(i);
            if (child instanceof Container) {
                check((Container) child, path);
            }
        }
        path.remove(container);
    }
}
