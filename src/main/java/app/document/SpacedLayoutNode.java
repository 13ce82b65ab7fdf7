/*
 * Stacks child rows vertically with a fixed gap and tracks per-column extents. The constructor
 * takes column alignments and starting extents from the environment's tabs, a base offset from
 * half the run's leading space and a spacing type, and the row gap from a spacing code read per
 * environment kind. layoutChildren measures and arranges every child row, stacks them top to
 * bottom and sets axisHeight from the first or last row. accumulateExtent widens a column's left
 * and right halves as cells are measured.
 */
package app.document;

import app.render.Bounds;
import app.render.Matrix2;
import app.render.MathUtils;
import app.util.CommonUtils;

public class SpacedLayoutNode extends FormulaBox {
  public int count;
  public float spacing;
  public float baseOffset;
  public float[] extents;
  public float[] leftHalf;
  public float[] rightHalf;
  public int[] alignments = null;

  public SpacedLayoutNode(OptionsHolder ctx, BlockNode env, int columns) {
    super(ctx, env);
    count = columns;
    extents = new float[columns];
    rightHalf = new float[columns];
    leftHalf = new float[columns];
    alignments = new int[columns];
    int na = 0;

    if (env.environment.getStyleCode() == 19) {
      ParagraphProperties absProperties = (ParagraphProperties) env.environment;

      // Tab i fills column i, with its mode remapped (1 to 2, 2 to 1, 3 kept, anything else 0).
      for (int i = 0; i < absProperties.tabs.size(); i++) {
        ClampedMode tab = absProperties.tabs.get(i);

        switch (tab.mode) {
          case 1:
            na = 2;
          break;

          case 2:
            na = 1;
          break;

          case 3:
            na = 3;
          break;

          default:
            na = 0;
          break;
        }

        alignments[i] = na;
        extents[i] = ((Integer) absProperties.getProperty(15480)).intValue();
      }
    }

    int type;
    // E.g. leading 12 gives 6; type 1 makes it 9, type 2 makes 12, type 3 with 240 gives 240/20/2
    // = 6, and type 4 with 3 gives 6 × 3 / 2 = 9.
    float diff = (float) (env.runProps.getLeadingSpace() / 2.0);

    if (env.environment.getStyleCode() == 19) {
      ParagraphProperties absProperties = (ParagraphProperties) env.environment;
      type = (Integer) absProperties.getProperty(15490);

      switch (type) {
        case 0:
        default:
        break;

        case 1:
          diff *= 1.5f;
        break;

        case 2:
          diff *= 2.0f;
        break;

        case 3:
          double val = ((Integer) absProperties.getProperty(15500)).intValue() / 20.0;
          diff = ((float) val) / 2.0f;
        break;

        case 4:
          diff *= ((Integer) absProperties.getProperty(15500)).intValue();
          diff /= 2.0f;
        break;
      }
    }

    baseOffset = ((float) (diff));

    int lc;
    float padding = 0.0f;

    // Each environment kind supplies its own spacing code lc and padding; unlisted kinds get code
    // 0 and no gap.
    if (env.environment.getStyleCode() == 10) {
      OutlineLevelFilter bit = (OutlineLevelFilter) env.environment;

      if ((bit.getOutlineLevel() == 0) || (bit.getOutlineLevel() == 2)) {
        lc = 1;
        padding = 0.0f;
      } else {
        lc = 0;
        padding = 0.0f;
      }
    } else if (env.environment.getStyleCode() == 1) {
      lc = 1;
    } else if (env.environment.getStyleCode() == 19) {
      ParagraphProperties absProperties = (ParagraphProperties) env.environment;
      lc = (Integer) absProperties.getProperty(15270);
      padding = (Integer) absProperties.getProperty(15260);
    } else if (env.environment.getStyleCode() == 9) {
      ConstantTypeNode absProperties = (ConstantTypeNode) env.environment;
      lc = (Integer) absProperties.getProperty(15270);
      padding = (Integer) absProperties.getProperty(15260);
    } else {
      lc = 0;
      padding = 0.0f;
    }

    // Reset to half the leading space, so the gap below ignores the scaling applied to baseOffset.
    diff = (float) (env.runProps.getLeadingSpace() / 2.0);
    float extraSpacing = 0.0f;

    // E.g. with diff 6, code 1 gives 3, code 2 gives 6, code 3 with padding 240 gives 6, and code
    // 4 with padding 4 gives (4/2 − 1) × 6 = 6; padding 0 under code 4 leaves the gap at 0.
    switch (lc) {
      case 1:
        extraSpacing = 0.5f * diff;
      break;

      case 2:
        extraSpacing = diff;
      break;

      case 3:
        extraSpacing = (float) (padding / 20.0) / 2.0f;
      break;

      case 4:
        if (!MathUtils.isZero(padding)) {
          extraSpacing = ((padding / 2.0f) - 1.0f) * diff;
        }
      break;

      default:
      break;
    }

    spacing = extraSpacing;
  }

