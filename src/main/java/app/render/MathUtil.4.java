package app.render;

import app.document.AbstractValue;
import app.document.Actor;
import app.document.Angle;
import app.document.ArcGeometry2;
import app.document.BlendMode;
import app.document.Cache;
import app.document.ChartHost2;
import app.document.ChartState;
import app.document.DataHolder;
import app.document.DataNode;
import app.document.DocProperties2;
import app.document.ElementData;
import app.document.ExportRequest;
import app.document.FallbackChecker;
import app.document.FlatFormatSaveOptions;
import app.document.GeometryWriter;
import app.document.GuideList;
import app.document.ImageDataNode;
import app.document.Node2;
import app.document.NodeIterator4;
import app.document.NodeList;
import app.document.OwnerRef;
import app.document.PresetAdjuster;
import app.document.ProcessSettings;
import app.document.Properties;
import app.document.PropertyMap;
import app.document.PropertySet;
import app.document.RenderContext;
import app.document.RenderContext3;
import app.document.Settings2;
import app.document.ShadowEffect;
import app.document.Shape;
import app.document.ShapeAutoFit;
import app.document.ShapeBase4;
import app.document.ShapeCopier;
import app.document.ShapeExtras;
import app.document.ShapeNode;
import app.document.ShapeNode2;
import app.document.ShapeProperties;
import app.document.ShapeStyleWriter;
import app.document.TargetInfo;

public abstract class MathUtil {

