package app.render;

public class NodeEvent {
}
