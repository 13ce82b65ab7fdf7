package app.render;

public class SpaceItem {
}
