/*
 * Computes the scale, transforms and 3D render state for a host shape that may sit inside nested,
 * scaled actors and groups. A scale travels as one long packing two floats: the first is read back
 * from the low 32 bits with Float.intBitsToFloat and the second with MathUtil.unpackHeight.
 * computeScale measures the host and, for a grouped host under a non-unit enclosing scale, sets
 * dirty, which is what later lets getScaleFactor return the inverse scale; makeContext feeds
 * computeScale into newContext. applyEffects and applyTransform build canvas passes at that
 * inverse scale and leave the resulting matrix in the builder's pending transform. buildRender and
 * buildRenderFor fill a GraphicsState from camera, line and bevel settings.
 */
package app.document;

import app.render.BoundsCalculator;
import app.render.BrushSpec;
import app.render.Builder;
import app.render.Color2;
import app.render.FillStyle;
import app.render.Frame;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.Transform3D;
import app.render.PathNode;
import app.render.Point2D;
import app.render.TextureFill;
import app.render.TransformedFill;
import app.render.Visitable;

public class ElementLayout implements app.document.core.OwnerNode {

   /**
    * In this class only computeScale sets this, when a grouped host has a non-unit enclosing
    * scale; while it is false, getScaleFactor returns unit scale.
    */
   public boolean dirty;

   /**
    * buildRender checks it with XmlUtil.needsExplicitText and buildRenderFor passes it as the line
    * settings. It stays null until assigned, because the constructor sets only host.
    */
   public NumberingProps style;
    public ShapeBase4 host;

   /**
    * buildRenderFor passes it as the scene, which supplies the camera and light rig.
    */
   public BorderProps item;

    // Combined scale of all enclosing actors, packed as a size.
    public static long packedScale(RenderContext ctx) {
       Object parent = ctx.getParent();
       Actor actor = parent instanceof Actor ? (Actor) parent : null;
      // With no enclosing actor the scale is unit, (1, 1).
      if (actor == null) {
         return MathUtil.packSize(1.0F, 1.0F);
      } else {
         float scaleX = actor.content.getGeometry().getHorizontalScale();
         float scaleY = actor.content.getGeometry().getVerticalScale();
         // A top-level placement ends the recursion. Otherwise the actor's own scale is multiplied
         // by the scale of the actors around it: own (2, 0.5) under a parent scale of (1.5, 1)
         // gives (3, 0.5).
         if (!actor.isTopLevelPlacement()) {
            long parentScale = packedScale(actor);
            scaleX *= Float.intBitsToFloat((int)parentScale);
            scaleY *= MathUtil.unpackHeight(parentScale);
         }

         return MathUtil.packSize(scaleX, scaleY);
      }
   }

    /**
     * Builds a matrix holding the owner actor's horizontal and vertical scale, or the identity
     * when the owner is not an Actor. When the actor's parent has type 17, the matrix is
     * multiplied by computeBounds of the actor's content, so scales accumulate recursively through
     * nested contents.
     */
    public static Matrix2 computeBounds(ShapeBase shape) {
       Object owner = shape.getOwner();
       Actor actor = owner instanceof Actor ? (Actor) owner : null;
      if (actor == null) {
         return new Matrix2();
      } else {
         ArcGeometry2 geometry = actor.content.getGeometry();
         Matrix2 matrix = new Matrix2();
         matrix.scale(geometry.getHorizontalScale(), geometry.getVerticalScale());
         if (actor.getParent() != null && actor.getParent().getType() == 17) {
            matrix.multiply(computeBounds(actor.content), 1);
         }

         return matrix;
      }
   }

    /**
     * Sizes the context with computeScale, which may also set dirty, and uses the transformer from
     * the host's render state.
     */
    public final RenderContext3 makeContext(RenderRequest request) {
      return this.newContext(this.computeScale(), request, this.host.getRenderState().transformer);
   }

