/*
 * Turns the laid-out runs of one section into drawing objects on a RenderContext5 canvas. The
 * caller brackets the work with beginSection and endSection. beginSection creates the pendingRuns
 * and pendingObjects lists, sets up clipping or an offset, and can queue a line-number run.
 * flushPendingRuns draws whatever is queued in three passes: backgrounds, then text grouped by
 * hyperlink, then decorations (strike lines, underlines, borders). The underline tracker, the
 * border builder and the linkEnabled flag carry state from one run to the next. For that reason,
 * drawLineEnd, drawCheckBoxRun, drawInlineNode and drawNamedEvent flush the queued text first, so
 * their output follows it.
 */
package app.document;

import app.render.TextSource;
import app.render.TokenReader;
import app.render.StringUtil;
import app.render.*;
import app.render.Visitable;
import app.render.Container;
import app.render.TextRun;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;

public final class DocumentRenderer 
{

  /**
   * When false, createLink returns null. flushPendingRuns clears it while a link group is open, so
   * runs inside the group add no link of their own, and closeLink sets it back to true.
   */
  public boolean linkEnabled = true;

  /**
   * Layout of the section being drawn. It is set by beginSection and cleared by endSection.
   * drawRunDecorations draws run borders only while it is non-null.
   */
  public TextRunLayout section;
  public BorderBuilder borderBuilder;
  public LayerStack layerStack;

  /**
   * Created empty by beginSection. endSection adds its contents to canvas.current after the clip
   * group (if any) has been popped, then drops the list.
   */
  public ArrayList<Visitable> pendingObjects;
  /**
   * Created lazily by drawLine for lines of inline objects that defer them. drawInlineNode hands
   * the list to the object's InlineEvent and resets it to null.
   */
  public ArrayList<Visitable> deferredObjects;

  /**
   * When true, drawText leaves right-to-left text unreversed, and drawRun reverses its word list a
   * second time for right-to-left runs.
   */
  public boolean rtlLayout;
  public FontFactory fontFactory;

  /**
   * Runs waiting for flushPendingRuns. It is null outside a section, and flushing a null or empty
   * queue does nothing.
   */
  public ArrayList<MediaItem> pendingRuns;

  public RenderContext5 canvas;

  /**
   * Keeps the open UnderlineRun (run), the last run seen (last) and its context, so that one
   * underline can span several consecutive runs.
   */
  public StyleResolver underlineTracker;

  /**
   * Heights of the two double-strike lines above the baseline, as fractions of the scaled font
   * size. At size 10 the lines sit 1.8 and 2.8 above the run's y.
   */
  public static float[] doubleStrikeOffsets = new float[] { .18f, .28f };

  /**
   * The layerStack argument arrives as fieldTracker. section, pendingRuns and pendingObjects stay
   * null until beginSection is called.
   */
  public DocumentRenderer(RenderContext5 canvas, LayerStack fieldTracker, FontFactory fontFactory, boolean rtlLayout) {
    this.canvas = canvas;
    this.layerStack = fieldTracker;

    this.borderBuilder = new BorderBuilder(1);

    this.underlineTracker = new StyleResolver(canvas);

    this.rtlLayout = rtlLayout;

    this.fontFactory = fontFactory;
  }

  /**
   * Gives the text an outline stroke in the font colour only when the run's formatting is outline.
   * Otherwise the stroke is empty.
   */
  public static Color2 outlineColor(MediaItem dx, Color2 fontColor) {
    if (dx.getBackdrop().isOutline()) {
      return fontColor;
    } else {
      return Color2.EMPTY;
    }
  }

  /**
   * Outline with shadow fills with the parent's text colour, or white when that is empty. Outline
   * without shadow gets an empty fill, so the glyphs are hollow. Every other case keeps the given
   * colour.
   */
  public static Color2 fillColor(MediaItem run, Color2 color) {
    ShapeFormatting format = run.getBackdrop();
    Color2 fontColor = color;
    if (format.isOutline()) {
      if (format.isShadow()) {
        fontColor = resolveTextColor(run);
        if (fontColor.isEmpty()) {
          fontColor = Color2.WHITE;
        }
      } else {
        fontColor = Color2.EMPTY;
      }
    }
    return fontColor;
  }

  /**
   * Starts a section: resets both queues and, for line-numbered containers, queues a LineNumberBox
   * run so it is drawn with the section's text.
   */
  public final void beginSection(TextRunLayout layout) {
    this.section = layout;
    pendingRuns = new ArrayList<>();

    // endSection pops the group when the source is clipped and otherwise resets the offset to 0.
    // The clipped state must not change between the two calls.
    if (((Container4) this.section.source).isClipped()) {
      canvas.pushGroup(this.section.getKey(), false).clip = PaintFactory.fromRect(Bounds.EMPTY);
    } else {
      canvas.offset = this.section.getKey();
    }
    pendingObjects = new ArrayList<>();

    // line number shown beside the line
    Container4 container = (Container4) this.section.source;
    // A number is added only when the owner enables line numbers and this container has a positive
    // line number.
    if (((InlineNode) container.owner).owner().hasLineNumbers() && container.lineNumber() > 0) {
      FrameLayout frame = (FrameLayout) ((InlineNode) container.owner).frame();
      PageEngine engine = (PageEngine) frame.engine;
      LineNumberBox numberBox = new LineNumberBox(Integer.toString(container.lineNumber()));
      numberBox.setStyle(StyleState6.toStyle(engine.defaults().lineNumberStyle));
      numberBox.attachTo(container);
      LineNumbering numbering = (LineNumbering) frame.settings;
      if (numbering.rightAligned) {
        // Right-aligned numbers start `distance` past the right edge of the enclosing container.
        numberBox.x = container.container().width() + ((LineNumbering) frame.settings).distance;
      } else {
        // Left numbers end `distance` before the container's left edge. For example, distance 10,
        // box width 6 and container x 2 give x = -10 - 6 - 2 = -18.
        numberBox.x = -numbering.distance - numberBox.width() - container.x;
      }
      // Aligns the number's baseline with the line's baseline. For example, a container baseline
      // of 900 and a box baselineOffset of 700 give shift 200, which is added to the box's
      // topOffset.
      int shift = container.baseline - numberBox.baselineOffset();
      numberBox.y = numberBox.topOffset() + shift;
      TextNode5 numberRun = new TextNode5(numberBox);
      MathUtil.add(pendingRuns, numberRun);
    }
    PageEngine.invalidate(this.section.source, 1);
    LayoutCache.clear();
  }

  /**
   * Closes a section. Queued runs are flushed first so they are drawn before the open underline is
   * finished.
   */
  public final void endSection() {
    flushPendingRuns();

    UnderlineRun openRun = underlineTracker.run;
    // An underline still open at the end of the section is finished inside the current layer,
    // pushed around the call.
    if (openRun != null) {
      Container layer = layerStack.currentLayer();
      canvas.push(layer);
      StyleResolver resolver = this.underlineTracker;
      if (resolver.run != null) {
        UnderlineRun pending = resolver.run;
        MediaItem last = resolver.last;
        // The finish flag is true when the last run seen is underlined or its formatting is
        // revised.
        pending.finish(last, last.isUnderlined() || resolver.last.getBackdrop().isRevised(), resolver.context);
        resolver.run = null;
      }
      canvas.pop();
    }

    // Mirrors beginSection: pops the clip group after flushing the layer stack, or clears the
    // offset.
    if (((Container4) section.source).isClipped()) {
      layerStack.flush();
      canvas.pop();
    } else {
      canvas.offset = 0L;
    }

    // Added only after the clip group is popped, so these objects land in the enclosing group.
    for (Visitable hv : pendingObjects) {
      canvas.current.add(hv);
    }

    // Draws the debug page-border frame around the section's bounds when that option is set.
    if (!canvas.options.pageBorder.isEmpty()) {
      canvas.drawFrame(new Bounds(section.getX(), section.getY(),
          section.getWidth(), section.getHeight())
      , canvas.options.pageBorder);
    }
    // Clearing these makes later flushes no-ops and stops border drawing until the next
    // beginSection.
    section = null;
    pendingObjects = null;
    pendingRuns = null;
  }

