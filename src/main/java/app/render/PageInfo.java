package app.render;

public class PageInfo {
}
