package app.render;

public class TextSplitter {
}
