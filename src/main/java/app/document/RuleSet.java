/*
 * A ChartPart carrying label, target, tag and href strings, a depth, a parent Renderer2, a
 * LayoutHolder child list that starts empty, and a default style.
 */
package app.document;

import java.util.ArrayList;

public final class RuleSet extends ChartPart {
      public RuleSet(ChartHost2 host) {
         super(host);
      }

    public String label;
      public String target;
      public String tag;
      public String href;
      public int depth;
      public Renderer2 parent;
      public ArrayList<LayoutHolder> children = new ArrayList();
      public LayoutHolder defaultStyle;
}
