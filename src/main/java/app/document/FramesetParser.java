/*
 * Reads a frameset element from an XmlReader2 into a FrameProperties, dispatching each child name
 * through its index in TAGS. Splitbar settings, layout, size and title go onto the parent. Each
 * frame child becomes a new FrameProperties in parent.owner.frames, filled from its own children.
 * A nested frameset also gets a new FrameProperties in that list and is read by a recursive call
 * with the same context and expandReferences flag. Unrecognised children are skipped.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtils;

public final class FramesetParser {
    public static final Key TAGS = new Key("framesetSplitbar", "frameLayout", "sz",
            "title", "frame", "frameset", "flatBorders", "noBorder",
            "color", "w", "name", "sourceFileName", "scrollbar",
            "noResizeAllowed", "linkedToFile", "marH", "marV", "longDesc",
            "on", "off", "auto");

    public static char[] unitChars = { '*', '%' };

    /**
     * A trailing "%" gives unit 2, a trailing "*" gives unit 3, and anything else gives 1. The
     * number is parsed after unitChars are stripped, so "25%" yields unit 2 and value 25.
     */
    public static void applyLength(FrameProperties target, String text) {
        target.sizeUnit = StringUtils.endsWith(text, "%", 5) ? 2
                : StringUtils.endsWith(text, "*", 5) ? 3 : 1;
        target.sizeValue = NumberFormatter.parseIntOrMin(StringUtils.stripChars(text, unitChars));
    }

    public static void parseFrameset(ReaderContext ctx, FrameProperties parent, boolean expandReferences) {
        XmlReader2 reader = ctx.getReader();
        while (reader.readChild("frameset", 0)) {
            switch (TAGS.indexOf(reader.getName())) {
			case 0 -> {
                XmlReader2 child = ctx.getReader();
                NestingState trace = ctx.nestingState;
                while (child.readChild("framesetSplitbar", 0)) {
                    switch (TAGS.indexOf(child.getName())) {
					// Both border elements take effect only when their on/off value is true;
					// otherwise frameBorder keeps its old value. The type comes from the element
					// name's index in FillParser.KEYWORDS: index 0 gives 1, index 1 gives 0, and
					// anything else gives 2.
					case 6, 7 -> {
                        if (child.readOnOff()) {
                            String style = child.getName();
                            int borderType = switch (FillParser.KEYWORDS.indexOf(style)) {
							case 0 -> 1;
							case 1 -> 0;
							default -> 2;
							};
                            parent.frameBorder = borderType;
                        }
                    }
					case 8 -> {
						String colorText = child.getAttribute("val", null);
                        parent.borderColor = Symbols.parseColor(colorText);
                    }
                    case 9 -> {
                        parent.width = child.readMeasure(trace);
                    }
					default -> child.skip();
                    }
                }
            }
			case 1 -> {
				String value = reader.getAttribute("val", null);
                int type = FillParser.KEYWORDS.indexOf(value);
                int layout;
                // Index 2 in FillParser.KEYWORDS maps to layout 1 and index 3 to layout 0. A
                // missing or unknown val gives -1.
                switch (type) {
                case 2 -> layout = 1;
                case 3 -> layout = 0;
				default -> layout = -1;
                }
                parent.layout = layout;
            }
			case 2 -> {
				String dimension = reader.getAttribute("val", null);
				applyLength(parent, dimension);
			}
			case 3 -> parent.title = reader.getAttribute("val", null);
            // The frame is listed in the owner's frames before its children are read, so it
            // appears even when it has no children.
            case 4 -> {
                FrameProperties frame = new FrameProperties();
                MathUtil.addItem(parent.owner.frames, frame);
                XmlReader2 child = ctx.getReader();
                while (child.readChild("frame", 0)) {
                    switch (TAGS.indexOf(child.getName())) {
						case 2 -> {
							String dimension = child.getAttribute("val", null);
							applyLength(frame, dimension);
                        }
						case 3 -> frame.title = child.getAttribute("val", null);
                        case 10 -> {
							String frameName = child.getAttribute("val", null);
                            frame.setName(frameName);
                        }
                        // With expandReferences, the id attribute is resolved through the reader
                        // context. Otherwise the raw val text is kept.
                        case 11 -> {
                            frame.sourceFileName = expandReferences ?
							ctx.resolveTarget(child.getAttribute("id", null))
                                    : child.getAttribute("val", null);
                        }
                        case 12 -> {
							String kind = child.getAttribute("val", null);
                            int scrolling;
                            // Maps "on" to 1, "off" to 2 and "auto" to 0. Any other value throws
                            // and ends the whole parse.
                            switch (TAGS.indexOf(kind)) {
                            case 18 -> scrolling = 1;
                            case 19 -> scrolling = 2;
                            case 20 -> scrolling = 0;
							default -> throw new IllegalStateException(
										StringUtils.format("Invalid scroll type value {0}.", kind));
                            }
                            frame.scrolling = scrolling;
                        }
						case 13 -> frame.noResizeAllowed = child.readOnOff();
                        case 14 -> frame.linkedToFile = child.readOnOff();
                        case 15 -> frame.marH = child.readInt();
                        case 16 -> frame.marV = child.readInt();
                        // longDesc contributes nothing. The continue moves on to the next
                        // readChild call without calling skip.
                        case 17 -> {
							continue;
                        }
						default -> child.skip();
                    }
                }
            }
			case 5 -> {
				FrameProperties nested = new FrameProperties();
                MathUtil.addItem(parent.owner.frames, nested);
                parseFrameset(ctx, nested, expandReferences);
            }

			default -> reader.skip();
            }
        }
    }
}
