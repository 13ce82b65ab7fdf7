/*
 * Expands an effect setting into one or two EffectNodes and renders each against the input
 * Builder, collecting the outputs into a new Builder. The base node copies colour, direction and
 * radius, and the setting's kind then changes its mode, rotation or scale, or adds a second node
 * with a lighter colour. Nodes go on a stack, so an added node is rendered before the base node.
 */
package app.document;

import app.render.Builder;
import app.render.Color2;
import app.render.MathUtil;
import app.render.ObjectStack;
import java.util.Stack;

public final class EffectTransform extends BaseTransform {
    public EffectSetting settings;

    @Override
    public final Builder transform(Builder wh) {
        Stack stack;
        EffectNode eg2 = new EffectNode();
        eg2.color = this.settings.color;
        eg2.angle = this.settings.direction;
        eg2.radius = this.settings.radius;
        stack = new ObjectStack<EffectNode>();
        stack.push(eg2);
        // Kinds not listed fall to the default and keep only the base node with its copied fields.
        switch(this.settings.kind) {
            case 1:
                eg2.mode = 8;
                eg2.scaleX = 1.25d;
                eg2.scaleY = 1.25d;
                break;
            case 2:
            case 13:
                eg2.mode = 7;
                eg2.rotation = Angle.fromMinutes(40.89d);
                eg2.scaleY = 0.5d;
                break;
            case 3:
            case 14:
                eg2.mode = 7;
                eg2.rotation = Angle.fromMinutes(-40.89d);
                eg2.scaleY = 0.5d;
                break;
            case 4: {
                // Kind 4 adds a lighter node with twice the radius in the same direction.
                EffectNode extra = new EffectNode();
                stack.push(extra);
                extra.color = buildShade();
                extra.angle = this.settings.direction;
                extra.radius = this.settings.radius * 2.0d;
                break;
            }
            case 6:
            case 17:
                eg2.mode = 7;
                eg2.rotation = Angle.fromMinutes(40.89d);
                eg2.scaleY = -0.5d;
                break;
            case 7:
            case 18:
                eg2.mode = 7;
                eg2.rotation = Angle.fromMinutes(-40.89d);
                eg2.scaleY = -0.5d;
                break;
            case 8:
            case 9: {
                // Kinds 8 and 9 add a lighter node whose direction is offset by 180 in the units
                // toMinutes returns.
                EffectNode extra = new EffectNode();
                stack.push(extra);
                extra.color = buildShade();
                extra.angle = Angle.fromMinutes(this.settings.direction.toMinutes() + 180.0d);
                extra.radius = this.settings.radius;
                break;
            }
            case 10:
                eg2.mode = 7;
                eg2.scaleY = 0.5d;
                break;
            case 12:
                eg2.mode = 7;
                eg2.scaleY = -1.0d;
                break;
            case 19:
                eg2.mode = 0;
                eg2.scaleX = 0.75d;
                eg2.scaleY = 0.75d;
                break;
            default:
                break;
        }
        Builder result = new Builder();
        // Popping means a second node, pushed last, is rendered and added first.
        while(stack.size() > 0) {
            EffectNode eg3 = (EffectNode) stack.pop();
            EffectRenderer bt = new EffectRenderer(eg3, this.owner);
            result.add(bt.transform(wh));
        }

        return result;
    }

    /**
     * Resolves the colour against the owner's theme and adds 102 to each channel, capped at 255,
     * e.g. red 100 gives 202, stored as 202/255 ≈ 0.792, while 200 gives 255; the colour's items
     * are then copied onto the new colour's properties.
     */
    public final FormulaPart buildShade() {
        Color2 color22 = this.settings.color.resolve(this.owner.getTheme(), null);
        int i = 255;
        int red = Math.min(i, color22.red() + 102);
        int green = Math.min(i, color22.green() + 102);
        int blue = Math.min(i, color22.blue() + 102);
        ScRgbColor si = new ScRgbColor();
        si.red = (double)red/255.0d;
        si.green = (double)green/255.0d;
        si.blue = (double)blue/255.0d;
        for(FieldBuilder b : this.settings.color.getItems()) {
            MathUtil.addStop(si.getProps(), b);
        }
        return si;
    }

    public EffectTransform(EffectSetting settings, Settings2 owner) {
        super(owner);
        this.settings = settings;
    }
}
