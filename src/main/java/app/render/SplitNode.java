package app.render;

public class SplitNode {
}
