package app.document;

/** {@link NodeFilter2} that accepts every node. */
public final class AcceptAllFilter implements NodeFilter2
{
  /** Singleton instance — the filter is stateless. */
  public static NodeFilter2 INSTANCE = new AcceptAllFilter();

  /**
   * The node is never inspected, so null is accepted too.
   */
  @Override
  public final boolean accept(Node2 nodeRepr)
  {
    return true;
  }
}
