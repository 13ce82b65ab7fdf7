package app.render;

public class SymbolMap {
}