  /**
   * When m is false, no shading is pushed here, yet the shading pop at the end still runs. Callers
   * pass false only after drawRunBackground(run, true) has pushed it, as drawCheckBoxRun and
   * drawInlineNode do.
   */
  public final void drawRunDecorations(MediaItem c1, boolean m) {
  
    MediaItem dx = c1;
    if (m) {
      Shading ea2 = dx.getBackdrop().getShadow();
      canvas.palette.pushShading(ea2);
    }

    if (c1.hasStrike()) {
      ShapeFormatting w = dx.getBackdrop();

      if (w.isStrikeThrough()) {
        // Y is the run's baseline, read from the packed key. Strike lines are drawn upward by
        // subtracting from it.
        float sy = MathUtil.unpackY(dx.getKey());
        float d;

        NodeLayout2 uw = null;
        if (NodeLayout2.class.isInstance(dx)) {
          uw = (NodeLayout2) dx;
        }
        if (uw != null && uw.usesBoxMetrics()) {
          int baselineOffset = uw.getOwner().baselineOffset();
          int topOffset = uw.getOwner().topOffset();

          // Box-metric objects strike at the midpoint of topOffset and baselineOffset, in
          // thousandths. For example, 2000 and 8000 give (10000 / 2) / 1000 = 5. The halving is an
          // integer division.
          d = ((topOffset + baselineOffset) / 2) / 1000f;
        } else {
          // Text strikes at 23% of the scaled size above the baseline, for example 2.3 at size 10.
          d = (w.getFontSizeScaled()) * 0.23f;
        }

        sy -= d;
        drawLine(dx, sy);
      } else if (w.isDoubleStrike()) {
        for (int i = 0; i < 2; i += 1) {
          float d = (w.getFontSizeScaled()) * doubleStrikeOffsets[i];
          float sy = MathUtil.unpackY(dx.getKey());
          sy -= d;
          drawLine(dx, sy);
        }
      }
    }

    StyleResolver resolver = this.underlineTracker;
    // The resolver always remembers the latest run. endSection uses it to finish an underline left
    // open.
    resolver.last = dx;

    // A new underline starts only for a run with positive width that is underlined or revised.
    if ((resolver.run == null)) {
    
      if ((dx.getWidth() > 0) && (dx.isUnderlined() || dx.getBackdrop().isRevised())) {
        resolver.run = new UnderlineRun(dx, resolver.colorOf(dx.getBackdrop()));
      }
    } else {
      Color2 highlight = resolver.colorOf(dx.getBackdrop());

      boolean different = false;
      UnderlineRun existingRun = resolver.run;
      int currentType = UnderlineRun.kindOf(dx);
      int previousType = UnderlineRun.kindOf(existingRun.lastRun);

      // The run breaks the open underline if any of these holds: its revised flag differs; neither
      // run is revised and their underline types differ; its kind differs; its kind is 2; or it is
      // kind 1 with a different underline colour.
      if (((dx.getBackdrop().isRevised() != existingRun.format.isRevised())
          || ((!dx.getBackdrop().isRevised())
              && (!existingRun.format.isRevised())
              && (dx.getBackdrop().underlineType() != existingRun.format.underlineType())))
          || (currentType != previousType)
          || (currentType == 2)
          || ((currentType == 1)
              && (!MathUtil.safeEquals(
                  dx.getBackdrop().underlineColor()
         , existingRun.lastRun.getBackdrop().underlineColor())))
          ) {
        different = true;
      }

      if ((!different)
          && ((dx.getBackdrop().isRevised())
              || (dx.isUnderlined()))) {
        UnderlineRun f = existingRun;

        different = false;

        // Runs that still match are split and restarted when emboss, engrave, shadow or the
        // resolved highlight colour change, so one UnderlineRun keeps a single look.
        if ((dx.getBackdrop().isEmboss() != f.format.isEmboss())
            || (dx.getBackdrop().isEngraved() != f.format.isEngraved())) {
          different = true;
        } else if (dx.getBackdrop().isShadow() != f.format.isShadow()) {
          different = true;
        } else if (!Color2.same(highlight, f.color)) {
          different = true;
        }

        if (different) {
          resolver.run.split(dx, false);
          resolver.run.restart(dx, highlight);
        }
      } else {
        // Otherwise the old run is finished with false. A new one begins only if this run is
        // underlined, so a run that is only revised starts nothing here.
        if (resolver.run != null) {
          resolver.run.finish(dx, false, resolver.context);
        }

        resolver.run = null;

        if (dx.isUnderlined()) {
          resolver.run = new UnderlineRun(dx, highlight);
        }
      }
    }

    // Adds this run's metrics into the open underline. Each value is weighted by character count,
    // so longer runs weigh more.
    if (resolver.run != null) {
      UnderlineRun run = resolver.run;
      run.maxY = Math.max(run.maxY,
          MathUtil.unpackY(dx.getKey()));
      UnderlineStats stats = run.stats;

      // Within one non-revised underline, every run must have the type its stats were started
      // with.
      if (!dx.getBackdrop().isRevised() && dx.getBackdrop().underlineType() != stats.type) {
        throw new IllegalArgumentException("Wrong underline type.\r\nParameter name: span");
      }

      // A run with no title counts as one character.
      int charCount = dx.getTitle() == null ? 1 : dx
          .getTitle().length();

      FontInstance a = dx.getOwner().style.getShape();

      float newFontSize = dx.getBackdrop().getFontSizeScaled();
      // Metrics must match the run's scaled size, so the owner's font is rebuilt at that size when
      // the two differ.
      if (newFontSize != a.size) {
        a = new FontInstance(newFontSize, a.flags, a.typeface);
      }

      LineMetrics metrics = new LineMetrics(a);

      int ut = dx.getBackdrop().underlineType();

      boolean revised = dx.getBackdrop().isRevised();
      float ldN = stats.thickness;
      float size;
      // Revised text always uses the thin metrics. Otherwise the underline type picks thin,
      // doubled, thick, wave or double-wave, and any other type throws.
      if (revised) {
        size = metrics.thin;
      } else {
        switch (ut) {
        case 1:
        case 2:
        case 4:
        case 7:
        case 9:
        case 10:
        case 39:
          size = metrics.thin;
          break;
        case 3:
          size = metrics.doubled;
          break;
        case 6:
        case 20:
        case 23:
        case 25:
        case 26:
        case 55:
          size = metrics.thick;
          break;
        case 11:
        case 27:
          size = metrics.wave;
          break;
        case 43:
          size = metrics.doubleWave;
          break;
        default:
          throw new IllegalStateException("Unexpected underline type.");
        }
      }

      float count = charCount;
      // Accumulates thickness × characters. For example, 4 characters at thickness 0.5 add 2.0.
      stats.thickness = size * count + ldN;

      int type = dx.getBackdrop().underlineType();
      // Types 3 and 43 are double lines, so they accumulate two offsets in stats.offsets instead
      // of the single stats.offset.
      if (!((type == 3)
          || (type == 43))) {
        ldN = stats.offset;
        float position;

        if (revised) {
          position = metrics.thinOffset;
        } else {
          switch (ut) {
          case 1:
          case 2:
          case 4:
          case 7:
          case 9:
          case 10:
          case 39:
            position = metrics.thinOffset;
            break;
          case 6:
          case 20:
          case 23:
          case 25:
          case 26:
          case 55:
            position = metrics.thickOffset;
            break;
          case 11:
          case 27:
            position = metrics.waveOffset;
            break;
          default:
            throw new IllegalStateException("Unexpected underline type.");
          }
        }
        stats.offset = position * count + ldN;
      } else {
        float[] sOffsets;
        if (ut == 3) {
          sOffsets = metrics.doubledLines;
        } else if (ut == 43) {
          sOffsets = metrics.doubleWaveLines;
        } else {
          throw new IllegalStateException("Unexpected underline type.");
        }

        float[] offsets = stats.offsets;
        offsets[0] = (sOffsets[0]) * count + offsets[0];
        offsets[1] = (sOffsets[1]) * count + offsets[1];
      }

      // The count collects the same character weights, and lastRun is what the next run is
      // compared against.
      stats.count += charCount;
      run.lastRun = dx;
      run.extend(dx, true);
    }

    // A run that ends an underline finishes it immediately with true, so the next run starts
    // fresh.
    if ((dx.isUnderlined())
        && (dx.endsUnderline())
        && (resolver.run != null)) {
      resolver.run.finish(dx, true, resolver.context);
      resolver.run = null;
    }

    /**
     * Draw text borders
     */
    Border runBorder = c1.getBackdrop().getShading();
    // Borders are collected in borderBuilder across runs and drawn only when a run closes the
    // border. The builder is started lazily by the first bordered run.
    if (runBorder.isVisible()) {

      if (section != null) {
        if (dx.getOwner().hasBorder()) {
          if (!borderBuilder.isActive()) {
            borderBuilder.start();
          }

          Bounds originalBounds = c1.getBounds();

          float left = originalBounds.x;
          // The box is clamped vertically to the section: top at 0 or below, height no more than
          // the section height.
          float top = Math.max(0, originalBounds.y);
          float width = originalBounds.width;
          float height = Math.min(section.getHeight(), originalBounds.height);

          Bounds box = new Bounds(
              canvas.mapPoint(MathUtil.packPoint(left, top)),
              MathUtil.packSize(width, height));
          // The leading edge uses the border only when the owner has flag 4. The closing edge uses
          // it only when the owner closes the border.
          Border lineStart = (c1.getOwner().hasFlag((short) 4)) ? runBorder
              : Border.NONE;
          Border closing = (c1.getOwner().closesBorder()) ? runBorder
              : Border.NONE;

          borderBuilder.addBox(box, lineStart, closing, runBorder, runBorder);
          
          borderBuilder.setEdges(closing, runBorder);

          if (c1.getOwner().closesBorder()) {
            borderBuilder.flush(canvas);
          }
        }
      }
    }

    // Pops the shading pushed either above (m true) or by drawRunBackground(run, true).
    canvas.popShading();
    
    // Draws a debug text-border frame around each run, except NodeLayout2 objects.
    if ((!canvas.options.textBorder.isEmpty()) 
        && (!(c1 instanceof NodeLayout2))) {
      
      canvas.drawFrame(canvas.map(c1.getBounds()), canvas.options.textBorder);
    }
  }

