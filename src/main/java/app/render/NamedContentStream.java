package app.render;

/**
 * A content stream opened under a name and an id (LazyContentSource: the source's name and a
 * fresh id from its IdCounter for each opening). The key, which the sink's ContentEntry keeps,
 * tells each opened stream apart: the name followed by the id (the project's own choice of form).
 */
public final class NamedContentStream extends ContentStream {
  public final String name;
  public final int id;
  public final String key;

  public NamedContentStream(String name, int id) {
    super();
    this.name = name;
    this.id = id;
    this.key = name + id;
  }
}
