package app.render;

/** Receives a writer's output; beginGroup and endGroup bracket the parts written as one group. */
public interface GroupVisitor {
    void beginGroup();

    void endGroup();
}
