package app.render;

public class NodeValue {
}