  /**
   * Draws a line-end mark. The cell role picks the symbol or label, and any unknown role throws.
   */
  public final void drawLineEnd(CellRoleNode xq)

   {
    boolean alwaysShown = ((MarkBase) xq.getOwner()).alwaysVisible;

    boolean hidden;

    // Marks flagged alwaysVisible skip the revision handling and are never hidden.
    if (!alwaysShown) {

      // With revisions tracked, the main end marks (roles 0, 1, 3, 4 and 10) also get a blank run
      // tracked in the layer stack.
      if (layerStack.hasRevisions()) {
        switch (xq.getCellRole()) {
        case 0:
        case 1:
        case 3:
        case 4:
        case 10:
          flushPendingRuns();

          layerStack.track(xq);

          drawBlankRun(xq);
          break;
        default:
          break;
        }
      }

      // The mark is visible only under simple markup, and only when it is unrevised or revision
      // marks are shown.
      if (canvas.options.simpleMarkup
          && (!xq.getBackdrop().isRevised() || canvas.options.showRevisionMarks)) {
        hidden = false;
      } else {
        hidden = true;
      }

      // A hidden mark is skipped, except when the source owner's index is 5. Then it is still
      // emitted, with the hidden flag passed as noRendering.
      if (xq.source.owner().index() != 5 && hidden) {
        return;
      }
    } else {
      hidden = false;
    }

    flushPendingRuns();

    Shading ea1 = xq.getBackdrop().getShadow();
    canvas.palette.pushShading(ea1);

    String additionalText = "";
    String additionalFontName = "Arial";
    float fontSize = 8;

    switch (xq.getCellRole()) {
    case 0:
      // Any nonzero direction picks the first Wingdings 3 glyph. Direction 0 picks the second.
      int direction = ((MarkBase) xq.source).style.direction;
      if (direction != 0) {
        additionalText = "\uf02a";
      } else {
        additionalText = "\uf038";
      }

      additionalFontName = "Wingdings 3";
      fontSize = 12f;

      FontInstance sp = this.fontFactory.getFont(additionalFontName, fontSize, 0);

      drawMarkText(
          xq,
          additionalText, sp, Color2.BLACK, Color2.EMPTY, null,
          hidden);
      break;
    case 1:
      additionalText = ".....Page Break.....";
      drawBreakText(xq, additionalText, hidden);
      break;
    case 2:
      additionalText = ".....Column Break.....";
      drawBreakText(xq, additionalText, hidden);
      break;
    case 3:
    case 10:
      additionalText = "¶";
      drawParagraphMark(xq, additionalText, hidden);
      break;
    case 4:
      additionalText = "¤";
      drawParagraphMark(xq, additionalText, hidden);
      break;
    case 5:
      additionalText = ":::::Section Break (Next Page):::::";
      drawBreakText(xq, additionalText, hidden);
      break;
    case 6:
      additionalText = ":::::Section Break (Continuous):::::";
      drawBreakText(xq, additionalText, hidden);
      break;
    case 7:
      additionalText = ":::::Section Break (Even Page):::::";
      drawBreakText(xq, additionalText, hidden);
      break;
    case 8:
      additionalText = ":::::Section Break (Odd Page):::::";
      drawBreakText(xq, additionalText, hidden);
      break;
    case 9:
      additionalText = ":::::End of Section:::::";
      drawBreakText(xq, additionalText, hidden);
      break;
    default:
      throw new IllegalStateException("Unknown end of line type.");
    }

    canvas.popShading();
  }

  /**
   * Adds a one-space TextRun at the run's mapped position, with the default fill and the run's
   * link.
   */
  public final void drawBlankRun(MediaItem run) {
    String undefinedNumbering = " ";
    TextRun digits = new TextRun(run.font(),
        FillStyle.defaultColor(),
        canvas.mapPoint(run.getKey()),
        undefinedNumbering);
    digits.link = createLink(run);
    canvas.current.add(digits);
  }