  public void updateChildren() {

    // Every child must be a TableRowLayout; any other box fails the cast.
    for (FormulaBox box : children) {
      ((TableRowLayout) box).measureChildren();
    }
  }

  @Override
  public void measureChildren() {
    // All rows are measured before any row is arranged.
    updateChildren();

    for (FormulaBox box : children) {
      ((TableRowLayout) box).arrange();
    }
  }

  @Override
  public void layoutChildren() {
    measureChildren();

    // Stacking starts at the current height, not at zero, and the width grows to the widest row.
    float top = bounds.height;
    float right = bounds.width;

    for (int i = 0; i < children.size(); i++) {
      FormulaBox child = children.get(i);

      drawCommands.append(child.drawCommands);

      if (child.drawCommands.matrix == null) {
        child.drawCommands.matrix = new Matrix2();
      }

      // The gap goes only between rows: e.g. heights 10 and 12 with spacing 3 from 0 place rows at
      // 0 and 13, ending at 25.
      top += (i > 0) ? spacing : 0;
      child.drawCommands.matrix.translate(0.0f, top, 1);

      top += child.bounds.height;
      right = Math.max(right, child.bounds.width);
    }

    bounds = new Bounds(bounds.left, bounds.top, right, top);
    drawDecoration();

    if ((sourceNode.environment.getStyleCode() == 19)
        || (sourceNode.environment.getStyleCode() == 9)) {
      // Code 0 sets the axis at the first row's baseline, code 1 at the last row's baseline
      // measured within the new height; other codes leave axisHeight unchanged.
      int itype = (Integer) sourceNode.environment.getProperty(15230);

      switch (itype) {
        case 0:
          axisHeight = children.get(0).getBaseline();
        break;

        case 1:
          FormulaBox last = CommonUtils.getFromEndMinus(children, 1);
          // E.g. total height 40 and a last row 12 high with baseline 9 gives 40 − 3 = 37.
          axisHeight = bounds.height - (last.bounds.height - last.getBaseline());
        break;

        default:
          break;
      }
    }
  }

  /**
   * A NaN intersection splits width evenly, otherwise it splits at the intersection; halves only
   * grow. E.g. width 10 at 4 gives halves 4 and 6 and extent 10, then width 6 at 5 gives halves 5
   * and 6 and extent 11.
   */
  public final void accumulateExtent(float width, float intersection, int tabIdx) {
    if (Float.isNaN(intersection)) {
      leftHalf[tabIdx] = Math.max(leftHalf[tabIdx], width / 2);
      rightHalf[tabIdx] = Math.max(rightHalf[tabIdx], width / 2);
    } else {
      leftHalf[tabIdx] = Math.max(leftHalf[tabIdx], intersection);
      rightHalf[tabIdx] = Math.max(rightHalf[tabIdx], width - intersection);
    }

    extents[tabIdx] = Math.max(extents[tabIdx], leftHalf[tabIdx] + rightHalf[tabIdx]);
  }

  @Override
  public final boolean allowsBreak() {
    return false;
  }
}
