package app.render;

public class RunItem {
}
