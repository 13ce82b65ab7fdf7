package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** EMF gradient meshes: which triangles are kept and how a vertical rectangle is coloured. */
public class GradientMeshTest {
    @Test
    public void degenerateTrianglesAreLeftOutOfTheMesh() {
        long[] points = {Geometry.pack(0, 0), Geometry.pack(4, 0), Geometry.pack(0, 3), Geometry.pack(8, 0)};
        Color2[] colors = new Color2[4];
        for (int i = 0; i < 4; i++) {
            colors[i] = new Color2(255, i * 60, 0, 0);
        }
        SampleTriples triples = new SampleTriples();
        triples.leftIndex = new int[] {0, 0};
        triples.middleIndex = new int[] {1, 1};
        triples.rightIndex = new int[] {2, 3};
        Builder mesh = triples.build(points, colors);
        assertEquals(1, mesh.getCount());
        TripleCollector triangles = (TripleCollector) mesh.getChild(0);
        assertEquals(1, triangles.items.size());
        assertSame(colors[2], triangles.items.get(0).v3.sample);

        // With every triangle flat nothing is added at all.
        triples.rightIndex = new int[] {3, 3};
        assertEquals(0, triples.build(points, colors).getCount());
    }

    @Test
    public void verticalRectangleRunsFromTheUpperVertexColourToTheLower() {
        Color2 red = new Color2(255, 255, 0, 0);
        Color2 blue = new Color2(255, 0, 0, 255);
        VerticalGradientFill fill = new VerticalGradientFill();
        // The first mesh names its corners bottom-right first; the colours still follow height.
        fill.upperLeft = new int[] {1};
        fill.lowerRight = new int[] {0};
        Builder built = fill.build(new long[] {Geometry.pack(10, 0), Geometry.pack(2, 8)}, new Color2[] {red, blue});
        assertSame(built, fill.content);
        PathNode node = (PathNode) built.getChild(0);
        Frame frame = (Frame) node.fillStyle;
        assertEquals(2f, frame.bounds.x, 0f);
        assertEquals(0f, frame.bounds.y, 0f);
        assertEquals(8f, frame.bounds.width, 0f);
        assertEquals(8f, frame.bounds.height, 0f);
        assertSame(red, frame.startColor);
        assertSame(blue, frame.endColor);
    }
}
