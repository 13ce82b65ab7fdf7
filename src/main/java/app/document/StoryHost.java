package app.document;

/**
 * What a story's layout node is hosted by: it finds the container box for an edge of the story and
 * reports its load status (4 when loaded).
 */
public interface StoryHost {

    ContainerBox findContainer(Edge t);

    int getStatus();
}
