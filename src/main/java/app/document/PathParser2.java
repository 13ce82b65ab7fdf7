/*
 * Parses a path element into a GraphicsState2. The fill attribute is parsed into count, h and w go
 * into minWidth and maxWidth, and stroke and extrusionOk become on/off flags. Each close, lnTo,
 * moveTo, arcTo, cubicBezTo or quadBezTo child becomes a Drawable, appended in document order.
 * Reference values in point coordinates and arc radii make the NestingState call ensureLevel.
 */
package app.document;

import app.render.Key;

public final class PathParser2 extends TagMapper {
	public static final Key TAGS = new Key("h", "w", "stroke", "extrusionOk", "close",
			"lnTo", "moveTo", "arcTo", "cubicBezTo", "quadBezTo", "pt");

	public XmlReader2 reader;
	public NestingState context;
	public GraphicsState2 path;

	public static GraphicsState2 parse(XmlReader2 reader, NestingState state) {
		// When the reader is not on a path element, nothing is read and null is returned.
		if (!"path".equals(reader.getName()))
			return null;

		PathParser2 p = new PathParser2(reader, state);
		GraphicsState2 result = p.path;

		String fill = p.reader.getAttribute("fill", "");
		result.count = BlendMode.FILL_MODES.parse(fill, 5);

		while (p.reader.nextAttribute()) {
			switch (TAGS.indexOf(p.reader.getName())) {
				case 0 -> {
					result.minWidth = p.reader.readInt();
					// italic and bold are set only alongside minWidth and maxWidth, so they record
					// that h or w was present.
					result.italic = true;
				}
				case 1 -> {
					result.maxWidth = p.reader.readInt();
					result.bold = true;
				}
				case 2 -> result.visible = p.reader.readOnOff();
				case 3 -> result.underline = p.reader.readOnOff();
				// fill is read before this loop, so it is exempt from the unexpected-tag report.
				default -> {
					if (!"fill".equals(p.reader.getName()))
						TagMapper.reportUnexpectedTag(p.reader);
				}
			}
		}

		while (p.reader.readChild("path", 0)) {
			Drawable item;
			switch (TAGS.indexOf(p.reader.getName())) {
				case 4 -> {
					item = new ClosePath();
				}
				case 5 -> {
					item = new LineToPath();
					LineToPath line = (LineToPath) item;
					// Each pt replaces line.point, so only the last pt of an lnTo is kept.
					while (p.reader.readChild("lnTo", 0)) {
						switch (TAGS.indexOf(p.reader.getName())) {
						case 10 -> line.point = p.readPoint();
						default -> {
							TagMapper.reportUnexpectedTag(p.reader);
							p.reader.skip();
							}
						}
					}
				}
				case 6 -> {
					item = new MoveToPath();
					MoveToPath move = (MoveToPath) item;
					// Stops at the first pt, and the loop reads none of moveTo's later children.
					moveTo: while (p.reader.readChild("moveTo", 0)) {
						switch (TAGS.indexOf(p.reader.getName())) {
							case 10 -> {
								move.point = p.readPoint();
								break moveTo;
							}
							default -> {
								TagMapper.reportUnexpectedTag( p.reader);
								p.reader.skip();
							}
						}
					}
				}
				case 7 -> {
					item = new GeometryGuides();
					GeometryGuides arc = (GeometryGuides) item;
					// arcTo is built from attributes only. The hR and wR radii are checked as
					// references, but the stAng and swAng angles are not.
					String ref = p.reader.getAttribute("hR", "");
					p.checkReference(ref);
					arc.heightValue = new Dimension(ref);

					ref = p.reader.getAttribute("wR", "");
					p.checkReference(ref);
					arc.widthValue = new Dimension(ref);

					arc.startAngle = new NumberValue2(p.reader.getAttribute("stAng", ""));
					arc.swingAngle = new NumberValue2(p.reader.getAttribute("swAng", ""));
				}
				case 8 -> {
					int counter = 0;
					// Holds up to three pts, and extra pts are reported and skipped. With fewer
					// pts the remaining slots stay null; for example, two pts leave points[2] null
					// in the segment.
					PointPair[] points = new PointPair[3];

					while (p.reader.readChild("cubicBezTo", 0)) {
						switch (TAGS.indexOf(p.reader.getName())) {
							case 10 -> {
								if (counter >= points.length) {
									TagMapper.reportUnexpectedTag(p.reader);
									p.reader.skip();
								} else {
									points[counter++] = p.readPoint();
								}
							}
							default -> {
								TagMapper.reportUnexpectedTag( p.reader);
								p.reader.skip();
							}
						}
					}
					item = new CubicBezierSegment(points);
				}
				case 9 -> {
					int counter = 0;
					// Same as the cubic case, but with two slots.
					PointPair[] points = new PointPair[2];

					while (p.reader.readChild("quadBezTo", 0)) {
						switch (TAGS.indexOf(p.reader.getName())) {
							case 10 -> {
								if (counter >= points.length) {
									TagMapper.reportUnexpectedTag(p.reader);
									p.reader.skip();
								} else {
									points[counter++] = p.readPoint();
								}
							}
							default -> {
								TagMapper.reportUnexpectedTag(p.reader);
								p.reader.skip();
							}
						}
					}
					item = new QuadBezierSegment(points);
				}
				default -> {
					TagMapper.reportUnexpectedTag(p.reader);
					p.reader.skip();
					// The continue bypasses addItem, so unknown children add nothing and item
					// needs no value on this path.
					continue;
				}
			}
			result.addItem(item);
		}

		return result;
	}

	public PathParser2(XmlReader2 reader, NestingState state) {
		this.reader = reader;
		context = state;
		path = new GraphicsState2();
	}

	/**
	 * Calls ensureLevel only when a NestingState was supplied and the value is a reference.
	 */
	public final void checkReference(String value) {
		if (context != null && XmlReader2.isReference(value))
			context.ensureLevel();
	}

	/**
	 * Requires the reader to be on a pt element, and throws otherwise. The x and y values are kept
	 * as the raw attribute strings.
	 */
	public final PointPair readPoint() {
		if (!"pt".equals(reader.getName()))
			throw new IllegalStateException("Cannot read a point from the '{0}' tag. The 'pt' tag is required.");

		String ref = reader.getAttribute("x", "");
		checkReference(ref);
		String x = ref;

		ref = reader.getAttribute("y", "");
		checkReference(ref);
		String y = ref;

		return new PointPair(x, y);
	}
}
