/*
 * Works out how far a box placed at offset advances. The advance runs either up to one of the
 * parent's TableWidths positions (hasReference true, with that position's kind and gap) or over a
 * plain width.
 */
package app.document;

public final class WrapOffset {
  public boolean hasReference;
  public int offset;
  public int type;
  public int extra;

  public static WrapOffset compute(
      Container4 container,
      BoxItem2 box,
      int offset,
      int remaining) {
    boolean isText = box.getKind() == 5121;
    int w = box.getWidth();
    int sz = w + offset;
    TableInfo ini = (TableInfo) ((InlineNode) container.parent).info;
    boolean fp = ini.getWidths().defaultIndex >= 0 && isText;

    int tabStopWidth = container.getOwnerContext().getDefaults().getTabSettings().fontSize;
    if (tabStopWidth <= 0) {
      tabStopWidth = 0;
    } else {
      // Distance from sz to the next multiple of the step; an sz already on a multiple keeps the
      // full step. Example: step 720 and sz 1000 give 440, while sz 1440 gives 720.
      int dist = (int) Math.ceil((double) sz / tabStopWidth) * tabStopWidth - sz;
      if (dist != 0) {
        tabStopWidth = dist;
      }
    }
    int cellWidthLimit = -1;
    int cellIndex = -1;
    TableWidths prop = ini.getWidths();
    // Text takes the default index when one is set, or position 0 when that is not before sz.
    // Otherwise the first position past sz is used whose kind is not 4 and which is not the
    // default.
    if (fp) {
      cellIndex = prop.defaultIndex;
    } else if (prop.getPositions().length > 0 && ini.getWidths().getPositions()[0] >= sz && isText) {
      cellIndex = 0;
    } else {
      for (int i = 0; i < ini.getWidths().getPositions().length; ++i) {
        if (ini.getWidths().getPositions()[i] > sz
            && ini.getWidths().getKinds()[i] != 4
            && i != ini.getWidths().defaultIndex) {
          cellIndex = i;
          break;
        }
      }
    }
    if (cellIndex >= 0) {
      cellWidthLimit = ini.getWidths().getPositions()[cellIndex] - sz;
    }

    final int nx = ((InlineNode) container.parent).getStartOffset();
    if (container.hasLineLimit() && nx < 0 && (isText || !box.isBreakable())) {
      int tx = !isText || !container.getSettings().hidden ? nx + remaining : nx;
      final int nw = ((InlineNode) container.parent).getAvailableWidth() + w;
      // nlw is the room left on the line. It is returned unless a position exists that nlw
      // reaches. For numbered text, or dirty text in inherited info, it is returned unless a
      // position exists or nlw reaches the step.
      int nlw = nw - tx - sz;
      if (fp) {
        nlw = Math.max(cellWidthLimit, nlw);
        return new WrapOffset(nlw, 0, 0, false);
      }
      if (nlw > 0 || isText && nlw == 0) {
        boolean hasRm = container.getSettings().hasNumbering;
        hasRm |= ini.isInherited() && container.getSettings().dirty && isText;
        boolean check = !(cellIndex < 0);
        hasRm = hasRm ? check || nlw >= tabStopWidth : check && nlw >= cellWidthLimit;
        if (!hasRm) {
          return new WrapOffset(nlw, 0, 0, false);
        }
      }
    }
    if (cellIndex >= 0) {
      int border = !isText ? ini.getWidths().getKinds()[cellIndex] : 0;
      // Measured from offset, not sz, so the advance includes the box width; gaps is created on
      // first use with zero entries.
      int nl =
          ini.getWidths().getPositions()[cellIndex] - offset;
      TableWidths current = ini.getWidths();
      if (current.gaps == null) {
        current.gaps = new int[current.getPositions().length];
      }
      int gap = current.gaps[cellIndex];
      return new WrapOffset(nl, border, gap, true);
    }
    int nl = w + tabStopWidth;
    return new WrapOffset(nl, 0, 0, false);
  }

  public WrapOffset(int nl, int border, int gap, boolean r) {
    this.offset = nl;
    this.type = border;
    this.extra = gap;
    this.hasReference = r;
  }
}
