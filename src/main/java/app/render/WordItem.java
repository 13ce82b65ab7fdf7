package app.render;

public class WordItem {
}