  /**
   * Draws one text run. It derives the fill and outline colours, shifts the run for emboss or
   * engrave, and applies horizontal scaling. It then draws the run either whole or word by word.
   */
  public final void drawRun(MediaItem dx) {

    ShapeFormatting w = dx.getBackdrop();

    RenderContext5 context = this.canvas;

    Color2 b = dx.getBackdrop().getColorValue();

    Color2 userFontColor = dx.getOwner().style.color;
    // The palette combines the run's colour value with the owner's style colour. The outline and
    // fill rules then work from that result.
    Color2 highlightTextColor = context.palette
        .textColor(b, userFontColor);

    Color2 outline = outlineColor(
        dx, highlightTextColor);

    Color2 fill = fillColor(dx,
        highlightTextColor);

    long shadow = this.canvas.mapPoint(dx.getKey());

    float shadowOffset;
    // Emboss moves the text 0.8 left and engrave moves it 0.8 right. drawTextEffects offsets its
    // extra copies by the same 0.8.
    if (w.isEmboss()) {
      shadowOffset = -0.8f;
    } else if (w.isEngraved()) {
      shadowOffset = 0.8f;
    } else {
      shadowOffset = 0.0f;
    }
    long position = CommonUtils.offsetLong(
        shadow, shadowOffset,
        Float.intBitsToFloat((int) shadow) + shadowOffset);

    Matrix2 hr = null;
    // horizontal text scale, in percent
    int scale = (Integer) w.getProperty(290);

    // Property 290 is clamped to at least 1, which keeps the later division finite. At 50% the
    // scale is 0.5: translate by -0.5x, scale by 0.5, then translate by x / 0.5 = 2x.
    int scaleM = Math.max(1, scale);
    if (scaleM != 100) {
      hr = new Matrix2();
      float fScale = scaleM / 100.0F;
      float x = Float.intBitsToFloat((int) position);
      hr.translate(
          -x * fScale,
          0,
          0);
      hr.scale(fScale,
          1, 0);
      hr.translate(x / fScale,
          0,
          0);
    }

    boolean extended = false;

    if (canvas.options.showMarks) {
      BoxItem2 box = dx.getOwner();
      ExtendedRun er = (box instanceof ExtendedRun) ? (ExtendedRun) box : null;
      extended = (er != null)
          && (er.isFixedWidth());
    }

    // East Asian layout applies only when the owner uses glyphs, has an owner and a paragraph, and
    // that paragraph's asianLayout exists and is enabled.
    final boolean eastAsian = dx.getOwner().usesGlyphs()
        && (dx.getOwner().owner() != null)
        && (dx.getOwner().paragraph() != null)
        && (dx.getOwner().paragraph().format.asianLayout != null)
        && (dx.getOwner().paragraph().format.asianLayout.isEnabled());

    boolean spaced = !eastAsian
        && (dx.getOwner().spacing() != 0);

    // Text is split into words when character spacing (outside East Asian layout) or fixed-width
    // marks apply to more than one character, or whenever the style is vertical.
    boolean tokenize = ((dx.getTitle().length() > 1)
        && (spaced || extended))
        || (dx.getOwner().style.isVertical());

    if (tokenize) {
      // Difference between the mapped, shifted x and the raw x. Adding it to each word's raw x
      // puts every word in canvas space.
      float slideLeft = Float.intBitsToFloat((int) position)
          - Float.intBitsToFloat((int) dx.getKey());

      StringUtil.ensureText(dx.getTitle());

      ArrayList<MediaItem> slv = new ArrayList<MediaItem>();

      // Spacing in thousandths becomes points and is divided by the scale percentage. For example,
      // spacing 2000 at scale 200 gives 2 × 100 / 200 = 1.0.
      float letterSpacing = (float) (dx.getOwner().spacing() / 1000.0F * 100.0
          / ((Integer) dx.getBackdrop().getProperty(290)).intValue());

      float wordX = Float.intBitsToFloat((int) dx.getKey());

      WordIterator words = new WordIterator(dx.getTitle());
      Iterable iterable = words;
      // Right-to-left words are laid out from last to first, so the first box gets the rightmost
      // word.
      if (dx.isRightToLeft()) {
        ArrayList<String> reversed = new ArrayList<>();
        while (words.hasNext()) {
          reversed.add((String) words.next());
        }
        Collections.reverse(reversed);
        iterable = reversed;
      }

      BoxItem2 box = dx.getOwner();
      box.annotator();

      for (String s : (Iterable<String>) iterable) {
        ExtendedRun er = (box instanceof ExtendedRun) ? (ExtendedRun) box : null;

        float wordWidth;
        if (er != null) {
          // Fixed-width runs advance every word by the same width. Other words are measured with
          // the owner's font.
          wordWidth = er.fixedWidth() / 1000.0F;
        } else {
          wordWidth = box.style.getShape().measure(s);
        }

        slv.add(RunFactory.create(s,
            box,
            wordX,
            MathUtil.unpackY(dx.getKey())
            ));

        // The cursor only moves forward. A word whose width plus spacing is zero or negative
        // leaves the next word at the same x.
        if ((wordWidth + letterSpacing) > 0) {
          wordX = wordX + wordWidth + letterSpacing;
        }
      }

      // In right-to-left layout the list is reversed again before drawing.
      if ((this.rtlLayout)
          && dx.isRightToLeft()) {
        Collections.reverse(slv);
      }

      for (MediaItem sld : slv) {
        drawText(sld,
            MathUtil.packPoint(
                Float.intBitsToFloat((int) sld.getKey()) + slideLeft,
                MathUtil.unpackY(position)
                ),
            hr, fill, outline);
      }
    } else {
      drawText(
          dx, position, hr, fill, outline);
    }
  }

  /**
   * Draws one run's text with glyph shaping, bidi reversal, symbol mapping and effects. It then
   * sets the run's link and underline area, and rotates the run when the style is vertical.
   */
  public final void drawText(MediaItem dx, long offsetPair,
      Matrix2 hr, Color2 fill,
      Color2 outline) {
    if (!dx.isVisible()) {
      return;
    }
    GlyphCluster[] zf = null;

    String s = dx.getTitle();

    // Reversal is done here only when the layout itself is not right-to-left.
    boolean bidi = (!rtlLayout) && dx.isRightToLeft();

    if (this.canvas.options.shapeGlyphs()) {
      if (dx.getOwner().usesGlyphs()) {
        final String s1 = dx.getTitle();
        boolean extended = (canvas.options.showMarks) && s1.contains(Flags3.markedChar);

        if (!extended) {
          zf = dx.getOwner().shaper().shape(dx.getOwner());

          int length = s.length();
          boolean valid = true;
          int finalCode = 0;
          // Checks that the shaped clusters cover the text exactly. Each code counts one, plus one
          // more when a cluster's first code is above U+FFFF, since that takes two UTF-16 chars.
          // For example, "a" plus one emoji is 3 chars and counts 1 + 2 = 3.
          for (GlyphCluster zft : zf) {
            int[] codes = zft.codes;
            finalCode += codes.length;
            if (codes[0] >= 0x10000) {
              finalCode += 1;
            }
            if (length < finalCode) {
              valid = false;
              break;
            }
          }
          if (valid) {
            if (length != finalCode) {
              valid = false;
            }
          }
          // glyph count does not match the text: take the text from the glyphs
          if (!valid) {
            s = GlyphCluster.join(zf);
          }

          // The reversal works on a copy, so the array returned by the shaper keeps its order.
          if ((zf.length > 1) && bidi) {
            final GlyphCluster[] copyArray = new GlyphCluster[zf.length];
            System.arraycopy(zf, 0, copyArray, 0, zf.length);

            MathUtil.reverseObjects(copyArray, copyArray.length);
            zf = copyArray;
          }
        }
      }
    }

    // With marks shown, marked characters are drawn as U+2219. A whole-string match under mode 5
    // becomes a single bullet.
    if (canvas.options.showMarks) {
      if (TextUtil.equalsWithMode(s, Flags3.markedChar, 5)) {
        s = "\u2219";
      } else {
        s = s.replace(Flags3.markedChar, "\u2219");
      }
    }

    if ((s.length() > 1) && (bidi)) {
      char[] ws = s.toCharArray();
      MathUtil.reverseChars(ws, ws.length);

      s = new String(ws);
    }
    // For symbol fonts, each glyph code is remapped through the table for the typeface's family,
    // where 0 means no mapping. The codes arrays are changed in place.
    if (dx.getOwner().isSymbolFont()) {
      final GlyphCluster[] glyphs = (zf != null) ? zf
          : dx.getOwner().style.getShape().glyphs(s, 0.0F);
      boolean symbol = false;
      final String fm = dx.getOwner().style.getShape().typeface.familyName;
      for (final GlyphCluster fr : glyphs) {
        for (int i = 0; i < fr.codes.length; i += 1) {
          final int charCode = fr.codes[i];
          final int mapped = (SymbolFontMap.byFont.containsKey(fm)
              && SymbolFontMap.byFont.get(fm).containsKey(charCode))
                  ? SymbolFontMap.byFont.get(fm).get(charCode) : 0;
          if (mapped != 0) {
            fr.codes[i] = mapped;
            symbol = true;
          }
        }
      }
      // Mapped glyphs are used if shaping already produced glyphs or if at least one code was
      // remapped.
      if ((zf != null) || (symbol)) {
        zf = glyphs;
      }
    }

    // Effects are added to canvas.current before the main run.
    drawTextEffects(
        dx, offsetPair, s, hr, zf);

    TextRun text = addTextRun(dx, fill,
        outline, offsetPair, 0, s, hr, dx.getOwner().annotator(),
        zf);
    text.link = createLink(dx);

    Point2 mm = MathUtil.measureSpan(dx.getOwner(),
        text.position(), Float.intBitsToFloat((int) text.size));
    // An underline area is set only when the measured span has positive length.
    if (mm.length > 0) {
      Bounds rc = new Bounds(mm.start,
          text.top(), mm.length,
          MathUtil.unpackHeight(text.size));
      text.underlineArea = PaintFactory.fromRect(rc);
    }

    // Draw the text vertically
    if ((dx.getOwner().style.isVertical())) {

      float shiftX = text.font.ascent();
      float shiftY = text.font.lineSpan() / 2f;
      Matrix2 cRotate = text.transform;
      // A transform marked shared may be used by other runs, so it is copied before the shift and
      // rotation. The result is marked shared for the same reason.
      if (cRotate == null) {
        cRotate = new Matrix2();
      } else if (cRotate.shared) {
        cRotate = cRotate.copy();
      }

      cRotate.shift(shiftX, shiftY);
      cRotate.rotate(270, text.anchor);
      cRotate.shared = true;

      text.transform = cRotate;
    }
  }

