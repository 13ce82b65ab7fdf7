package app.render;

public class ParagraphLayout {
}
