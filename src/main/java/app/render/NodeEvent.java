package app.render;

/** A keyed value announced to a visitor. */
public class NodeEvent {
    public String key;
    public NodeValue value;

    public NodeEvent(String key, NodeValue value) {
        this.key = key;
        this.value = value;
    }
}
