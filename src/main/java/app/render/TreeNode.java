package app.render;

public class TreeNode {
}