    public static ShapeNode2 convertChart(ShapeNode2 chartShape, ExportRequest by, boolean toVect) {
		byte depth = chartShape.depth;
		int kind = chartShape.content.getKind();
		if (kind == 0 || kind == 2 || kind == 8) {
			ShapeStyleWriter chartTools = new ShapeStyleWriter(chartShape);

			ShapeProperties shapeProps = chartShape.props;
			// 4099 is set only on a map that starts out empty.
			if (shapeProps.getCount() == 0) {
				shapeProps.setProperty(4099, Boolean.TRUE);
			}

			ShapeBase4 sb = ((ShapeBase4) chartTools.content);
			switch (chartTools.shape.content.getKind()) {
				case 2: {
					shapeProps.setProperty(4155, 75);
					DataNode pathData = ((DataHolder) chartTools.content).fillData;
					if (pathData != null) {
						chartTools.writeFill(shapeProps, pathData, true);
					}
					break;
				}
				case 0:
				case 8: {
					ChartHost2 chartBase = (ChartHost2) sb;
					RenderContext chartRenderer = chartBase.renderContext;
					if (chartRenderer != null) {
						PropertySet chartProperties = chartRenderer.getBody().getProperties();

						if (shapeProps.getProperty(138) == null) {
							shapeProps.addProperty(133, chartProperties.getWrapMode());
						} else {
							shapeProps.setProperty(133, chartProperties.getWrapMode());
						}

						shapeProps.setProperty(135, normalizeTag(chartProperties.getAnchor()));

						int strokeFlags = chartProperties.getTextDirection();
						shapeProps.addProperty(136, mapStrokeFlags(strokeFlags, chartBase.vertical));

						// This runs after the mapped value is added, so a vertical shape always
						// ends with 0x04 under 136.
						if(sb.vertical) {
							shapeProps.setProperty(136, 0x04);
						}

						shapeProps.addProperty(129, chartProperties.getLeftInset());
						shapeProps.addProperty(130, chartProperties.getTopInset());
						shapeProps.addProperty(131, chartProperties.getRightInset());
						shapeProps.addProperty(132, chartProperties.getBottomInset());

						if (chartProperties.getAutoFit() instanceof ShapeAutoFit) {
							shapeProps.setProperty(190, Boolean.TRUE);
						}
					}

					if (sb.hasEffects()) {
						Properties props = sb.getEffects();
						IndexedNodeMap propDict = props.entries;
						int version = propDict.version;
						int index = -1;
						// Slots with a negative key are skipped. Only entries of type 6 add
						// properties, and each such entry adds them again to the same map.
						while (true) {
							// The map must stay unchanged while it is walked through.
							if (version != propDict.version) {
								throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
							}
							boolean found = false;
							while (true) {
								index++;
								if (index >= propDict.count) {
									index = -1;
									break;
								}
								if (propDict.keys[index] >= 0) {
									found = true;
									break;
								}
							}
							if (!found) {
								break;
							}
							if (index == -1) {
								throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
							}
							AbstractValue keyItem = (AbstractValue) propDict.values.get(index);
							if (keyItem.getType() == 6) {
								ShadowEffect gradientValue = (ShadowEffect) keyItem;
								shapeProps.addProperty(574, Boolean.TRUE);
								shapeProps.addProperty(512, 0x02);

								Color2 col = gradientValue.color.resolve(chartTools.shape.getDocument().getTheme(), null);
								// The colour's alpha is written as a fraction of 255, so 128 gives
								// about 0.502.
								shapeProps.addProperty(516, GraphicsUtils.toFixed(col.getAlpha() / 255D));
								shapeProps.addProperty(513, new Color2(255, col));

								// Polar to cartesian. A distance of 100 at direction 0 gives 100
								// and 0. At 90 degrees it gives 0 and 100 after the int cast drops
								// the rounding error.
								shapeProps.addProperty(517, (int) (gradientValue.distance * Math.cos(gradientValue.direction.toRadians())));
								shapeProps.addProperty(518, (int) (gradientValue.distance * Math.sin(gradientValue.direction.toRadians())));
								shapeProps.addProperty(521, GraphicsUtils.toFixed(gradientValue.scaleX));
								shapeProps.addProperty(524, GraphicsUtils.toFixed(gradientValue.scaleY));

								// The skew is stored as the tangent of its angle, so 45 degrees
								// gives 1.0. An angle near 90 degrees makes the value grow without
								// bound.
								shapeProps.addProperty(523, GraphicsUtils.toFixed(Math.tan(gradientValue.skewAngleY.toRadians())));
								shapeProps.addProperty(522, GraphicsUtils.toFixed(Math.tan(gradientValue.skewAngleX.toRadians())));

								// Two floats are packed into one long. The low 32 bits go to 528
								// and the high word to 529.
								long alignOffset = alignmentOffset(gradientValue.alignment);
								shapeProps.addProperty(528, GraphicsUtils.toFixed(Float.intBitsToFloat((int) alignOffset)));
								shapeProps.addProperty(529, GraphicsUtils.toFixed(highWordAsFloat(alignOffset)));

								shapeProps.addProperty(525, 0);
								shapeProps.addProperty(526, 0);
							}
						}
					}
					break;
				}
			}

			// Alpha is written only when it is not 255.
			int fillAlpha = sb.alpha;
			if (fillAlpha != 255) {
				shapeProps.addProperty(772, fillAlpha);
			}

			Cache style = chartTools.style;
			// A resolved style with zero width does not write the style. It only sets a default of
			// false for 508.
			if (style != null) {
				Shape fillStyle = style.resolve(chartTools.styleIndex);
				if (fillStyle.getWidth() > 0) {
					chartTools.writeStyle(shapeProps, fillStyle);
				} else {
					shapeProps.setDefault(508, Boolean.FALSE);
				}
			}

			// The line is written after the style, and only when its width is positive.
			if(sb.getLine().getWidth() > 0) {
				chartTools.writeStyle(shapeProps, sb.getLine());
			}

			ArcGeometry2 arcInfo = sb.getArc();
			shapeProps.addProperty(4096, arcInfo.mode);
			Angle arcStart = arcInfo.rotation;
			// Stored as degrees times 65536. A value of 5400000 is 90 degrees and gives 5898240.
			// Mode 1 instead measures 360 - degrees, normalized and truncated to whole degrees
			// first, so 30 degrees gives 330 * 65536 = 21626880.
			int startAngle = (int)((arcStart.value / 60000D) * 65536);
			shapeProps.addProperty(4, arcInfo.mode == 1 ? MathUtils.round((int) MathUtils.normalizeDegrees(360.0 - arcStart.degrees()) * 65536) : startAngle);

			shapeProps.addProperty(260, arcInfo.radiusX);
			shapeProps.addProperty(261, arcInfo.radiusY);

			chartTools.writeFill(shapeProps, sb.getFill(), false);
		}

		PropertyMap shapeProps = chartShape.props;
		// Any one of these four properties forces 508 to true, whatever the branch above wrote.
		if (shapeProps.hasProperty(4106) || shapeProps.hasProperty(4108) || shapeProps.hasProperty(4109) || shapeProps.hasProperty(4107)) {
			chartShape.props.setProperty(508, Boolean.TRUE);
		}
        
		switch(chartShape.content.getKind()){
		
        	case 0: case 1: case 8: {
        	    int layerType;
        	    PresetAdjuster layerTransform = new PresetAdjuster();
        	    ShapeNode shapeCopy = (ShapeNode) chartShape;

        	    // The new shape works on a copy of the property map and doc properties, so the
        	    // edits below do not write into the source shape's maps.
        	    ShapeProperties props = (ShapeProperties) shapeCopy.props.copy();
        	    layerTransform.shape = new ShapeNode(shapeCopy.getDocument());
        		layerTransform.shape.props = props;
        	    
        		layerTransform.shape.docProps = (DocProperties2) shapeCopy.docProps.copy();

        		ElementData tableProps = layerTransform.shape.docProps.getTableProps();
            	if(tableProps != null){
            		OwnerRef ownerList = tableProps.owner;
            		if(ownerList != null){
    	            	Node2 parent = ownerList.parent;
    	            	if(parent != null && parent.getNodeType() == 18){
    	            		((ShapeNode)parent).props.shareWith(props, 781);
    	            	}
    	            }
            	}
            	
        		ChartHost2 chartBase = (ChartHost2)shapeCopy.content;
        		Settings2 renderingSettings = new Settings2(shapeCopy.getDocument(), new ChartState());
	            Cache style = chartBase.styleCache ==  null ? new Cache() : chartBase.styleCache;
	            TargetInfo targetInfo = new TargetInfo(chartBase, renderingSettings, style);
        		int blendCode = BlendMode.fromName(chartBase.getGeometry().getPresetName());
        		
        		// A text box with code 1 is remapped before the codes below are sorted.
        		if(shapeCopy.isTextBox() && blendCode == 1) {
        			blendCode = 202;
        		}
        		
        		// The listed codes, and any code BlendMode does not define, get path geometry
        		// written out (layerType 1). Every other defined code is written as a preset
        		// layer.
        		switch (blendCode) {
	            	case 89:
	            	case 90:
	            	case 91:
	            	case 99:
	            	case 101:
	            	case 95:
	            	case 74:
	            	case 76:
	            	case 12:
	            	case 8:
	            	case 19:
	            	case 83:
	            	case 182:
	            		layerType = 1;
	            		break;
	            	default:
	            		if(BlendMode.isDefined(blendCode)){
	            			layerType = 0;
	            		}else{
	            			layerType = 1;
	            		}
	            }
	            
		        if(layerType == 1){
		        	double sx, sy;
		        	// Codes 203..209 keep 21600 on the shorter side and stretch the longer side.
		        	// 200x100 gives sx 43200, sy 21600. 100x200 gives sx 21600, sy 43200. A zero
		        	// height, or near-equal sides, gives 21600 on both.
		        	if(blendCode >= 203 && blendCode <= 209)
		        	{
		        		double h = chartBase.getHeight();
		        		double w = chartBase.getWidth();
		        		if(!MathUtils.isZero(h)){
		        			sy = 21600;
		        			sx = ((double) w / h) * sy;
		        		}
		        		else{
		        			sx = sy = 21600;
		        		}
		        		if(MathUtils.nearlyEqual(sx, 21600)){
		        			sx = sy = 21600;
		        		}
		        		else if(!(sx > 21600)){
		        			h = chartBase.getHeight();
		        			w = chartBase.getWidth();
		        			if(!MathUtils.isZero(w)){
			        			sy = ((double) h / w) * 21600;
			        		}
		        			sx = 21600;
		        		}
		        	}
		        	else{
		        		sx = sy = 21600;
		        	}
		        	
	            	RenderContext3 renderer = new RenderContext3(sx, sy, chartBase.getLine(), chartBase.getFill(), targetInfo, chartBase.getGeometry().guides);
	            	GeometryWriter vs = new GeometryWriter(shapeCopy, renderer);
	            	layerTransform.shape.props.setProperty(326, vs.vertices);
	            	layerTransform.shape.props.setProperty(325, vs.segments);
	            	
	            	layerTransform.shape.props.setProperty(4127, (int) FloatMath.round(sx));
					layerTransform.shape.props.setProperty(4128, (int) FloatMath.round(sy));
		        }
	            else{
	            	layerTransform.shape.setLayer(blendCode);
	            	
	            	GuideList avList = chartBase.getGeometry().guides;
	            	int[] avRefList = PresetAdjuster.defaults.get(blendCode);
	            	// Codes without a default adjustment list write no adjustment properties.
	            	if(avRefList != null){
	            		switch (blendCode) {
		            		case 2:	{		            		
								int[] adList = PresetAdjuster.readAdjustments(avRefList.length, avList);
								if(adList.length == 0) {
									adList = new int[] { avRefList[0] };
								}								
		            			for(int i = 0; i < avRefList.length; i++){
		            				// 0x8000 / 65536 is one half, so an adjustment of 50000 maps
		            				// to half the coordinate width. 25000 gives 25000*32768/50000
		            				// = 16384 (integer division), and 16384/65536 = 0.25 of the
		            				// width.
		            				int angle = MathUtils.round(adList[i] * 0x8000 / 50000 / 65536D * layerTransform.shape.getExtent().getCoordWidth());
		            				layerTransform.shape.props.setProperty(327 + i, angle);
		            			}
		            			break;
		            		}
		            	
			            	default:
			            		for(int i = 0; i < avRefList.length; i++){
			            			if(avRefList[i] != 0){
			            				int angle;
			            				// The height/width ratio is truncated to int. Any ratio
			            				// from 1 up to below 2 keeps the default, and any other
			            				// ratio gives 21600 minus the scaled default. A
			            				// height/width of 0.5 and default 4000 give 19600.
			            				int revFactor = (int) (layerTransform.shape.getHeight() / layerTransform.shape.getWidth());
			            				if(revFactor != 1){
			            					angle = (int) (21600 - ((layerTransform.shape.getHeight() / layerTransform.shape.getWidth()) * avRefList[i]));
			            				}
			            				else{
			            					angle = (int) (revFactor * avRefList[i]);
			            				}
			            				layerTransform.shape.props.setProperty(327 + i, angle);
			            			}
			            		}

			            		break;

							case 34: {
								int[] adList = PresetAdjuster.readAdjustments(avRefList.length, avList);
								if(adList.length != 0) {
									// 0.216 scales the adjustment down, so 50000 becomes 10800.
									// The value is written only when it differs from the preset
									// default.
									int angle = MathUtils.round(0.216 * adList[0]);
									if (angle != avRefList[0]) {
										layerTransform.shape.props.setProperty(327, angle);
									}
								}
								break;
							}

							case 66:
							case 67:
							case 68:
							case 69:{
								// Codes 66 and 69 keep their defaults on tall shapes, and 67 and
								// 68 keep them on wide ones. Only 68 is mirrored as 21600 - angle.
								boolean canFlipHorizontally = blendCode != 67 && blendCode != 68;
								boolean canFlipVertically = blendCode == 68;

								boolean horizontalFlip;
								boolean isLongShape = layerTransform.shape.getWidth() > layerTransform.shape.getHeight();

								if(canFlipHorizontally){
									horizontalFlip = !isLongShape;
								}
								else{
									horizontalFlip = isLongShape;
								}

								for(int i = 0; i < avRefList.length; i++){
									int angle;
									if(horizontalFlip) {
										angle = avRefList[i];
									}
									else {
										double width = layerTransform.shape.getWidth();
										double height = layerTransform.shape.getHeight();
										int base = avRefList[i];
										int shift;
										if (MathUtils.nearlyEqual(width, height)) {
											shift = 0;
										} else {
											double ratio;
											if (width > height) {
												ratio = 1.0 - height / width;
											} else {
												ratio = 1.0 - width / height;
												base = -base;
											}
											// A 200x100 shape with default 5400 has ratio 0.5 and
											// shift 2700, so the angle is 2700. On a tall shape
											// the sign flips and the angle grows.
											shift = (int) FloatMath.round(ratio * base);
										}
										angle = avRefList[i] - shift;
									}
									if(canFlipVertically){
										angle = 21600 - angle;
									}
									layerTransform.shape.props.setProperty(327 + i, angle);
								}
								break;
							}

							case 102:
							case 103:
							case 104:
							case 105:
								boolean swapXY = layerTransform.shape.getWidth() > layerTransform.shape.getHeight();

								boolean chevron = layerTransform.shape.getLayer() == 102;
								boolean chevronInverted = layerTransform.shape.getLayer() == 103;
								boolean frame = layerTransform.shape.getLayer() == 104;
								boolean frameInverted = layerTransform.shape.getLayer() == 105;

								double originalWidth = swapXY ? layerTransform.shape.getHeight() : layerTransform.shape.getWidth();
								double originalHeight = swapXY ? layerTransform.shape.getWidth() : layerTransform.shape.getHeight();
								// Width and height are swapped for wide shapes, so this ratio is
								// at most 1. 200x100 gives a ratio of 0.5 and a factor of 0.5.
								double widthToHeightRatio =  originalWidth / originalHeight;
								double factor = 1.0-widthToHeightRatio;

								int[] adList = PresetAdjuster.readAdjustments(avRefList.length, avList);

								// Explicit adjustments are used only when every one is present.
								// Otherwise each default is shifted by factor, which is 0 for a
								// square shape.
								boolean standardOffsets = adList.length == avRefList.length;

								double ad;

								for(int i = 0; i < avRefList.length; i++){
									if(standardOffsets) {
										boolean flipH = swapXY && (chevron || chevronInverted) || !swapXY && (frame || frameInverted);
										switch (i) {
											case 0:
												ad = adList[1] * 0.216 * (flipH ? 1 : widthToHeightRatio);
												ad = 21600 - ad;
												break;
											case 1:
												ad = (adList[0] - adList[1]) * 0.108 * (flipH ? 1 : widthToHeightRatio) + 21600;
												break;
											case 2:
												ad = adList[2] * (flipH ? widthToHeightRatio : 1) * 0.216;
												if (chevron || frameInverted) {
													ad = 21600 - ad;
												}
												break;
											default:
												ad = 21600;
												break;
										}
									}
									else{
										double baseAd = avRefList[i];

										boolean flipH = swapXY && (frame || frameInverted)
												|| !swapXY && (chevron || chevronInverted);
										boolean flipV = chevron && swapXY || frameInverted && !swapXY;
										boolean invertedDig = chevronInverted && swapXY || frame && !swapXY;
										double shift = 0;
										{
											if(i == 0 && flipH){
												shift = 1;
											}
											else if(i == 1 && flipH){
												shift = 1 / 7.0;
											}
											else if(i == 2 && flipV){
												shift = 1 / 3.0;
											}
											else if(i == 2 && invertedDig){
												shift = -1;
											}
											else{
												shift = 0;
											}
										}

										// Default 5400 with shift 1/3 and factor 0.5 gives 5400 +
										// 900 = 6300.
										ad = baseAd + (shift * factor * baseAd);
									}
									layerTransform.shape.props.setProperty(327 + i, (int)FloatMath.round(ad));
								}

								break;
						}
	            	}

	            	switch (blendCode) {
						case 85:
						case 86:
						case 87:
						case 88:
						case 185:
						case 186:
							layerTransform.shape.props.setProperty(443, Boolean.TRUE);
							break;
						default:
							break;
					}
				}
	        	
	        	if(chartBase.getLine() != null){
	        		ImagePaint imgPaint = chartBase.getLine().resolvePaint(targetInfo, false);
	        		if(imgPaint != null){
	        			layerTransform.shape.props.setProperty(459, (int)imgPaint.width);
	        			Paint paint = imgPaint.paint;
	        			if(paint instanceof TokenReader){
	        				TokenReader colorPaint = (TokenReader)paint;
	        				layerTransform.shape.props.setProperty(448, colorPaint.color);
	        			}
	        		}
	        	}
	            
	            // The extent is touched only when inverted, so a non-inverted copy keeps the new
	            // shape's own setting.
	            if(chartBase.isInverted()){
	            	layerTransform.shape.getExtent().setInverted(chartBase.isInverted());
	            }
	            
	            // A fill of type 0 writes no colour.
	            if(chartBase.getFill() != null && chartBase.getFill().getType() != 0){
	            	layerTransform.shape.props.setProperty(385, chartBase.getFill().resolveColor(targetInfo));
	            }

	            // Children are added as copies, so the source shape keeps its own nodes.
	            NodeList childNodes = shapeCopy.getChildren();
	            NodeIterator4 childIterator = new NodeIterator4<>(childNodes);
	            while(childIterator.hasNext()){
					Node2 childNode = (Node2) childIterator.next();
					layerTransform.shape.addChild(childNode.copy(true));
				}
	            layerTransform.shape.addExtras(new ShapeExtras());
	            if(shapeCopy.getOriginalData().getBytes() != null){
	            	// DataHolder content stores its original bytes under 4102, and any other
	            	// content under 4110.
	            	int tagGroupId = shapeCopy.content instanceof DataHolder ? 4102 : 4110;
	            	layerTransform.shape.props.setProperty(tagGroupId, shapeCopy.getOriginalData().getBytes());
	            }
	            return layerTransform.shape;
	        }

			case 2: {
				ProcessSettings requestedOptions = by.settings;
				FlatFormatSaveOptions flatFormatSaveOptions = requestedOptions instanceof FlatFormatSaveOptions ? (FlatFormatSaveOptions) requestedOptions : null;
				// Without vector conversion a picture is always cloned. With it, only a picture
				// that has neither an image nor a link goes through ShapeCopier.
				if (!toVect) {
					return cloneShape(chartShape, by);
				}

				ImageDataNode imageDataNode = (ImageDataNode) chartShape.content;
				if (imageDataNode.getImage() == null && imageDataNode.getLink() == null) {
					ShapeCopier copier = new ShapeCopier();
					return copier.copyShape((ShapeNode) chartShape, by);
				}
				return cloneShape(chartShape, by);
			}

			case 3: case 9: case 10: {
				Actor containerCopy = null;
				// A group with no children returns null, and the caller's loop drops it.
				if (chartShape.hasChildren()) {
					containerCopy = new Actor(chartShape.getDocument());
					chartShape.props.copyTo(containerCopy.props, false);

					// Only kind 10 gets the wrap properties, the flags and a helper shape ahead of
					// each hidden child.
					boolean needWrapping = chartShape.content.getKind() == 10;
					if (needWrapping) {
						containerCopy.props.setProperty(1280, 0);
						containerCopy.setFlags(896);
					}
					containerCopy.setWrapType(chartShape.getWrapType());
					containerCopy.props.setProperty(4127, 21600);
					containerCopy.props.setProperty(4128, 21600);

					containerCopy.setExtentWidth(chartShape.getExtent().getWidth());
					containerCopy.setExtentHeight(chartShape.getExtent().getHeight());
					ShapeNode2 actor = containerCopy;
					applyMargins(containerCopy);

					// The absolute extents are scaled and rounded to whole units. They are
					// compared against the child coordinate extents below.
					int w = (int) FloatMath.round(Math.abs(actor.getExtent().getWidth()) * 1.0058283810530921E-5);
					int h = (int) FloatMath.round(Math.abs(actor.getExtent().getHeight()) * 1.0058283810530921E-5);

					double sx = 1f, sy = 1f;

					// A coordinate width larger than w is rescaled into 21600, so 43200 gives sx
					// 0.5. A smaller one is kept as the coordinate width and leaves sx at 1.
					if (chartShape.getExtent().getCoordWidth() > 0) {
						if (chartShape.getExtent().getCoordWidth() > w) {
							sx = 21600.0 / chartShape.getExtent().getCoordWidth();
						} else {
							containerCopy.props.setProperty(4127, chartShape.getExtent().getCoordWidth());
						}
					} else if (!MathUtils.isZero(chartShape.getWidth())) {
						// The same packed size serves both axes. Width comes from the low 32 bits
						// here, and height from the high word below.
						long boundsCenterX = chartShape.getBounds().getSize();
						int boundsWidth21600 = GraphicsUtils.toUnits(Float.intBitsToFloat((int) boundsCenterX));
						sx = 21600 / (double) boundsWidth21600;
					}

					if (chartShape.getExtent().getCoordHeight() > 0) {
						if (chartShape.getExtent().getCoordHeight() > h) {
							sy = 21600 / (double) chartShape.getExtent().getCoordHeight();
						} else {
							containerCopy.props.setProperty(4128, chartShape.getExtent().getCoordHeight());
						}
					} else if (!MathUtils.nearlyEqual(chartShape.getHeight(), 0.0)) {
						long boundsCenterY = chartShape.getBounds().getSize();
						int boundsHeight21600 = GraphicsUtils.toUnits(highWordToFloat(boundsCenterY));
						sy = 21600 / (double) boundsHeight21600;
					}

					containerCopy.setExtentWidth((int) (actor.getExtent().getWidth() * sx));
					containerCopy.setExtentHeight((int) (actor.getExtent().getHeight() * sy));

					NodeList children = chartShape.getChildren();
					NodeIterator4 childIterator = new NodeIterator4<>(children);
					while (childIterator.hasNext()) {
						ShapeNode2 child = (ShapeNode2) childIterator.next();
						if (child.isHidden() && needWrapping) {
							ShapeNode2 helper = new ShapeNode(containerCopy.getDocument(), 75);
							helper.props.setProperty(4131, 21600.0);
							helper.props.setProperty(4132, 21600.0);
							helper.props.setProperty(447, Boolean.TRUE);
							containerCopy.insertChild(helper, containerCopy.lastChild, true);
						}

						// Each child is converted by this same method. Children that convert to
						// null are left out.
						ShapeNode2 processedChild = convertChart(child, by, toVect);
						if (processedChild != null) {
							processedChild.setX(processedChild.getX() * sx);
							processedChild.setY(processedChild.getY() * sy);
							processedChild.setWidth(processedChild.getWidth() * sx);
							processedChild.setHeight(processedChild.getHeight() * sy);

							double rotationAngle = processedChild.getRotation();
							// Rotations in [45, 135) or [225, 315) turn the child a quarter, so
							// its width and height take each other's scale factor. 0, 180 and
							// 359.9 keep the plain scaling above.
							if ((rotationAngle >= 45.0 && rotationAngle < 135.0) || (rotationAngle >= 225.0 && rotationAngle < 315.0)) {
								// Keep the centre in place while width and height trade their scale factors.
								long pointLong = app.util.CommonUtils.scaleSumLong((float)processedChild.getHeight(), 2, (float)processedChild.getY(), (float)processedChild.getWidth() / 2 + (float)processedChild.getX());

								processedChild.setWidth(processedChild.getWidth() / sx * sy);
								processedChild.setHeight(processedChild.getHeight() / sy * sx);

								long pointLong2 = app.util.CommonUtils.scaleSumLong((float)processedChild.getHeight(), 2, (float)processedChild.getY(), (float)processedChild.getWidth() / 2 + (float)processedChild.getX());

								// The low 32 bits of each packed point hold x and the high bits
								// hold y. The shift is the old centre minus the new one.
								double dx = Float.intBitsToFloat((int) pointLong) - Float.intBitsToFloat((int) pointLong2);
								double dy = highWordAsFloat(pointLong) - highWordAsFloat(pointLong2);

								processedChild.setX(processedChild.getX() + dx);
								processedChild.setY(processedChild.getY() + dy);
							}

							containerCopy.insertChild(processedChild, containerCopy.lastChild, true);
						}
					}
				}
				return containerCopy;
			}

			case 5: case 6: case 7: case 12: {
				return cloneShape(chartShape, by);
			}

			// The fallback is returned as it is, without a clone.
			case 11:
				return chartShape.getFallback();

			case 13:
				// The fallback is cloned only when the check asks for it under compatibility mode
				// 1 and the fallback has depth 0. Otherwise the shape itself is cloned.
				if (FallbackChecker.needsFallback(chartShape, by.settings.compatibilityMode == 1) && chartShape.getFallback() != null && chartShape.getFallback().depth == 0) {
					return cloneShape(chartShape.getFallback(), by);
				}
				return cloneShape(chartShape, by);

			// Unknown kinds give null.
			default:
				return null;
		}
	}

}