  /**
   * Adds extra copies of the text for emboss, engrave and shadow. Nothing is added while the
   * owner's annotation is active.
   */
  public final void drawTextEffects(MediaItem dx, long offsetPair,
      String s, Matrix2 hr, GlyphCluster[] zf) {
    BoxItem2 q = dx.getOwner();

    if (q.style.annotation().isActive()) {
      return;
    }

    if ((dx.getBackdrop().isEmboss())
        || (dx.getBackdrop().isEngraved())) {

      Color2 fontColor = resolveTextColor(dx);

      fontColor = ((fontColor.isEmpty())
          ? Color2.WHITE : fontColor);
      // Emboss draws a darker copy 0.8 right and a brightness-adjusted copy 0.8 left. Engrave
      // swaps the two colours.
      Color2 darker = darkenColor(fontColor);
      Color2 fillColor = darker;
      Color2 strokeColor = adjustBrightness(fontColor);

      if (dx.getBackdrop().isEngraved()) {
        fillColor = strokeColor;
        strokeColor = darker;
      }

      float offset = 0.8f;

      Color2 b = outlineColor(dx,
          fillColor);

      addTextRun(dx, fillColor, b, offsetPair,
          (offset), s, hr, null, zf);
      addTextRun(dx, strokeColor, outlineColor(dx, strokeColor),
          offsetPair, (-offset), s, hr, null, zf);
    } else if (dx.getBackdrop().isShadow()) {

      Color2 highlight = resolveHighlightColor(dx);

      // The shadow copy is offset by 4.2% of the font size, for example 0.504 at size 12.
      float pad = dx.font().size * 0.042f;

      addTextRun(dx, highlight,
          highlight,
          offsetPair
         , pad,
          s, hr, null, zf);
    }
  }

  /**
   * Returns black when the parent's text colour equals the encoded run colour, and white when any
   * channel is below 56. Otherwise it returns opaque gray 0xC0.
   */
  public static Color2 resolveHighlightColor(MediaItem s) {
    Color2 textColor = resolveTextColor(s);
    if (!textColor.isEmpty()) {
      int ib = textColor.argb;
      Color2 runColor = s.getBackdrop().getColorValue();
      int tie = ColorCoder.encode(ColorConverter.toInt(runColor));
      if (ib == tie) {
        return Color2.BLACK;
      }

      int threshold = 56;
      if ((textColor.red() < threshold)
          || (textColor.green() < threshold)
          || (textColor.blue() < threshold)) {
        return Color2.WHITE;
      }
    }

    return new Color2(0xFF,
        0xC0,
        0xC0,
        0xC0
    );
  }

  /**
   * Uses the colour of the owning Holder's style, but only when the run's source sits in an
   * InlineNode. Otherwise the colour is empty.
   */
  public static Color2 resolveTextColor(MediaItem den) {
    if (den.source.container() instanceof InlineNode) {
      return ((Holder) ((InlineNode) den.source.container())
          .owner).style()
          .color;
    }
    return Color2.EMPTY;
  }

  /**
   * Scales each channel by 0.6 and keeps alpha, truncating. For example, 200 becomes 120.
   */
  public static Color2 darkenColor(Color2 sf) {
    float f = 1f - 0.4f;

    int alpha = sf.alpha();
    int r = (int) (sf.red() * f);
    int g = (int) (sf.green() * f);
    int b = (int) (sf.blue() * f);

    Color2 darkerColor = new Color2(alpha, r, g, b);
    return darkerColor;
  }

  /**
   * Empty or gray colours give black. Other colours have their HSL luminance scaled: 0.6 × 0.8 =
   * 0.48, and 0.4 × 1.2 = 0.48.
   */
  public static Color2 adjustBrightness(Color2 sf) {
    Color2 ca = Color2.BLACK;

    if (!sf.isEmpty()) {
      if ((sf.red()) != (sf.green())
          || (sf.green()) != (sf.blue())) {
        app.render.HslColor cv = new app.render.HslColor(sf);

        float brightness = ((float) cv.luminance > 0.5f) ? 0.8f
            : 1.2f;

        float hb = ((float) cv.luminance) * brightness;
        cv.setLuminance(hb);

        ca = cv.toRgb();
      }
    }
    return ca;
  }

  /**
   * When bookmarks are shown, adds a NamedEvent for a note's label. It then fills the run's
   * shading and highlight. When shadeBackground is true, the pushed shading is left for
   * drawRunDecorations to pop.
   */
  public final void drawRunBackground(MediaItem zi, boolean shadeBackground) {
    BoxItem2 ru = zi.getOwner();

    if ((ru.owner() != null)
        && (ru.options().showBookmarks)) {
      final boolean inNoteReference = (ru instanceof NoteReference)
          && (ru.owner() instanceof FragmentFactory);
      // A note reference inside a FragmentFactory takes the first child of its cell as the source.
      // A BoxItem looks for a NoteReference from its inline node's root. Anything else yields no
      // source and no event.
      if (inNoteReference || ru instanceof BoxItem) {
        BoxItem2 source = null;
        if (inNoteReference) {
          BoxItem2 first = ((TableCellGroup) ru.row()
              .cell()).firstChild();
          if (!(first instanceof BoxItem)) {
            first = null;
          }
          if (first instanceof TextSource) {
            source = first;
          }
        } else {
          BoxItem2 found = ((InlineNode) ru.parentBox()
              .row()
              .cell().node).root.findBox(true,
                  true);
          if (found instanceof NoteReference) {
            source = found;
          }
        }

        TextSource ts = ((TextSource) source);

        if (ts != null) {
          String k = ts.label();
          // The event sits at the run's x with y 0, mapped to canvas space.
          long start = MathUtil.packPoint(Float.intBitsToFloat((int) zi.getKey()),
              0.0F);
          NamedEvent si = new NamedEvent(
              canvas.mapPoint(start), k);
          canvas.current.add(si);
        }
      }
    }

    if (shadeBackground) {
      Shading ea2 = zi.getBackdrop().getShadow();
      canvas.palette.pushShading(ea2);
    }

    // Type 25604 checks only whether the shadow has a fill. Other types ask the canvas whether the
    // shading is visible.
    boolean ba = zi.getOwner()
        .getType() == 25604 ? zi.getBackdrop()
            .getShadow().hasFill() : canvas.hasShading(zi.getBackdrop()
                .getShadow());

    // DrawingRun objects get no shading fill. Both operands are plain booleans here, so & and &&
    // give the same result.
    if ((ba & !(zi instanceof DrawingRun))) {
      Bounds db = canvas.map(zi.highlightBounds());

      Shading ea1 = zi.getBackdrop().getShadow();
      RenderContext5 context = canvas;
      PathNode shape = XmlUtil.createFill(db, ea1);
      if (shape != null) {
        context.current.add(shape);
      }
    }

    drawHighlight(zi);
  }

