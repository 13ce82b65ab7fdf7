package app.render;

public class PositionedItem {
}
