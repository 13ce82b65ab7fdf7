/*
 * Prepares a document's shapes for export in three stages that share the ExportRequest context.
 * processShape runs per visited shape: it stacks the shape, copies an explicit size into the
 * geometry, groups shapes by linked id and, for DrawingML shapes, keeps, schedules, builds or
 * replaces a fallback depending on save format and fallback mode. finalizeShape rewrites
 * properties for output, registers OLE storage and passes the shape to textboxLinker. linkShapes
 * renumbers the linker's shapes, checks textbox and connector links and moves chained textbox
 * content into each chain's first shape.
 */
package app.document;

import app.util.CommonUtils;
import app.render.ByteUtil;
import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.OleStorage;
import app.render.OrderedSet;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShapeProcessor {
	public ExportRequest context;
	/**
	 * Bit flags; only bit 1024 is read here, through hasOptimizedFlag.
	 */
	public int flags;
	public ShapeFallbackHandler layoutMode;
	public OleHandler oleHandler;
	public DocumentVisitor warnings;
	public DeferredFlags deferredFlags;

	public OrderedSet<TextCompare> oleObjects = new OrderedSet<>();
	/**
	 * When set, linkShapes ends by posting a save-format warning.
	 */
	public boolean saveFormatCheck;
	public TextboxLinker textboxLinker;
	/**
	 * Filled by processShape: every shape goes into shapes, and each linked shape is also listed
	 * under its target id.
	 */
	public ShapeTextLinks shapeGroups = new ShapeTextLinks();
	/**
	 * Not set by the constructor; it must be assigned before processShape, which pushes onto its
	 * shape stack.
	 */
	public DocumentModel documentModel;

	/**
	 * The value under key becomes Color2.DEFAULT_COLOR only when the key is present and equals the
	 * fixed color built here; any other color, or a missing key, is left unchanged.
	 */
	public static void resetMarkerColor(ShapeProperties properties, int key) {
		Color2 markerColor = new Color2(239, 17, 0, 0);
		if (properties.hasProperty(key) && Color2.areEqual((Color2) properties.getProperty(key), markerColor)) {
			properties.setProperty(key, Color2.DEFAULT_COLOR);
		}

	}

	public final void linkShapes() {
		TextboxLinker linker = this.textboxLinker;
		RenderContext headerShape = linker.context.document.headerShape;
		// Header shapes take ids from 1025 on, main story shapes continue after that block.
		int nextId = 1025;
		// With a header shape and two more header shapes the ids are 1025, 1026 and 1027, leaving
		// nextId at 1028; without the header shape the list starts at 1025.
		if (headerShape != null) {
			headerShape.setShapeId(1025);
			nextId = 1026;
		}

		for (RenderContext shape : linker.headerShapes) {
			linker.assignShapeId(shape, nextId);
			nextId++;
		}

		// The main block starts one past MathUtils.roundUp(nextId, 1024), and the nodes listed
		// under every root shape entry continue the same counter after the main shapes.
		int mainId = MathUtils.roundUp(nextId, 1024) + 1;

		for (RenderContext shape : linker.mainShapes) {
			linker.assignShapeId(shape, mainId);
			mainId++;
		}

		for (ShapeEntry entry : linker.context.document.rootShapes) {
			NodeList3 nodes = new NodeList3<>(entry, 18, true);
			ChildNodeIterator iterator = new ChildNodeIterator<>(nodes);
			while (iterator.hasNext()) {
				linker.assignShapeId((RenderContext) iterator.next(), mainId);
				mainId++;
			}
		}

		HashMap<Integer, Boolean> linkTargets = new HashMap<>();

		// Attribute 138 is cleared on every shape first; a link is written back only when the
		// target exists, is not yet the target of another shape in this loop, and both shapes
		// agree on having an ancestor of type 4. Both ends of each kept link go into
		// linkedShapeIds.
		for (RenderContext shape : linker.shapesById.values()) {
			int targetId = shape.getLinkedShapeId();
			shape.clearAttribute(138);
			if (targetId != 0) {
				RenderContext target = GraphicsUtils.findMapValueOrNull(linker.shapesById, targetId);
				if (target != null) {
					if (!linkTargets.containsKey(target.getShapeId())
							&& (shape.getAncestor(4) == null) == (target.getAncestor(4) == null)) {
						shape.setLinkedShapeId(target.getShapeId());
						linker.context.linkedShapeIds.add(shape.getShapeId());
						linker.context.linkedShapeIds.add(target.getShapeId());
						Integer linkedId = target.getShapeId();
						if (!linkTargets.containsKey(linkedId)) {
							MathUtil.put(linkTargets, linkedId, Boolean.FALSE);
						}
						continue;
					}

					// Reached when the target exists but fails a check; a target missing from
					// shapesById is dropped with no warning.
					XmlUtil.reportFormatted(linker.context.document.warningCallback, 1, 17, "Invalid textbox link for shape {0}, removed.", shape.getShapeId());
				}
			}
		}

		// Each connector's rule in property 4156 must resolve both end ids; they are then
		// rewritten to the ends' current shape ids, and the connector is listed as grouped when it
		// has an ancestor of type 3. An unresolved end gives a warning and removes the rule.
		for (RenderContext shape : linker.connectorShapes) {
			LinkRule rule = (LinkRule) shape.properties.getProperty(4156);
			RenderContext start = GraphicsUtils.findMapValueOrNull(linker.shapesById, rule.startShapeId);
			RenderContext end = GraphicsUtils.findMapValueOrNull(linker.shapesById, rule.endShapeId);
			if (start != null && end != null) {
				rule.startShapeId = start.getShapeId();
				rule.endShapeId = end.getShapeId();
				TextNode marker = (TextNode) shape.getAncestor(3);
				if (marker != null) {
					linker.context.groupedConnectors.add(shape);
				} else {
					linker.context.connectors.add(shape);
				}
			} else {
				XmlUtil.reportFormatted(linker.context.document.warningCallback, 1, 17, "Invalid connector rule for shape {0}, removed.", shape.getShapeId());
				shape.properties.removeProperty(4156);
			}
		}

		HashMap<String, RenderContext> shapesByName = new HashMap<>();

		// The first linked shape holding a given name stays in shapesByName; any later shape with
		// that name only sets hasDuplicateNames.
		for (Integer shapeId : this.context.linkedShapeIds) {
			RenderContext shape = this.getShapeById(shapeId);
			if (StringUtil.hasText(shape.getName())) {
				if (shapesByName.containsKey(shape.getName())) {
					this.context.hasDuplicateNames = true;
				} else {
					shapesByName.put(shape.getName(), shape);
				}
			}

			// Only the first shape of a textbox chain collects the content of the chain.
			boolean isChainStart = true;
			for (Integer otherId : this.context.linkedShapeIds) {
				if (this.getShapeById(otherId).getLinkedShapeId() == shape.getShapeId()) {
					isChainStart = false;
					break;
				}
			}

			if (isChainStart) {
				// An empty start shape gets a new Paragraph so the chain's content has a place to
				// go.
				if (shape.childNodes().getCount() == 0) {
					shape.appendChild(new Paragraph(this.context.document));
				}

				int chainId = shape.getLinkedShapeId();
				RenderContext next;
				// Follows getLinkedShapeId until getShapeById yields null; for each later shape
				// with content, the start shape's last composite child is found again and the
				// content is moved into it, so it accumulates in chain order.
				while ((next = this.getShapeById(chainId)) != null) {
					if (next.childNodes().getCount() > 0) {
						NodeList3 children = shape.childNodes();
						ChildNodeIterator childIterator = new ChildNodeIterator<>(children);
						Node2 lastComposite = null;
						while (childIterator.hasNext()) {
							Node2 child = (Node2) childIterator.next();
							if (child.isComposite()) {
								lastComposite = child;
							}
						}

						transferShapes(next, (Container) lastComposite);
					}

					chainId = next.getLinkedShapeId();
				}
			}
		}

		if (this.saveFormatCheck) {
			int format = context.saveOptions.getSaveFormat();
			String message = null;
			// Formats 10 and 11 get a fixed message, format 31 a localized one, and any other
			// format no warning.
			if (format != 10 && format != 11) {
				if (format == 31) {
					message = StringUtils.localize("Textbox vertical alignment is not supported in save format.");
				}
			} else {
				message = "Textbox vertical alignment is compatible only with Word 2007.";
			}
			if (message != null) {
				this.addWarning(1, 4, message);
			}
		}
	}

	public final BlockSource getLogger() {
		return this.context.document.warningCallback;
	}

	/**
	 * Acts only on shapes with a non-zero wrap type in story types 2 to 5, and warns for each. A
	 * markup-language-1 shape with horizontal or vertical anchor 1 is moved to the last paragraph
	 * of the main section's body; any other such shape gets wrap type 0.
	 */
	public final void handleFloatingShape(RenderContext shape, int storyType) {
		if (shape.getWrapType() != 0) {
			if (storyType == 2 || storyType == 3 || storyType == 4 || storyType == 5) {
				this.addWarning(268435456, 17, "Floating shape in unexpected story");
				boolean anchored = shape.getHorizontalAnchor() == 1 || shape.getVerticalAnchor() == 1;
				if (shape.markupLanguage == 1 && anchored) {
					Document2 document = shape.getDocument();
					Document2 slide = document instanceof Document2 ? document : null;
					Container container = slide.getMainSection().getBody().getLastParagraph();
					if (container != null) {
						container.appendChild(shape);
					}

				} else {
					shape.setWrapType(0);
				}
			}
		}
	}

	/**
	 * Returns 0 on every path; documentModel must be set before the first call.
	 */
	public final int processShape(RenderContext shape, ShapeVisitor visitor) {
		this.documentModel.shapeStack.push(shape);
		this.handleFloatingShape(shape, visitor.current());
		shape.prepareForExport();
		// DrawingML sizes pass through GraphicsUtils.convertLength first; a NaN width or height
		// leaves the matching geometry value unchanged.
		if (shape.hasExplicitSize()) {
			double width;
			if (shape.isDrawingML()) {
				width = GraphicsUtils.convertLength(shape.getWidth());
			} else {
				width = shape.getWidth();
			}

			double height;
			if (shape.isDrawingML()) {
				height = GraphicsUtils.convertLength(shape.getHeight());
			} else {
				height = shape.getHeight();
			}

			ArcGeometry2 geometry = shape.shapeFormat.getGeometry();
			if (!Double.isNaN(width)) {
				geometry.width = width;
			}

			if (!Double.isNaN(height)) {
				geometry.height = height;
			}
		}

		ShapeTextLinks groups = this.shapeGroups;
		if (shape.getLinkedShapeId() != 0) {
			int linkedId = shape.getLinkedShapeId();
			if (!groups.shapesById.containsKey(linkedId)) {
				groups.shapesById.put(linkedId, new ArrayList<>());
			}
			MathUtil.addItem(groups.shapesById.get(linkedId), shape);
		}
		MathUtil.addItem(groups.shapes, shape);

		// Only DrawingML shapes reach the fallback logic below.
		if (!shape.isDrawingML()) {
			return 0;
		}

		ShapeFallbackHandler fallback = this.layoutMode;
		boolean insideGroup = shape.isInsideGroup();
		handled:
		{
			// Shapes inside a group skip all fallback handling when the handler keeps grouped
			// shapes.
			if (!insideGroup || !fallback.keepsGroupedShapes()) {
				// A stored fallback whose key no longer matches computeFallbackKey is dropped by
				// clearing its store owner.
				if (shape.fallbackKey != shape.computeFallbackKey() && shape.getFallback() != null) {
					shape.alternateContent.getStore().owner = null;
				}

				// For shape format type 8, the fallback is also dropped when it holds fewer nodes
				// of the listed types than the shape itself.
				if (shape.getFallback() != null && shape.shapeFormat.getType() == 8) {
					ElementData store = shape.alternateContent.getStore();
					int[] nodeTypes = new int[]{9, 10, 22, 24, 19, 33, 34, 21, 26, 35};
					if (store.owner.selectNodes(nodeTypes).getCount() < shape.selectNodes(nodeTypes).getCount()) {
						store.owner = null;
					}
				}

				// A text frame belonging to another document is attached to the shape's document.
				if (shape.getTextFrame() != null && shape.getTextFrame().getDocument() != shape.getDocument()) {
					shape.getTextFrame().attachDocument(shape.getDocument().officeDocument);
				}

				boolean imageFallback = fallback.useImageFallback();
				convertToShape:
				{
					// Format 50 asks the shape whether it requires a fallback; other formats check
					// whether the handler cannot render one. When this test fails, or the shape
					// holds zip image data while image fallback is on, control falls through to
					// the replacement below.
					if (fallback.context.saveOptions.getSaveFormat() == 50 ? shape.requiresFallback() : !fallback.canRenderFallback()) {
						if (imageFallback) {
							TextDetails imageData;
							boolean hasZipData = shape.markupLanguage == 0 && shape.getNodeType() == 18
									&& (imageData = ((ShapeNode) shape).getTextDetails()).hasImage()
									&& ByteUtil.isZipData(imageData.getImageBytes());
							if (hasZipData) {
								break convertToShape;
							}
						}

						// Binary formats: properties 1988 or 1989 mark the document's usage
						// tracker, created on first use. An existing fallback is discarded when
						// invalid, scheduled in fallback mode 0, else bound to bindingTarget;
						// without one, a candidate is wrapped in a new Paragraph and stored as
						// alternate-content property 790 before the same mode check.
						if (fallback.context.isBinaryFormat()) {
							if (shape.properties.hasProperty(1988) || shape.properties.hasProperty(1989)) {
								Document2 slide = fallback.context.document;
								if (slide.shapeUsage == null) {
									slide.shapeUsage = new ShapeUsageTracker();
								}
								slide.shapeUsage.markUsed();
							}

							if (shape.getFallback() != null) {
								if (fallback.isInvalidFallback(shape.getFallback())) {
									shape.alternateContent.getStore().owner = null;
									break handled;
								}
								if (fallback.getFallbackMode() == 0) {
									fallback.scheduleFallback(shape);
									break handled;
								}
							} else {
								if (!MathUtil.isApplicable(shape, fallback.getFallbackMode())) {
									break handled;
								}
								RenderContext candidate = MathUtil.findCandidate(shape, fallback.context, true);
								if (candidate == null) {
									break handled;
								}
								Container container = new Paragraph(shape.getDocument());
								container.insertChild(candidate, container.lastChild, true);
								ElementData store = new ElementData();
								store.owner = container;
								shape.alternateContent.setProperty(790, store);
								if (fallback.getFallbackMode() == 0) {
									fallback.scheduleFallback(shape);
									break handled;
								}
							}

							shape.getFallback().bindTo(fallback.bindingTarget);
							break handled;
						}

						// Other formats with saveOptions disabled: mode 0 always schedules the
						// shape, mode 1 schedules it only when FallbackChecker reports a need, and
						// any other mode leaves it as is.
						if (!fallback.context.saveOptions.isEnabled()) {
							ExportRequest request = fallback.context;
							ProcessSettings settings = request.saveOptions;
							int mode = settings.fallbackMode;
							if (mode != 0) {
								if (mode != 1 || !FallbackChecker.needsFallback(shape, settings.fallbackOption == 1)) {
									break handled;
								}
								fallback.context.document.getDocumentInfo();
							} else {
								request.document.getDocumentInfo();
							}
							fallback.scheduleFallback(shape);
						}
						break handled;
					}
				}

				// The candidate is placed through WordMlWriter.appendToParent before the shape is
				// removed, and the document's cached layoutResult is cleared. The mapping and the
				// warning are recorded even when no candidate was found, with a null value.
				Node2 replacement = MathUtil.findCandidate(shape, fallback.context, imageFallback);
				if (replacement != null) {
					WordMlWriter.appendToParent(replacement, shape);
					shape.remove();
					Document2 document = replacement.getDocument();
					Document2 slide = document instanceof Document2 ? document : null;
					if (slide != null) {
						slide.layoutResult = null;
					}
				}

				if (replacement != null) {
					replacement.bindTo(fallback.bindingTarget);
				}

				MathUtil.put(fallback.replacements, shape, replacement);
				fallback.warn(2, StringUtils.localize("DrawingML is not supported in {0} format and will be converted to shape.",
						FormatDetector2.getFormatName(fallback.context.saveOptions.getSaveFormat())));
			}
		}

		// convertShape runs only for shapes still attached to a parent.
		if (shape.getParentNode() != null) {
			this.context.convertShape(shape, visitor);
		}

		// Warns only for an optimized document with compatibility mode above 14, a
		// markup-language-0 shape inside a table-cell paragraph, and property 944 false.
		if (this.context.isOptimized() && this.context.document.settings.compatibility.mode > 14 && shape.markupLanguage == 0) {
			boolean layoutInCell = true;
			if (shape.getParentNode() != null) {
				Container container = shape.getContainerNode();
				Paragraph picture = container instanceof Paragraph ? (Paragraph) container : null;
				if (picture == null || !picture.isInTableCell()) {
					layoutInCell = false;
				}
			} else {
				layoutInCell = false;
			}

			if (layoutInCell && !(Boolean) shape.getPropertyValue(944)) {
				this.addWarning(268435456, 17, "Value of the IsLayoutInCell property has no effect for DML shapes if a document is optimized for the version 2013 or higher.");
			}
		}

		return 0;
	}

	/**
	 * Handles one shape: defaults, textbox linking, conversion and deferred flags first, then OLE
	 * storage registration and in-place property rewrites, and last the same floating-shape check
	 * processShape makes on entry.
	 */
	public final void finalizeShape(RenderContext shape, ShapeVisitor visitor) {
		shape.prepareForExport();
		// Shape type 100 and node type 17 skip applyDefaults.
		if (shape.getShapeType() != 100 && shape.getNodeType() != 17) {
			shape.applyDefaults();
		}

		this.textboxLinker.linkShape(shape, visitor.current());
		this.context.convertShape(shape, visitor);
		DeferredFlags deferred = this.deferredFlags;
		deferred.addFlag(shape, 4102);
		deferred.addFlag(shape, 4110);
		deferred.addFlag(shape, 4111);
		if (shape.isOleObject()) {
			ShapeNode oleShape = (ShapeNode) shape;
			// Only embedded, not linked, OLE chart shapes are registered, and not in formats 60 or
			// 61; oleHandler must then be a ChartOleHandler.
			if (isOleChart(oleShape) && !oleShape.getImageData().isLinked() && this.context.saveOptions.getSaveFormat() != 60 && this.context.saveOptions.getSaveFormat() != 61) {
				((ChartOleHandler) this.oleHandler).register(oleShape);
			}

			if (this.context.writesOleObjects()) {
				// An empty class id for the ProgId only adds a warning; processing goes on.
				TextCompare progId = new TextCompare(ClassIdLookup.find(oleShape.getTextBody2().getProgId()));
				if (TextCompare.equalsGuid(progId, TextCompare.EMPTY)) {
					this.addWarning(16777216, 4, StringUtils.localize("Unknown ProgId value '{0}'. This might cause inaccessible OLE embedding.", oleShape.getTextBody2().getProgId()));
				}

				OleStorage storage = null;
				NamedIdentifier oleObject = oleShape.getTextBody2().getOleObject();
				OleControl control = oleObject instanceof OleControl ? (OleControl) oleObject : null;
				// A non-OOXML control gets a new package entry, an OOXML control only a warning;
				// otherwise an OleShape's storage is reused, with an empty progId filled from the
				// lookup. Shapes with neither get no storage and no registration.
				if (control != null) {
					if (!oleShape.isOoxmlControl()) {
						storage = OfficeDocumentUtil.createPackageEntry(oleShape.getTextBody2().getProgId(), control, oleShape.getTextBody2().getLinkSource());
					} else {
						this.addWarning(1, 10, "OOXML control is not supported in DOC and will be converted to image.");
					}
				} else {
					NamedIdentifier boundObject = oleShape.getTextBody2().getOleObject();
					OleShape binding = boundObject instanceof OleShape ? (OleShape) boundObject : null;
					if (binding != null) {
						storage = binding.storage;
						if (TextCompare.equalsGuid(storage.progId, TextCompare.EMPTY)) {
							storage.progId = progId;
						}
					}
				}

				if (storage != null) {
					this.context.oleRegistry.register(oleShape.getTextBody2().getOleObject().getStorageName(), storage);
					int objectType = oleShape.getOleObjectType();
					// Type 1 is also registered as a chart, type 3 sets containsChart, type 2 adds
					// nothing; any other type throws.
					switch (objectType) {
						case 1:
							this.context.chartRegistry.register(oleShape.getTextBody2().getOleObject().getStorageName(), storage);
							break;
						case 2:
							break;
						case 3:
							this.context.containsChart = true;
							break;
						default:
							throw new IllegalStateException("Unexpected OLE object type.");
					}
				}
			}
		}

		// Shape type 100 without property 326 gets an empty PathSegment array.
		if (shape.getShapeType() == 100 && shape.properties.findProperty(326) == null) {
			shape.properties.setProperty(326, new PathSegment[0]);
		}

		if (this.hasOptimizedFlag()) {
			resetMarkerColor(shape.properties, 385);
			resetMarkerColor(shape.properties, 448);
		}

		// Node type 18: properties 4110 and 4111 are replaced by their compressed form and
		// embedded image bytes are compressed in place; with the optimized flag, an image needing
		// an update is updated unless the shape type is 1.
		if (shape.getNodeType() == 18) {
			ShapeNode node = (ShapeNode) shape;
			int[] keys = new int[]{4110, 4111};

			for (int index = 0; index < 2; ++index) {
				int key = keys[index];
				byte[] data = (byte[]) shape.getRawProperty(key);
				if (data != null) {
					byte[] compressed = ByteCompressor.compress(data);
					shape.properties.setProperty(key, compressed);
				}
			}

			if (node.hasEmbeddedImage()) {
				byte[] compressed = ByteCompressor.compress(node.getImageData().getBytes());
				node.getImageData().data.setBytes(compressed);
				if (this.hasOptimizedFlag() && node.needsImageUpdate() && node.getShapeType() != 1) {
					node.updateImage();
				}
			}
		}

		// Border colors in property 343 are built only when missing, the document's format info is
		// compatible and the format is not legacy.
		if (shape.getShapeType() == 100) {
			BorderColorSet[] borderColors = (BorderColorSet[]) shape.getPropertyValue(343);
			Document2 document = shape.getDocument();
			Document2 slide = document instanceof Document2 ? document : null;
			if (borderColors == null && slide != null && FormatDetector2.isCompatible(slide.formatInfo) && !this.isLegacyFormat()) {
				BorderColorSet[] builtColors = ((ShapeNode) shape).buildBorderColors();
				shape.properties.setProperty(343, builtColors);
			}
		}

		// Each coordinate of the first two points in property 325 becomes the frame width or
		// height when positive and 0 otherwise, then passes through MathUtils.toUnits; frame 100
		// by 50 with points (5, -1) and (0, 3) gives 100, 0, 0 and 50. Fewer than two points leave
		// 325 unchanged.
		if (shape.getShapeType() == 20) {
			double frameWidth = shape.getFrameWidth();
			double frameHeight = shape.getFrameHeight();
			PointPair2[] points = (PointPair2[]) shape.getPropertyValue(325);
			double[] values = new double[0];
			if (points != null && points.length >= 2) {
				values = new double[4];
				values[0] = points[0].first.value > 0 ? frameWidth + 0.0 : 0.0;
				values[1] = points[0].second.value > 0 ? frameHeight + 0.0 : 0.0;
				values[2] = points[1].first.value > 0 ? frameWidth + 0.0 : 0.0;
				values[3] = points[1].second.value > 0 ? frameHeight + 0.0 : 0.0;
			}

			if (values.length != 0) {
				PointPair2[] scaledPoints = new PointPair2[]{new PointPair2(MathUtils.toUnits(values[0]), MathUtils.toUnits(values[1])), new PointPair2(MathUtils.toUnits(values[2]), MathUtils.toUnits(values[3]))};
				shape.properties.setProperty(325, scaledPoints);
			}
		}

		// Sets property 4130 to 0.0 for non-zero markup DrawingML shapes in legacy or optimized
		// output whose property 913 is 1 and whose rotation is a number.
		if (shape.markupLanguage != 0 && shape.isDrawingML() && (this.isLegacyFormat() || this.hasOptimizedFlag()) && 1 == ((Integer) shape.getPropertyValue(913)).intValue() && !Double.isNaN(shape.getRotation())) {
			Double zero = 0.0;
			shape.properties.setProperty(4130, zero);
		}

		this.handleFloatingShape(shape, visitor.current());
	}

	/**
	 * Creates a fresh TextboxLinker and DeferredFlags; documentModel stays unset.
	 */
	public ShapeProcessor(ExportRequest exportRequest, int flags, ShapeFallbackHandler layoutMode, OleHandler oleHandler, DocumentVisitor warnings) {
		this.context = exportRequest;
		this.flags = flags;
		this.layoutMode = layoutMode;
		this.oleHandler = oleHandler;
		this.warnings = warnings;
		this.textboxLinker = new TextboxLinker(exportRequest);
		this.deferredFlags = new DeferredFlags();
	}

	/**
	 * Iterates over a list copy because nodes move during the loop. Composite nodes the target
	 * rejects are flattened recursively and then removed, accepted nodes move as a whole, and any
	 * others stay in the source.
	 */
	public static void transferShapes(Container source, Container target) {
		for (Node2 node : source.childNodes().toList()) {
			if (node.isComposite() && !target.canAccept(node)) {
				transferShapes((Container) node, target);
				node.remove();
			} else if (target.canAccept(node)) {
				target.appendChild(node);
			}
		}
	}

	/**
	 * True only for OLE shapes whose ProgId equals the fixed string exactly.
	 */
	public static boolean isOleChart(ShapeNode shape) {
		return shape.isOleObject() && "opendocument.ChartDocument.1".equals(shape.getTextBody2().getProgId());
	}

	/**
	 * Binary formats and save format 31 count as legacy.
	 */
	public final boolean isLegacyFormat() {
		ExportRequest request = this.context;
		boolean legacy;
		if (request.isBinaryFormat() || request.saveOptions.getSaveFormat() == 31) {
			legacy = true;
		} else {
			legacy = false;
		}

		return legacy;
	}

	/**
	 * Posts nothing when no warning callback is set.
	 */
	public final void addWarning(int level, int category, String message) {
		if (this.getLogger() != null) {
			CommonUtils.postMessage(level, category, message, this.getLogger());
		}
	}

	/**
	 * Tests bit 1024 of flags.
	 */
	public final boolean hasOptimizedFlag() {
		return (this.flags & 1024) == 1024;
	}

	/**
	 * Looks the id up in context.shapeIndex; the chain walk in linkShapes stops when this yields
	 * null.
	 */
	public final RenderContext getShapeById(int shapeId) {
		return this.context.shapeIndex.get(shapeId);
	}
}
