package app.render;

public class OffsetTable {
}