    /**
     * Returns the inverse of the enclosing scale only when computeScale has set dirty, the host is
     * grouped and its owner is a RenderContext; in every other case it returns unit scale. With
     * swapOnRightAngle, a rotation accepted by Floats.isRightAngle swaps the two components: an
     * inverse of (0.5, 2) becomes (2, 0.5).
     */
    public final long getScaleFactor(boolean swapOnRightAngle) {
      if (this.dirty && this.host.isGrouped()) {
          Object owner = this.host.getOwner();
          RenderContext context = owner instanceof RenderContext ? (RenderContext) owner : null;
         if (context == null) {
            return MathUtil.packSize(1.0F, 1.0F);
         } else {
            long inverse = invertScale(this.host.element);
            float rotation;
            rotation = (float)this.host.getGeometry().rotation.getDegrees();
            return swapOnRightAngle && Floats.isRightAngle(rotation) ? MathUtil.packSize(MathUtil.unpackHeight(inverse), Float.intBitsToFloat((int)inverse)) : inverse;
         }
      } else {
         return MathUtil.packSize(1.0F, 1.0F);
      }
   }

    /**
     * Creates a canvas pass at the unswapped scale factor and returns only that pass's inner
     * transform; each call creates a new pass.
     */
    public final Matrix2 measureLayout(Canvas2 canvas, boolean flag) {
      long scale = this.getScaleFactor(false);
      return canvas.createPass(Float.intBitsToFloat((int)scale), MathUtil.unpackHeight(scale), flag).innerTransform;
   }

    /**
     * Hook that applyEffects calls for non-null children that are not PathNodes; it does nothing
     * here.
     */
    public void layoutChild(Visitable child, Canvas2 canvas) {
   }

    /**
     * Falls back to a fresh Cache when the host has none, without storing it on the host. Bounds
     * and center come from the host geometry, zoom and DPI come from the canvas settings, and the
     * packed size supplies the context width and height.
     */
    public final RenderContext3 newContext(long size, RenderRequest request, Transformer transformer) {
      Layout layout = request.target;
       Cache cache = this.host.cache;
      if (cache == null) {
         cache = new Cache();
      }

       TargetInfo target = new TargetInfo(this.host, layout, cache);
      target.bounds = this.host.getGeometry().getBounds();
      target.zoom = request.canvas.getSettings().zoom;
      target.center = this.host.getGeometry().getCenter();
      target.dpiX = request.canvas.getSettings().dpiX;
      target.dpiY = request.canvas.getSettings().dpiY;
       ShapeBase active = this.host.element.getDocument().activeShape;
      // Editing is flagged only when the document's active shape has kind 5.
      target.activeShapeEditing = active != null && active.getKind() == 5;
      return new RenderContext3(Float.intBitsToFloat((int)size), MathUtil.unpackHeight(size), this.host.getLayerTree(), this.host.getParentGroup(), target, transformer);
   }

