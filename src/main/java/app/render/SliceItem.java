package app.render;

public class SliceItem {
}
