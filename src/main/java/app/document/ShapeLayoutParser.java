/*
 * Reads shape layout markup into a map of proxy rules keyed by each rule's idref. parseShapeLayout
 * walks the children of the current element. Inside each shapelayout element it parses only the
 * rules children, and inside those only the r elements. Each r element becomes a ProxyRule whose
 * start and end references and locations come from its proxy children. The map gets a rule only
 * when both references are set and the key is not already present.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.Map;

public final class ShapeLayoutParser {
    /**
     * The position of a name in this key drives the switches below. Index 0 is rules, 1 idmap, 2
     * start, 3 end, 4 idref and 5 connectloc.
     */
    public static final Key layoutAttributeNames = new Key("rules", "idmap", "start", "end", "idref", "connectloc");

    public static void parseShapeLayout(XmlReader2 reader, Map<String, ProxyRule> proxyRules) {
        String elementName = reader.getLocalName();

        // The loop ends when the reader leaves the element that was current on entry.
        while(reader.hasNextElement(elementName)) {
            if ("shapelayout".equals(reader.getLocalName())) {
                while(reader.readChild("shapelayout", 0)) {
                    int index = layoutAttributeNames.indexOf(reader.getLocalName());
                    // A rules child is parsed; an idmap child is passed over without a skip call;
                    // any other child is skipped.
                    if (index != 0) {
                        if (index != 1) {
                            reader.skip();
                        }
                        continue;
                    }

                    while(reader.readChild("rules", 0)) {
                        if ("r".equals(reader.getLocalName())) {
                            ProxyRule rule = new ProxyRule();
                            // If the r element has no idref attribute, the key stays the empty
                            // string; only the first such rule is kept.
                            String idRef = "";

                            while(reader.hasNextAttribute()) {
                                // Only the idref attribute of r is read; any other attribute is
                                // passed over.
                                if ("idref".equals(reader.getLocalName())) {
                                    idRef = reader.readText();
                                }
                            }

                            // Several proxy children all write into the same rule, so later
                            // attributes overwrite earlier ones.
                            while(reader.readChild("r", 0)) {
                                if ("proxy".equals(reader.getLocalName())) {
                                    // Attribute order matters. After an end attribute, idref and
                                    // connectloc fill endRef and endLoc; before any marker or
                                    // after start, they fill startRef and startLoc.
                                    boolean atStart = true;

                                    while(reader.hasNextAttribute()) {
                                        switch (layoutAttributeNames.indexOf(reader.getLocalName())) {
                                            case 2:
                                                atStart = true;
                                                break;
                                            case 3:
                                                atStart = false;
                                                break;
                                            case 4:
                                                String ref = reader.readText();
                                                if (atStart) {
                                                    rule.startRef = ref;
                                                } else {
                                                    rule.endRef = ref;
                                                }
                                                break;
                                            case 5:
                                                int loc = reader.readInt();
                                                if (atStart) {
                                                    rule.startLoc = loc;
                                                } else {
                                                    rule.endLoc = loc;
                                                }
                                                break;
                                            default:
                                                // An unknown attribute produces a warning and does
                                                // not stop the parse; the rule keeps its other
                                                // values.
                                                reader.warn(65536, 2, StringUtils.format("Tag with name '{0}' is not supported.", reader.getLocalName()));
                                                break;
                                        }
                                    }
                                } else {
                                    reader.skip();
                                }
                            }

                            // A rule missing either reference is dropped. With duplicate keys, the
                            // first complete rule wins.
                            if (StringUtil.hasText(rule.endRef) && StringUtil.hasText(rule.startRef) && !proxyRules.containsKey(idRef)) {
                                MathUtil.putValue(proxyRules, idRef, rule);
                            }
                        } else {
                            reader.skip();
                        }
                    }
                }
            } else {
                reader.skip();
            }
        }

    }
}
