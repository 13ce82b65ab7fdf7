package app.document;

import java.util.IdentityHashMap;

/**
 * The converter side of a layout conversion (Context.source, ConversionContext.converter, read by
 * LayoutBuilder): it keeps, per shape, list paragraph and frame, the display information that
 * decides whether LayoutBuilder lays a paragraph out (kinds 1 and 4 of a shape or frame and 4 and
 * 5 of a list hide it); each paragraph's break style; the document's default paragraph formatting;
 * and whether the walk is inside a field. Information nobody registered reads as kind/state 0,
 * shown (the project's own choice).
 */
public class ElementConverter {
  /** The document's default paragraph formatting, used where a paragraph sets no direction. */
  public ParagraphFormatting defaults;
  /** Set while LayoutBuilder walks the result of a field. */
  public boolean insideField;

  public final Owner owner;
  public final FontFactory fontFactory;
  private final IdentityHashMap<Object, Info> infos = new IdentityHashMap<>();
  private final IdentityHashMap<Paragraph, StyleState6> paragraphStyles = new IdentityHashMap<>();

  public ElementConverter(Owner owner, FontFactory fontFactory, ParagraphFormatting defaults) {
    this.owner = owner;
    this.fontFactory = fontFactory;
    this.defaults = defaults;
  }

  /** Display information of an element: its kind and state codes. */
  public static final class Info {
    public static final Info SHOWN = new Info(0, 0);
    public final int kind;
    public final int state;

    public Info(int kind, int state) {
      this.kind = kind;
      this.state = state;
    }
  }

  /** Registers the display information of a shape, list paragraph or frame format. */
  public void setInfo(Object element, int kind, int state) {
    infos.put(element, new Info(kind, state));
  }

  private Info infoOf(Object element) {
    Info info = infos.get(element);
    return info == null ? Info.SHOWN : info;
  }

  public Info getShapeInfo(Object shape) {
    return infoOf(shape);
  }

  public Info getListInfo(Paragraph paragraph) {
    return infoOf(paragraph);
  }

  public Info getFrameInfo(Object frameFormat) {
    return infoOf(frameFormat);
  }

  /**
   * The style of a paragraph's break box: one per paragraph, made on first use over the
   * converter's owner and fonts, so every break of the paragraph shares it.
   */
  public StyleState6 getParagraphStyle(Paragraph paragraph) {
    StyleState6 style = paragraphStyles.get(paragraph);
    if (style == null) {
      style = new StyleState6(owner, fontFactory);
      paragraphStyles.put(paragraph, style);
    }
    return style;
  }

  /** The paragraph's direction as its own formatting gives it, else as the defaults give it. */
  public static Resolved resolveParagraph(Paragraph paragraph, ParagraphFormatting defaults) {
    ParagraphFormatting own = paragraph.getParagraphFormat();
    boolean set = own != null && own.attributes != null && own.attributes.getInheritedValue(1560) != null;
    boolean rightToLeft = set ? own.isBidi() : defaults != null && defaults.isBidi();
    return new Resolved(paragraph, rightToLeft);
  }

  /** A paragraph with the values resolved against the defaults. */
  public static final class Resolved {
    public final Paragraph paragraph;
    private final boolean rightToLeft;

    public Resolved(Paragraph paragraph, boolean rightToLeft) {
      this.paragraph = paragraph;
      this.rightToLeft = rightToLeft;
    }

    public boolean isRightToLeft() {
      return rightToLeft;
    }
  }

  /**
   * The run properties a run carries itself (CharIndex.insertJoiner compares two neighbouring
   * runs' properties). The flag and the parse context (CharIndex passes false and its own context)
   * select nothing here: the run's own properties are the ones compared.
   */
  public static DocProperties collectAttributes(ParagraphBase run, boolean flag, ParseContext context) {
    return run.__inline_runProperties;
  }
}
