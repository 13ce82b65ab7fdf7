package app.render;

public abstract class StyledElement {
}