  public final void drawHighlight(MediaItem dx) {
    /**
     * Fill the highlighted area of the run
     */
    if ((dx.getBackdrop().getHighlightColor().isEmpty()))
    {
      return;
    }

    PathNode highlightShape = PathNode.rectangle(canvas.map(
        dx.highlightBounds()));

    // A non-empty clip replaces the highlight rectangle's path with the clip bounds.
    if (!dx.getClip().equals(Bounds.EMPTY)) {
      highlightShape.pathData = PaintFactory.fromBounds((
          dx.getClip()));
    }

    TokenReader highlightShader = new TokenReader(
        dx.getBackdrop().getHighlightColor());
    highlightShape.fillStyle = highlightShader;
    this.canvas.current.add(highlightShape);
  }

  /**
   * Returns null when the run has no link or links are disabled inside an open link group.
   */
  public final LinkInfo createLink(MediaItem dx) {
    LinkInfo link = null;
    if ((dx.link != null)
        && (linkEnabled)) {
      Bounds db2 = canvas.map(dx.getBounds());

      link = new LinkInfo(db2, dx.link,
          dx.linkTooltip, dx.linkTarget);
    }
    return link;
  }

  /**
   * Draws a check-box field as a square outline, plus two diagonals when it is checked. The
   * background call pushes shading, which drawRunDecorations pops at the end.
   */
  public final void drawCheckBoxRun(DrawingRun zw)

  {
    flushPendingRuns();
    layerStack.track(zw);

    drawRunBackground(zw, true);

    float size = zw.size();
    RenderContext5 context = this.canvas;
    float left = zw.left();

    int descent = zw.getOwner().descent();
    // The box top is the owner's topOffset plus descent, in thousandths, minus the box size.
    long y = context.mapPoint(MathUtil.packPoint(left,
        (zw.getOwner().topOffset() + descent) / 1000.0F - size));

    float inset = 1.1f;
    // Both sides are inset by 1.1, so a size-10 box becomes a 7.8 square.
    Bounds b = new Bounds(Float.intBitsToFloat((int) y) + (inset),
        MathUtil.unpackY(y) + (inset),
        zw.size() - (inset * 2),
        zw.size() - (inset * 2));

    Shading ea1 = zw.getBackdrop().shading();
    canvas.palette.pushShading(ea1);

    FieldNode4 field = ((FieldNode4) zw.source);

    // The border colour is mapped with the box's shading pushed, and the shading is popped right
    // after.
    Color2 emc = canvas
        .mapColor(field.style.borderColor);
    canvas.popShading();

    ImagePaint stroke = new ImagePaint(emc, .7f);
    PathNode outline = new PathNode(PaintFactory.fromRect(b),
        stroke);
    canvas.current.add(outline);

    if (((FieldNode4) zw.source).isChecked()) {
      float emcLine = 0.5f;
      stroke = new ImagePaint(emc,
          emcLine);
      PathNode scl = PathNode.line(b.topLeft(),
          MathUtil.packPoint(b.right(), b.bottom()));
      scl.strokeStyle = stroke;
      canvas.current.add(scl);

      PathNode scl1 = PathNode.line(MathUtil.packPoint
          (b.right(),
              b.y),
          MathUtil.packPoint(b.x,
              b.bottom()));
      scl1.strokeStyle = stroke;
      canvas.current.add(scl1);
    }

    drawRunDecorations(zw, false);

  }

  /**
   * Builds and adds one TextRun shifted by xOffset, optionally wrapped by an annotator. It returns
   * the TextRun itself, even when a wrapper group was added.
   */
  public final TextRun addTextRun(MediaItem dx,
      Color2 fill,
      Color2 outline, long offsetPair, float xOffset
      , String s, Matrix2 hr, 
      Annotator subdocShader,
      GlyphCluster[] zf) {


    // Superscript and subscript use the scaled font size as height. Other runs use the run's line
    // height.
    float lh = dx.getBackdrop().isSuperscript() || (dx.getBackdrop().isSubscript())
        ? (dx.getBackdrop().getFontSizeScaled()) : dx.lineHeight();

    TextRun textRun = 
        new TextRun
        (
        dx.font(),
        fill,
        outline,
        CommonUtils.offsetLong(offsetPair, xOffset,
            Float.intBitsToFloat((int) offsetPair) + xOffset)
        ,
        s,
        MathUtil.packSize(dx.getWidth(), lh)
        ,
        dx.getOwner().spacing() / 1000.0F,
        dx.getOwner().isKerned()
        ,
        zf);

    if (hr != null) {
      textRun.transform = hr;
      // The same matrix goes to the effect copies and the main run, so it is marked shared.
      // drawText copies it before rotating.
      hr.shared = true;
    }

    Visitable hv;
    if (subdocShader != null) {
      AnnotationSource source = subdocShader.source;
      boolean joined = source != null && source.kind() == 1;
      float totalWidth = Float.NaN;
      float leadingWidth;
      // For joined annotations (kind 1), leadingWidth adds up the advances of the joined boxes
      // before this one, in thousandths. Otherwise it is NaN.
      if (joined) {
        int advance = 0;
        for (BoxItem2 box = previousJoinedBox(dx.getOwner()); box != null; box = previousJoinedBox(box)) {
          advance += box.getAdvance();
        }
        leadingWidth = advance / 1000.0F;
      } else {
        leadingWidth = Float.NaN;
      }

      AnnotationSource source1 = subdocShader.source;
      // totalWidth adds this box, all previous joined boxes and all following ones. For example,
      // advances of 3000 before, 2000 own and 1000 after give leading 3 and total 6.
      if (source1 != null && source1.kind() == 1) {
        BoxItem2 box = dx.getOwner();
        int advance = box.getAdvance();
        for (BoxItem2 previous = previousJoinedBox(box); previous != null; previous = previousJoinedBox(previous)) {
          advance += previous.getAdvance();
        }
        while (true) {
          box = nextJoinedBox(box);
          if (box == null) {
            break;
          }
          advance += box.getAdvance();
        }
        totalWidth = advance / 1000.0F;
      }

      hv = subdocShader.decorate(textRun
          , leadingWidth,

          totalWidth

      );

      if (hv instanceof TextRun) {
        textRun = ((TextRun) hv);
      } else {
        // the text run is the last leaf of the returned group
        TextRun found = null;
        Container b = ((Container) hv);
        // Follows the last child down through nested containers. The result is null if the chain
        // ends in something that is not a TextRun.
        while (b.getCount() != 0) {
          Visitable moss = (Visitable) b.getChild(((b
              .getCount()) - (1)));
          if (moss instanceof TextRun) {
            found = ((TextRun) moss);
            break;
          } else if (moss instanceof Container) {
            b = ((Container) moss);
          } else {
            break;
          }
        }
        textRun = found;
      }
    } else {
      hv = textRun;
    }

    canvas.current.add(
        hv);
    return textRun;
  }

  /**
   * Draws a paragraph mark. Languages that need a fallback font use Times New Roman at the run's
   * point size and style. Effects are drawn only when the mark is not hidden.
   */
  public final void drawParagraphMark(MediaItem zi, String sS, boolean mb) {
    FontInstance slt;
    if ((ScriptInfo.needsFallbackFont(zi.getBackdrop().language()))) {
      int fontSize7 = zi.getBackdrop()
          .pointSize();
      int style7 = zi.getBackdrop().fontStyle();
      slt = this.fontFactory.getFont(
          "Times New Roman", (float) fontSize7,
          style7);
    } else {
      slt = zi.font();
    }

    if (!mb) {
      long slide = canvas.mapPoint(zi.getKey());

      drawTextEffects(zi, slide, sS, null, null);
    }

    Color2 emc = canvas.mapColor(zi.getBackdrop()
        .getColorValue());
    Color2 highlightColor = outlineColor(zi, emc);

    Color2 fc = fillColor(zi, emc);

    drawMarkText(zi, sS, slt, fc, highlightColor, zi.getOwner()
        .annotator(), mb);
  }

