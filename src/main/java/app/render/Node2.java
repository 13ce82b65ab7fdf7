package app.render;

public abstract class Node2 {
}
