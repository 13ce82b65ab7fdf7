package app.render;

public class SymbolNode {
}
