/*
 * An SVG element or text node in a tree, which also answers LocaleTree lookups by attribute,
 * class, language and neighbour. Attributes are NamePair entries whose second field holds the
 * value; lookupName reads them and setAttribute writes them. Untagged nodes that carry text count
 * as blank text. The sibling and child accessors skip them, while getName joins their text. Both
 * style fields start as ComputedStyle.INITIAL.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SvgNode implements LocaleTree {
  public static String[] EMPTY_CLASSES = new String[0];

  public String text;
  public SvgNode previousSibling;
  public SvgNode nextSibling;
  public LocaleTree parent;
  public String[] classNames;
  public String tagName;
  public String namespace;
  public ArrayList<SvgNode> children;
  public HashMap<String, NamePair> attributes;
  public HashMap<String, String> styles;
  public ComputedStyle parentStyle;
  public ShapeAttributes shape;
  public CellFormat paint;
  public HashMap<String, byte[]> resources;
  public Viewport viewport;
  public ComputedStyle computedStyle;
  public double x;
  public double y;
  public double width;
  public double height;
  public double offsetX;
  public double offsetY;

  public SvgNode(String tagName, String namespace, HashMap<String, NamePair> attributes, HashMap<String, String> styles, LocaleTree parent) {
    this.tagName = tagName;
    this.namespace = namespace;
    this.children = new ArrayList<>();
    this.attributes = attributes;
    this.styles = styles;
    this.parent = parent;
    this.parentStyle = ComputedStyle.INITIAL;
    this.computedStyle = ComputedStyle.INITIAL;
  }

  public final boolean isSvgRoot() {
    return "svg".equals(tagName);
  }

  @Override
  public final String[] getKeys() {
    if (classNames == null) {
      String classValue = lookupName("class", null);
      classNames = !StringUtils.isEmpty(classValue) ? LengthUtil.splitWhitespace(classValue) : EMPTY_CLASSES;
    }

    return classNames;
  }

  public final boolean isVisible() {
    // Only the computed style is checked: visibility hidden or collapse, or display none, makes
    // the node invisible.
    return !StringUtils.areEqual(computedStyle.getProperty("visibility"), "hidden") && !StringUtils.areEqual(computedStyle.getProperty("visibility"), "collapse") && !StringUtils.areEqual(computedStyle.getProperty("display"), "none");
  }

  /**
   * A new key gets a fresh NamePair. An existing key has its value replaced in place, keeping the
   * same NamePair object.
   */
  public final void setAttribute(String key, String value) {
    if (!attributes.containsKey(key)) {
      MathUtil.putValue(attributes, key, new NamePair(key, value));
    } else {
      attributes.get(key).second = value;
    }

  }

  /**
   * Gives the parent only when it is an SvgNode; any other parent gives null, which ends upward
   * walks such as getLanguage.
   */
  public final SvgNode getParent2() {
    LocaleTree parentNode = parent;
    SvgNode result;
    if (SvgNode.class.isInstance(parentNode)) {
      result = (SvgNode) parentNode;
    } else {
      result = null;
    }

    return result;
  }

  public final boolean hasViewport() {
    return viewport != null || attributes.containsKey("viewBox");
  }

  @Override
  public final LocaleTree[] getChildren() {
    return children.toArray(new SvgNode[0]);
  }

  public final String getId() {
    return lookupName("id", null);
  }

  @Override
  public final LocaleTree getParent() {
    for (SvgNode sibling = this.previousSibling; sibling != null; sibling = sibling.previousSibling) {
      if (!sibling.isBlankText()) {
        return sibling;
      }
    }

    return null;
  }

  @Override
  public final LocaleTree getNextChild() {
    return parent;
  }

  @Override
  public final LocaleTree getPreviousSibling() {
    Iterator<SvgNode> iterator = children.iterator();

    SvgNode child;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      child = iterator.next();
    } while (child.isBlankText());

    return child;
  }

  @Override
  public final LocaleTree getNextSibling() {
    for (SvgNode sibling = this.nextSibling; sibling != null; sibling = sibling.nextSibling) {
      if (!sibling.isBlankText()) {
        return sibling;
      }
    }

    return null;
  }

  @Override
  public final String getValue(String key) {
    return lookupName(key, null);
  }

  @Override
  public final String getLanguage() {
    SvgNode node = this;

    while (true) {
      String lang = node.lookupName("lang", null);
      if (lang != null) {
        return lang;
      }

      if (node.getParent2() == null) {
        return "";
      }

      node = node.getParent2();
    }
  }

  @Override
  public final boolean isEmpty() {
    return false;
  }

  @Override
  public final String getDisplayName() {
    return tagName;
  }

  @Override
  public final String getName() {
    String result = "";

    for (SvgNode child : children) {
      if (child.isBlankText()) {
        result = StringUtils.concat(result, child.text);
      }
    }

    return result;
  }

  @Override
  public final String getTag() {
    return namespace;
  }

  @Override
  public final String lookupName(String key, String defaultValue) {
    return this.attributes.containsKey(key) ? this.attributes.get(key).second : defaultValue;
  }

  public final ArrayList<SvgNode> getRenderableChildren() {
    ArrayList<SvgNode> result = new ArrayList<>();
    Iterator<SvgNode> iterator = children.iterator();

    while (iterator.hasNext()) {
      SvgNode child = iterator.next();
      if (!child.isBlankText()) {
        result.add(child);
        result.size();
      }
    }

    return result;
  }

  @Override
  public String toString() {
    return tagName + ":" + lookupName("id", null);
  }

  // A node without a tag name that carries text
  public final boolean isBlankText() {
    return StringUtils.isEmpty(tagName) && !StringUtils.isEmpty(text);
  }

  /**
   * The attribute and style maps are new, but they hold the same NamePair objects, so setAttribute
   * on an existing key of the copy also changes the original. The sibling links point at the
   * original's siblings, and shape, paint, resources, viewport, positions and resolved sizes are
   * not carried over.
   */
  public final SvgNode deepCopy(LocaleTree newParent) {
    HashMap attributesCopy = new HashMap<>(attributes);
    HashMap stylesCopy = new HashMap<>(styles);
    SvgNode copy = new SvgNode(tagName, namespace, attributesCopy, stylesCopy, newParent);
    copy.text = text;
    copy.previousSibling = previousSibling;
    copy.nextSibling = nextSibling;
    copy.parentStyle = parentStyle;
    copy.computedStyle = computedStyle;
    Iterator<SvgNode> iterator = children.iterator();

    while (iterator.hasNext()) {
      SvgNode child = iterator.next();
      MathUtil.addItem(copy.children, child.deepCopy(copy));
    }

    return copy;
  }

  public final boolean isViewContainer() {
    return isSvgRoot() || "symbol".equals(tagName) || "marker".equals(tagName) || "pattern".equals(tagName) || "view".equals(tagName);
  }

  public final boolean isUseReference() {
    return getParent2() != null && "use".equals(getParent2().tagName);
  }

  public final boolean isNestedSvg() {
    // An svg element counts as nested only when its parent is an SvgNode; an svg under any other
    // LocaleTree parent is not nested.
    return isSvgRoot() && getParent2() != null;
  }

  /**
   * The size the node takes once resolved (in user units); NaN until a size is resolved, which
   * makes SvgConverter.buildImage fall back to the measured size of the drawing.
   */
  public double resolvedWidth = Double.NaN;
  public double resolvedHeight = Double.NaN;
}