  public final void drawBreakText(MediaItem xr, String sS, boolean mb) {
    drawMarkText(xr, sS, fontFactory.getFont("Arial", 8.0F, 0),
        Color2.BLACK, Color2.EMPTY, null, mb);
  }

  public final void drawMarkText(MediaItem dx, String s, FontInstance sr, Color2 color1, Color2 color2, 
      Annotator subdocShader, boolean noRendering) {
    // Size is the measured text width by the font height. noRendering goes to the TextRun, and a
    // hidden mark skips annotator decoration.
    float lh = sr.measure(s);
    float sH = sr.getHeight();
    long width = MathUtil.packSize(lh, sH);

    TextRun text = new TextRun(sr, color1, color2,
        canvas.mapPoint(dx.getKey()),
        s, width, 0.0F, false, null, noRendering);

    Visitable hv = text;
    if (subdocShader != null) {
      if (!noRendering) {
        hv = subdocShader.decorate(text
            , Float.NaN,

            Float.NaN

        );
      }
    }
    canvas.current.add(hv);
  }

  /**
   * Draws all queued runs in three passes: backgrounds in the current layer, then text, then
   * decorations in the current layer. It empties the queue afterwards.
   */
  public final void flushPendingRuns() {
    if ((pendingRuns == null)
        || (pendingRuns.size() == 0)) {
      return;
    }

    Container backgroundLayer = layerStack.currentLayer();
    canvas.push(backgroundLayer);
    for (MediaItem xd : pendingRuns) {
      drawRunBackground(xd, false);
    }

    canvas.pop();

    String lastLink = null;

    Builder group = null;
    // Consecutive runs with the same link share one Builder group, which becomes canvas.current,
    // and its bounds grow to cover them all. A run without a link closes the group.
    for (MediaItem dx : pendingRuns) {
      if (dx.link != null) {
        if (!TextUtil.sameText(dx.link, lastLink)) {
          closeLink(group);

          linkEnabled = false;

          group = new Builder();
          LinkInfo n = new LinkInfo(canvas.map(dx.getBounds()),
              dx.link, dx.linkTooltip, dx.linkTarget);
          group.link = n;

          this.layerStack.pushLink(n);

          canvas.groups.push(canvas.current);
          canvas.current.add(group);
          canvas.current = group;
        } else {
          LinkInfo f = group.link;
          f.bounds = Bounds.union(f.bounds,
              canvas.map(dx.getBounds()));
        }
      } else {
        closeLink(group);
        group = null;
      }

      this.layerStack.track(dx);

      Shading ea2 = dx.getBackdrop().getShadow();

      canvas.palette.pushShading(ea2);

      // Type 12803 runs are tabs. They get a blank run when revisions are tracked and a centred
      // arrow when tab marks are shown, then their leader is drawn.
      if (dx.getOwner()
          .getType() == 12803) {
        ListItemRun vw = (ListItemRun) dx;
        if (layerStack.hasRevisions()) {
          drawBlankRun(vw);
        }

        if (canvas.options.showTabMarks) {
          FontInstance zSpan = this.fontFactory.getFont
              ("Wingdings 3", 12.0F, 0);

          boolean rightToLeft = ((Container4) vw.getOwner().container())
              .isRtl();

          String theText = (rightToLeft) ? "\uf021" : "\uf022";

          drawCenteredSymbol(vw, theText, zSpan);
        }

        // tab leader character
        int leader;
        switch (((BoxItem2) vw.source).leaderType()) {
        case 1:
          leader = '.';
          break;
        case 2:
          leader = '-';
          break;
        case 3:
        case 4:
          leader = '_';
          break;
        case 5:
          leader = 0x2219;
          break;
        default:
          leader = 0;
          break;
        }

        // The leader fills the tab's advance with whole glyphs. The remainder is added to the
        // start x, so the leaders end at the tab's end. For example, advance 10000 with glyph
        // width 3000 gives 3 glyphs and xO 1.0.
        if (leader != 0) {
          int leftX = vw.getOwner().advance();

          int leaderGlyph = vw.font()
              .glyphIndex(leader);

          int cw = vw.getOwner().glyphWidth
              (leaderGlyph, 1);

          BoxItem2 tmpDx = vw.getOwner();
          // A zero width measures the glyph again on a temporary tab box. That box is lowered by
          // 0.75 of the glyph height, has flag 4096 cleared and is attached to the same container.
          if (cw == 0) {

            // no width measured yet: measure with a temporary box
            vw.getOwner().spacing();
            tmpDx = BoxFactory.create(12803, null, 0, null);
            
            StyleState6 xs = StyleState6
                .from(vw.getOwner().style);

            int shift = (int) (vw.getOwner().glyphHeight(leaderGlyph) * -0.75F);
            
            xs.beginEdit();
            xs.baselineShift = shift;
            xs.beginEdit();
            xs.setFlag(false, 4096);
            
            tmpDx.setStyle(StyleState6
                .toStyle(xs));
            
            tmpDx.attachTo(vw.getOwner()
                .container());
            
            tmpDx.update();
            cw = tmpDx.glyphWidth(leaderGlyph, 1);
          }
          
          int tabCount = leftX / cw;

          float xO = (leftX % cw) / 1000.0F;

          String bulletString =
              TextUtil.repeat((char) leader, tabCount);
          
          MediaItem bullet = new TextNode5
              (tmpDx
              , 
              bulletString
              );
          
          bullet.setPosition(MathUtil.packPoint
              (
                 Float.intBitsToFloat((int) vw.getKey())
              + xO, 
              MathUtil.unpackY(vw.getKey())
              )

          );
          
          drawRun(bullet);
        }
      } else if ((CharRanges.isSymbolKind(dx.getOwner().getType()))
          && (canvas.options.showMarks)) {
        // When marks are shown, these symbol types are replaced by a mark character centred in the
        // run. Other symbol types draw normally.
        switch (dx.getOwner().getType()) {
        case 9747:
        case 10768:
        case 10769:
        case 10770:
          drawCenteredSymbol(dx, "°", dx.font());
          break;
        case 10782:
          drawCenteredSymbol(dx, "⃞", dx.font());
          break;
        case 10754:
          drawCenteredSymbol(dx, "∙", dx.font());
          break;
        case 10783:
          drawCenteredSymbol(dx, "▣", dx.font());
          break;
        default:
          drawRun(dx);
          break;
        }
      } else {
        drawRun(dx);
      }

      canvas.popShading();
      lastLink = dx.link;
    }
    closeLink(group);

    Container decorationLayer = layerStack.currentLayer();
    canvas.push(decorationLayer);
    for (MediaItem xd : pendingRuns) {

      drawRunDecorations(xd, true);
    }
    canvas.pop();
    pendingRuns.clear();
  }

  /**
   * Centres str horizontally in the run. For example, run width 20 and symbol width 6 place it 7
   * past the run's x, on the run's baseline.
   */
  public final void drawCenteredSymbol(MediaItem run, String str, FontInstance fmt) {
    long size = MathUtil.packSize(fmt.measure(str), fmt.getHeight()
    );

    float pa = Float.intBitsToFloat((int) run.getKey());

    long si = MathUtil.packPoint(
        (run.getWidth() - Float.intBitsToFloat((int) size)) / 2.0F
        + pa,

        MathUtil.unpackY(run.getKey())
       
        );

    TextRun dut = new TextRun(fmt, Color2.BLACK,
        Color2.EMPTY, canvas
            .mapPoint(si),
        str, size, 0.0F);
    dut.link = createLink(run);

    canvas.current.add(dut);
  }