    /**
     * Returns null when XmlUtil.needsExplicitText rejects the scene together with this.style. A null
     * shape yields a GraphicsState with none of these fields set.
     */
    public final GraphicsState buildRender(ShapeBase4 shape, long size, BorderProps scene, NumberingProps line, RenderContext3 context) {
      if (XmlUtil.needsExplicitText(scene, this.style)) {
         // The projection of the scene camera preset decides whether the extrusion block below
         // runs and is stored on the state.
         int projection = AngleUtil.getProjection(scene.getCamera().preset);
          GraphicsState state = new GraphicsState();
         if (shape != null) {
            state.pivotMode = shape.getPivotMode();
            state.scaleX = 1.0F;
            state.scaleY = 1.0F;
            boolean inPresetRange = false;
            boolean enabled = true;
            // Any projection other than 1 builds an extrusion state. The state is disabled when
            // the shape lacks border properties or a line, but ImageDecoder.applyTo still runs
            // with colors read from properties 1984 and 1985.
            if (projection != 1) {
                ExtrusionState extrusion = new ExtrusionState((byte) 0);
               if (shape.getBorderProps() == null || shape.getLine() == null) {
                  enabled = false;
               }

               extrusion.enabled = enabled;
               if (enabled) {
                  extrusion.mode = 0;
                  extrusion.lineWidth = (float)shape.getLine().width;
                  extrusion.offset = 0.0F;
                   Geometry shapeCamera;
                  // An explicit camera rotation takes precedence; without one, the preset's camera
                  // is used. The scene camera below follows the same rule.
                  if (shape.getBorderProps().getCamera().rotation != null) {
                     shapeCamera = shape.getBorderProps().getCamera();
                  } else {
                     shapeCamera = AngleUtil.getPresetCamera(shape.getBorderProps().getCamera().preset);
                  }

                  // The camera angles are converted to minutes and then negated.
                  extrusion.latitude = -(float)shapeCamera.rotation.latitude.toMinutes();
                  extrusion.longitude = -(float)shapeCamera.rotation.longitude.toMinutes();
                  extrusion.revolution = -(float)shapeCamera.rotation.revolution.toMinutes();
                   int shapeProjection = AngleUtil.getProjection(shape.getBorderProps().getCamera().preset);
                  // Projections 0 and 2 count as flat.
                  extrusion.flatProjection = shapeProjection == 0 || shapeProjection == 2;
                  extrusion.presetAngle = AngleUtil.getPresetAngle(shape.getBorderProps().getCamera().preset);
                  extrusion.halfWidth = GraphicsUtils.toDeviceUnits((float)shape.element.getWidth() / 2.0F);
                  extrusion.halfHeight = GraphicsUtils.toDeviceUnits((float)shape.element.getHeight() / 2.0F);
                  // The field of view is offset by 0.01 before dividing, so a zero field of view
                  // still gives a finite distance.
                  extrusion.cameraDistance = (float)(8000000.0D / (shapeCamera.fieldOfView.value + 0.01D));
                  extrusion.transform = new Transform3D();
               }

               ImageDecoder.applyTo(ImageDecoder.wrapState(extrusion), ImageDecoder.readColor(shape.element.getProperty(1984)), ImageDecoder.readColor(shape.element.getProperty(1985)), state);
            }

            // The rotation center and the scale center both sit at the middle of the packed size:
            // 200 by 100 gives (100, 50).
            float width = Float.intBitsToFloat((int)size);
            float height = MathUtil.unpackHeight(size);
            float halfWidth = width / 2.0F;
            float halfHeight = height / 2.0F;
            state.rotationCenter = MathUtil.pack(halfWidth, halfHeight);
            state.scaleCenter = MathUtil.pack(halfWidth, halfHeight);
             Geometry camera;
            if (scene.getCamera().rotation != null) {
               camera = scene.getCamera();
            } else {
               camera = AngleUtil.getPresetCamera(scene.getCamera().preset);
            }

            state.cameraLatitude = -(float)camera.rotation.latitude.toMinutes();
            state.cameraLongitude = -(float)camera.rotation.longitude.toMinutes();
            state.cameraRevolution = -(float)camera.rotation.revolution.toMinutes();
            state.visible = AngleUtil.isVisible(camera.preset);
            state.cameraPosition = new Point2D(0.0D, 0.0D, 8000000.0D / (camera.fieldOfView.value + 0.01D));
            // A transform is needed when any camera angle is non-zero or when the preset is none
            // of 18, 47 and 13.
            state.needsTransform = !MathUtils.isZero(state.cameraLatitude) || !MathUtils.isZero(state.cameraLongitude) || !MathUtils.isZero(state.cameraRevolution) || scene.getCamera().preset != 18 && scene.getCamera().preset != 47 && scene.getCamera().preset != 13;
            state.shapeRotation = (float)shape.getRotation();
            // The lighting is fixed: the key light and the fill light mirror each other across x
            // and have equal intensity.
            state.keyLightPosition = new Point2D(0.762939453125D, 0.0D, 0.152587890625D);
            state.keyLightIntensity = 0.579834F;
            state.fillLightEnabled = true;
            state.fillLightPosition = new Point2D(-0.762939453125D, 0.0D, 0.152587890625D);
            state.fillLightIntensity = 0.579834F;
            state.ambientIntensity = 0.30517578F;
            state.lightScale = 1.0F;
            // Without line settings, lineWidth, style, join and color keep their GraphicsState
            // defaults. A missing extrusion color or context gives Color2.EMPTY.
            if (line != null) {
               state.lineWidth = (float)line.extrusionHeight;
               state.lineStyle = line.lineStyle;
               state.lineJoin = line.lineJoin;
               FormulaPart fill = line.extrusionColor;
               Color2 color;
               if (context != null && fill != null) {
                   TargetInfo target = context.targetInfo;
                  color = fill.resolve(target.getTheme());
               } else {
                  color = Color2.EMPTY;
               }
               state.lineColor = color;
            }

            state.projection = projection;
             int preset = scene.getCamera().preset;
            float rotation = (float)shape.getRotation();
            int orientation = shape.getOrientation();
             boolean flipped = shape.element.isFlipped();
            // The shape rotation is added to the preset angle only when that angle is non-zero,
            // and orientation then adjusts the result. For example, angle 30 with rotation 10
            // gives 40, and orientation 1 adds 90 for 130. When flipped, only orientations 2 and 3
            // change the angle, each subtracting 180.
            float angle = AngleUtil.getPresetAngle(preset);
            if (!MathUtils.isZero(angle)) {
               angle += rotation;
            }

            if (flipped) {
               if (orientation == 2 || orientation == 3) {
                  angle -= 180.0F;
               }
            } else if (orientation == 1) {
               angle += 90.0F;
            } else if (orientation == 2) {
               angle -= 90.0F;
            } else if (orientation == 3) {
               angle -= 180.0F;
            }

            state.angle = angle;
            // Under projection 2, a preset outside 0 to 17 shrinks lineWidth to 60 percent, so 10
            // becomes 6.
            if (state.projection == 2) {
               switch(scene.getCamera().preset) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
               case 15:
               case 16:
               case 17:
                  inPresetRange = true;
                  break;
               default:
                  break;
               }
               if (!inPresetRange) {
                  state.lineWidth *= 0.6F;
               }
            }

            if (scene.getLightRig().rotation != null) {
               scene.getLightRig().rotation.revolution.toMinutes();
            }

             int rigType = scene.getLightRig().rigType;
            if (line != null) {
               // For a top bevel of any type other than 3, a zero width together with a zero
               // length become 76200 each. Type 3 replaces only a zero width with 76200 and keeps
               // its length.
               Stroke lineEnd = line.bevelTop;
               if (lineEnd != null) {
                  state.hasLineEnd = true;
                  int endType = state.lineEndType = lineEnd.type;
                  float endWidth = (float)lineEnd.width;
                  float endLength = (float)lineEnd.height;
                  if (endType != 3) {
                     if (MathUtils.isZero(endWidth) && MathUtils.isZero(endLength)) {
                        state.lineEndWidth = 76200.0F;
                        state.lineEndLength = 76200.0F;
                     } else {
                        state.lineEndWidth = endWidth;
                        state.lineEndLength = endLength;
                     }
                  } else {
                     if (MathUtils.isZero(endWidth)) {
                        endWidth = 76200.0F;
                     }

                     state.lineEndWidth = endWidth;
                     state.lineEndLength = endLength;
                  }

                  // A type 3 end with no line width gets a line width of 38100.
                  if (state.lineEndType == 3 && MathUtils.isZero(state.lineWidth)) {
                     state.lineWidth = 38100.0F;
                  }
               }
            }

            // The effect index is copied only from a group of kind 1 whose effect is an EffectRef.
            if (shape.getParentGroup().getGroupKind() == 1) {
                Object effect = ((GroupShape) shape.getParentGroup()).getEffect();
                EffectRef effectRef = effect instanceof EffectRef ? (EffectRef) effect : null;
               if (effectRef != null) {
                  state.effectIndex = effectRef.index;
               }
            }
         }

         return state;
      } else {
         return null;
      }
   }

    /**
     * Sizes the render state from the measured bounds of the builder. For a shape of kind 2 whose
     * first child is a Builder marked fitToShape, the shape's own width and height are used
     * instead, and useShapeSize records that choice. The call passes item as the scene and style
     * as the line settings.
     */
    public final GraphicsState buildRenderFor(ShapeBase4 shape, Builder builder, RenderContext3 context) {
      boolean useShapeSize = false;
      long size = (new BoundsCalculator(false, false)).measure(builder).getSize();
      if (shape.getKind() == 2 && builder.getCount() > 0) {
          Visitable first = builder.get(0);
          Builder group = first instanceof Builder ? (Builder)first : null;
            if (group != null && group.fitToShape) {
               size = MathUtil.packSize(shape.getWidth(), shape.getHeight());
               useShapeSize = true;
            }
      }

      GraphicsState state = this.buildRender(shape, size, this.item, this.style, context);
      if (state != null) {
         state.useShapeSize = useShapeSize;
      }

      return state;
   }

    /**
     * A pass at the inverse scale is created before the loop, and after the loop its outer
     * transform is left in builder.pending.
     */
    public final void applyEffects(Canvas2 canvas, Builder builder) {
      long scale = this.getScaleFactor(false);
       Pass pass = canvas.createPass(Float.intBitsToFloat((int)scale), MathUtil.unpackHeight(scale), true);

      for(int index = 0; index < builder.getCount(); ++index) {
          Visitable child = builder.get(index);
         if (child == null) {
            continue;
         }

         PathNode path = child instanceof PathNode ? (PathNode)child : null;
         if (path == null) {
            this.layoutChild(child, canvas);
            continue;
         }

         // Each path's source data gets the inner transform of a separate new pass.
         path.sourceData.applyTransform(this.measureLayout(canvas, true));
         FillStyle fill = path.fillStyle;
         if (fill == null) {
            continue;
         }

         ShapeBase shape = this.host;
         // The enclosing actor scale. When it is not the identity it is translated by minus (dx
         // plus offsetX), where dx is how far the scaled center lies from the geometry origin in
         // x, and likewise in y. For example, center x 100 scaled by 2 gives 200; with origin 50
         // and offsetX 10 the shift is -160.
         Matrix2 bounds = computeBounds(shape);
         if (!bounds.isIdentity()) {
            ArcGeometry2 geometry = shape.getGeometry();
            long center = bounds.transformPoint(geometry.getCenter());
            float dx = Float.intBitsToFloat((int)center) - Float.intBitsToFloat((int)geometry.getOrigin());
            float dy = MathUtil.unpackY(center) - MathUtil.unpackY(geometry.getOrigin());
            bounds.translate(-(dx + (float)geometry.offsetX), -(dy + (float)geometry.offsetY), 1);
         }

         // Kind 2 brushes take the bounds only in mode 4, and kind 3 frames always take them. Kind
         // 4 textures instead transform their pattern matrix and offset by a pass made with flag
         // false, and any other kind is skipped.
         int type = fill.kind;
         TransformedFill transformed;
         if (type != 2) {
            if (type != 3) {
               if (type != 4) {
                  continue;
               }
               Matrix2 tileMatrix = this.measureLayout(canvas, false);
               TextureFill texture = (TextureFill)fill;
               texture.patternMatrix.applyTransform(tileMatrix);
               texture.offset = tileMatrix.transformPoint(texture.offset);
               continue;
            }
            Frame frame = (Frame)fill;
            transformed = frame;
            // Without a quarter-turn rotation the bounds are folded straight into the frame matrix.
            if (MathUtils.isNearZero(this.host.getParentGroup().getRotation()) || MathUtils.isEqual(180.0D, this.host.getParentGroup().getRotation())) {
               frame.transform = GraphicsUtils.applyMatrix(frame.transform, bounds);
               continue;
            }
         } else {
            transformed = (BrushSpec)fill;
            if (transformed.mode != 4) {
               continue;
            }
         }
         // Rotated frames and mode 4 brushes fold in the bounds by multiplying their own
         // transform.
         transformed.getTransform().multiply(bounds, 1);
      }

      builder.pending = pass.outerTransform;
   }

    /**
     * Builds a pass at the inverse scale, swapped for right-angle rotations, and appends its inner
     * transform to builder.pending; when no pending matrix exists, the inner transform becomes it.
     * Without keepRotation, the canvas rotation is zeroed and its scale set to 1 for the pass, and
     * the rotation is restored afterwards. The saved scale values are written back in both cases.
     */
    public final void applyTransform(Canvas2 canvas, Builder builder, boolean keepRotation) {
      long scale = this.getScaleFactor(true);
      double scaleX = canvas.getTransform().scaleX;
      double scaleY = canvas.getTransform().scaleY;
      double rotation = canvas.getTransform().rotation;
       Transform2 transform = canvas.getTransform();
      if (!keepRotation) {
         transform.rotation = 0.0D;
         canvas.getTransform().scaleX = 1.0D;
         canvas.getTransform().scaleY = 1.0D;
      } else {
         transform.scaleX = scaleY;
         canvas.getTransform().scaleY = scaleY;
      }

       Pass pass = canvas.createPass(Float.intBitsToFloat((int)scale), MathUtil.unpackHeight(scale), true);
      if (!keepRotation) {
         canvas.getTransform().rotation = rotation;
      }

      canvas.getTransform().scaleX = scaleX;
      canvas.getTransform().scaleY = scaleY;
       Matrix2 pending = builder.pending;
      if (pending == null) {
         builder.pending = pass.innerTransform;
      } else {
         pending.concat(pass.innerTransform);
      }
   }

    /**
     * A top-level, non-floating chart host whose chart type is not 2 and whose element has content
     * is measured by its element extent converted to points; any other host uses its geometry
     * size. A grouped host under a non-unit enclosing scale has that scale multiplied in and dirty
     * set: 100 by 50 under (2, 1) gives 200 by 50.
     */
    public final long computeScale() {
       ArcGeometry2 scale = this.host.getGeometry();
       boolean instanceOfChartHost = this.host instanceof ChartHost;
       boolean needsScale = this.host.element.isTopLevel()
               && instanceOfChartHost
               && !this.host.isFloating()
               && ((ChartHost) this.host).getChart().getChartType() != 2
               && this.host.element.content != null;
      double width;
      if (needsScale) {
         width = GraphicsUtils.toPoints(this.host.element.getExtent().cx);
      } else {
         width = scale.width;
      }

      double height;
      if (needsScale) {
         height = GraphicsUtils.toPoints(this.host.element.getExtent().cy);
      } else {
         height = scale.height;
      }

      long parentScale = packedScale(this.host.element);
      // Either component differing from 1 triggers scaling. A host that is not grouped keeps its
      // unscaled size and leaves dirty unchanged.
      if (!MathUtils.nearlyEqual(Float.intBitsToFloat((int)parentScale), 1.0F) || !MathUtils.nearlyEqual(MathUtil.unpackHeight(parentScale), 1.0F)) {
         if (this.host.isGrouped()) {
            this.dirty = true;
            width *= (double)Float.intBitsToFloat((int)parentScale);
            height *= (double)MathUtil.unpackHeight(parentScale);
         }
      }

      return MathUtil.packSize((float)width, (float)height);
   }

    public ElementLayout(ShapeBase4 host) {
       this.host = host;
    }

    /**
     * Each component is the reciprocal of packedScale, kept at 1 where the component is zero: (2,
     * 0) gives (0.5, 1).
     */
    public static long invertScale(RenderContext ctx) {
      long scale = packedScale(ctx);
      float inverseX = !MathUtils.isZero(Float.intBitsToFloat((int)scale)) ? 1.0F / Float.intBitsToFloat((int)scale) : 1.0F;
      float inverseY = !MathUtils.isZero(MathUtil.unpackHeight(scale)) ? 1.0F / MathUtil.unpackHeight(scale) : 1.0F;
      return MathUtil.packSize(inverseX, inverseY);
   }
}
