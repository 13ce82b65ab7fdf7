package app.render;

public class MappingState {
}