  /**
   * Draws a line across the run's decoration width at height yOf. The stroke is 5% of the scaled
   * size, so 0.6 at size 12.
   */
  public final void drawLine(MediaItem dx, float yOf) {
    long pointS = MathUtil.packPoint(Float.intBitsToFloat((int) dx.getKey()), yOf);

    float xStart = Float.intBitsToFloat((int) dx.getKey());
    long pointE = MathUtil.packPoint(dx.decorationWidth() + xStart, yOf);

    float lineW = (dx.getBackdrop()
        .getFontSizeScaled()) * 0.05f;

    PathNode sl = PathNode.line(canvas.mapPoint(pointS),
        canvas.mapPoint(pointE));
    Visitable p = sl;
    sl.strokeStyle = new ImagePaint(canvas
        .mapColor(dx.getBackdrop()
            .getColorValue()),
        lineW);

    if (dx.getOwner().style.annotation().isActive()) {
      p = dx.getOwner().annotator().decorateShape(sl);
    }

    NodeLayout2 uw = (dx instanceof NodeLayout2) ? (NodeLayout2) dx : null;
    // lines of some inline objects are kept and handed to the object's event
    if ((uw != null) && (uw.defersLines())
        && ((uw.layout().isBehindText()) || (uw.layout().isInFront())
            || ((uw.layout().isFloating()) && (!uw.layout().isAnchored()))
            || ((uw.source.document().version <= 11) && (!uw.layout().isWrapped()) && (uw.layout().isFloating()))))
    {
      if (this.deferredObjects == null) {
        this.deferredObjects = new ArrayList<Visitable>();
      }
      MathUtil.add(deferredObjects, p);
      return;
    }

    canvas.current.add(
        p);
  }

  /**
   * Walks forward past siblings that are not of an attached kind. The first attached sibling is
   * returned only if its style matches; otherwise the result is null.
   */
  public static BoxItem2 nextJoinedBox(BoxItem2 box) {
    Node2 node = box.nextSibling();
    while (true) {
      BoxItem2 candidate = (BoxItem2) node;
      if (candidate == null) {
        return null;
      }
      if (CharRanges.isAttachedKind(candidate.getType())) {
        if (candidate.style.matches(box.style)) {
          return candidate;
        }
        return null;
      }
      node = candidate.nextSibling();
    }
  }

  /**
   * Same walk backward through previous siblings, with the same style rule.
   */
  public static BoxItem2 previousJoinedBox(BoxItem2 box) {
    Node2 node = box.previousSibling();
    while (true) {
      BoxItem2 candidate = (BoxItem2) node;
      if (candidate == null) {
        return null;
      }
      if (CharRanges.isAttachedKind(candidate.getType())) {
        if (candidate.style.matches(box.style)) {
          return candidate;
        }
        return null;
      }
      node = candidate.previousSibling();
    }
  }

  /**
   * Draws an inline or floating object inside its own layer group. It adds an outer FlaggedGroup
   * carrying an InlineEvent, and the event receives any lines deferred while the object's
   * decorations were drawn.
   */
  public final void drawInlineNode(NodeLayout2 uw) {
    flushPendingRuns();
    LinkInfo link = createLink(uw);
    if (link != null) {
      layerStack.pushLink(link);
    }

    boolean inline = uw.layout().isInline();
    if (inline) {
      drawRunBackground(uw, true);
    }

    long position = uw.getKey();
    Builder group = uw.createGroup(canvas.options);
    // The group origin is the key's x and the key's y minus the owner's ascent. It is mapped to
    // canvas space only for inline objects.
    long origin = MathUtil.packPoint(Float.intBitsToFloat((int) position),
        MathUtil.unpackY(position) - uw.getOwner().ascent() / 1000.0F);
    if (group.transform == null) {
      group.transform = new Matrix2();
    }
    if (inline) {
      origin = canvas.mapPoint(origin);
    }
    group.transform.translate(Float.intBitsToFloat((int) origin), MathUtil.unpackY(origin), 1);
    group.link = link;
    if (link != null) {
      // The link keeps its size but moves to the group's origin, since the group transform
      // supplies the position.
      link.bounds = new Bounds(MathUtil.packPoint(0.0F, 0.0F), group.link.bounds.size());
    }

    int wrapStyle = uw.shape().wrapStyle();
    Container content;
    // Wrap style 17 always uses flag 64. Style 18 uses 262144 in compat mode and 64 otherwise. Any
    // other style adds the group directly.
    if (wrapStyle == 17) {
      content = new FlaggedGroup(64);
      content.add(group);
    } else if (wrapStyle == 18) {
      if (uw.element.document.isCompatMode()) {
        content = new FlaggedGroup(262144);
      } else {
        content = new FlaggedGroup(64);
      }
      content.add(group);
    } else {
      content = group;
    }

    Container layer = layerStack.forNode(uw).group();
    layer.add(content);
    FlaggedGroup outer = new FlaggedGroup(33554432);
    outer.add(layer);
    InlineEvent event = new InlineEvent(uw, outer, group);
    outer.event = event;
    canvas.current.add(outer);

    // drawLine fills deferredObjects during drawRunDecorations, so the list is taken only after
    // that call.
    if (inline) {
      drawRunDecorations(uw, false);
      ArrayList<Visitable> deferred = this.deferredObjects;
      if (deferred != null) {
        event.deferred = deferred;
        this.deferredObjects = null;
      }
    }

    if (link != null) {
      layerStack.flush();
      layerStack.popLink();
    }
  }

  /**
   * Adds a marker for type-2 events only. Inside a table cell it may be suppressed, depending on
   * the document view mode and on later rows.
   */
  public final void drawNamedEvent(EventRun cx) {
    flushPendingRuns();
    RenderOptions options = this.canvas.options;
    int eventType = ((EventBox) cx.source).eventType();

    // decides whether the event marker is drawn
    boolean draw = true;
    decide: {
      if (eventType != 2) {
        draw = false;
        break decide;
      }
      if (!cx.getOwner().owner().isTableCell()) {
        break decide;
      }
      ViewBase view = options.view();
      DocumentView documentView = (view instanceof DocumentView) ? (DocumentView) view : null;
      if (documentView == null) {
        break decide;
      }
      int mode = documentView.mode;
      // View mode 2 always draws the marker, and mode 0 never does. Any other mode searches the
      // following rows.
      if (mode == 2) {
        break decide;
      }
      if (mode == 0) {
        draw = false;
        break decide;
      }

      CellBox cell = (CellBox) cx.getOwner().owner();
      int column = cell.column;
      RowNode row = cell.row;
      FrameLayout frame = (FrameLayout) row.parent;
      cell.refresh();
      RowData rowData = (RowData) row.data;

      RowNode stopRow;
      if (frame.table().find(null, column, false) == null) {
        stopRow = null;
      } else {
        stopRow = (RowNode) frame.anchorRow;
      }

      // Walks the following rows, climbing into enclosing frames when a row belongs to another
      // scope. If a row's first node is in the same column before stopRow, both frames are marked
      // and the marker is dropped.
      if (stopRow != row) {
        RowNode current = (RowNode) row.next;
        FrameLayout scope = frame;
        while (true) {
          if (current.parent != scope) {
            boolean found = false;
            do {
              Container currentParent = current.parent;
              Container outer = scope.outer;
              if (currentParent == outer) {
                scope = (FrameLayout) currentParent;
                if (stopRow == null && scope.table().find(null, column, false) != null) {
                  stopRow = (RowNode) scope.anchorRow;
                }
                found = true;
                break;
              }
              scope = (FrameLayout) outer;
            } while (scope.table().find(null, column, false) == null);
            if (!found) {
              break decide;
            }
          }

          Node2 first = current.firstNode;
          if (first != null && first.owner().index() == column) {
            CellMarker.mark((FrameLayout) current.parent, column, false);
            CellMarker.mark(frame, column, false);
            break;
          }
          if (current == stopRow) {
            break decide;
          }
          current = (RowNode) current.next;
        }
        draw = false;
      }
    }

    if (draw) {
      NamedEvent marker = new NamedEvent(this.canvas.mapPoint(cx.getKey()), ((EventBox) cx.getOwner()).label());
      this.canvas.current.add(marker);
    }
  }

  /**
   * Ends a link group opened in flushPendingRuns. A null group does nothing. Otherwise it flushes
   * the layer stack, pops the group and the link, and enables links again.
   */
  public final void closeLink(Builder group) {
    if (group == null) {
      return;
    }
    layerStack.flush();
    canvas.pop();
    layerStack.popLink();
    linkEnabled = true;
  }

}
