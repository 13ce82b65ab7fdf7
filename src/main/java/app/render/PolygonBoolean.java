package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Boolean operations on integer polygons. Every edge is split where edges cross; a piece is kept
 * when the region is inside on one side of it and outside on the other, turned so the inside is
 * on its left, and the kept pieces are linked into closed outlines, largest first.
 * Operations: 0 intersection, 1 union, 2 difference (subject minus clip), 3 exclusive or. Fill
 * rules: 0 even-odd, 1 non-zero, 2 positive, 3 negative winding.
 */
final class PolygonBoolean {
    private final ArrayList<long[]> subjects = new ArrayList<>();
    private final ArrayList<long[]> clips = new ArrayList<>();

    /** Adds a closed polygon as x0, y0, x1, y1, ...; type 0 is a subject, 1 a clip. */
    void add(long[] xy, int type) {
        if (xy.length >= 6) {
            (type == 0 ? subjects : clips).add(xy);
        }
    }

    void clear() {
        subjects.clear();
        clips.clear();
    }

    private static int winding(List<long[]> polygons, double px, double py) {
        int w = 0;
        for (long[] p : polygons) {
            int n = p.length / 2;
            for (int i = 0; i < n; i++) {
                double x1 = p[2 * i];
                double y1 = p[2 * i + 1];
                double x2 = p[2 * ((i + 1) % n)];
                double y2 = p[2 * ((i + 1) % n) + 1];
                if (y1 <= py) {
                    if (y2 > py && (x2 - x1) * (py - y1) - (px - x1) * (y2 - y1) > 0) {
                        w++;
                    }
                } else if (y2 <= py && (x2 - x1) * (py - y1) - (px - x1) * (y2 - y1) < 0) {
                    w--;
                }
            }
        }
        return w;
    }

    private static boolean filled(int winding, int rule) {
        switch (rule) {
            case 0:
                return (winding & 1) != 0;
            case 2:
                return winding > 0;
            case 3:
                return winding < 0;
            default:
                return winding != 0;
        }
    }

    private boolean inside(double x, double y, int operation, int subjectRule, int clipRule) {
        boolean s = filled(winding(subjects, x, y), subjectRule);
        boolean c = filled(winding(clips, x, y), clipRule);
        switch (operation) {
            case 0:
                return s && c;
            case 2:
                return s && !c;
            case 3:
                return s != c;
            default:
                return s || c;
        }
    }

    /** The outlines of the result, each as x0, y0, x1, y1, ..., largest area first. */
    ArrayList<long[]> execute(int operation, int subjectRule, int clipRule) {
        ArrayList<long[]> edges = new ArrayList<>();
        for (List<long[]> group : java.util.Arrays.asList(subjects, clips)) {
            for (long[] p : group) {
                int n = p.length / 2;
                for (int i = 0; i < n; i++) {
                    int j = (i + 1) % n;
                    if (p[2 * i] != p[2 * j] || p[2 * i + 1] != p[2 * j + 1]) {
                        edges.add(new long[] {p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1]});
                    }
                }
            }
        }
        // Split points of every edge, as parameters along it with their rounded coordinates.
        ArrayList<ArrayList<double[]>> splits = new ArrayList<>();
        for (long[] e : edges) {
            ArrayList<double[]> list = new ArrayList<>();
            list.add(new double[] {0, e[0], e[1]});
            list.add(new double[] {1, e[2], e[3]});
            splits.add(list);
        }
        for (int a = 0; a < edges.size(); a++) {
            for (int b = a + 1; b < edges.size(); b++) {
                intersect(edges.get(a), edges.get(b), splits.get(a), splits.get(b));
            }
        }
        // Pieces, kept once each, turned so the region lies on their left.
        HashMap<String, ArrayList<long[]>> outgoing = new HashMap<>();
        HashSet<String> seen = new HashSet<>();
        int kept = 0;
        for (int k = 0; k < edges.size(); k++) {
            ArrayList<double[]> list = splits.get(k);
            list.sort((u, v) -> Double.compare(u[0], v[0]));
            for (int i = 0; i + 1 < list.size(); i++) {
                long ax = (long) list.get(i)[1];
                long ay = (long) list.get(i)[2];
                long bx = (long) list.get(i + 1)[1];
                long by = (long) list.get(i + 1)[2];
                if (ax == bx && ay == by) {
                    continue;
                }
                String key = ax < bx || (ax == bx && ay < by) ? ax + "," + ay + "," + bx + "," + by : bx + "," + by + "," + ax + "," + ay;
                if (!seen.add(key)) {
                    continue;
                }
                double dx = bx - ax;
                double dy = by - ay;
                double len = Math.hypot(dx, dy);
                double eps = Math.min(0.25, len / 4);
                double mx = (ax + bx) / 2.0;
                double my = (ay + by) / 2.0;
                double nx = -dy / len * eps;
                double ny = dx / len * eps;
                boolean left = inside(mx + nx, my + ny, operation, subjectRule, clipRule);
                boolean right = inside(mx - nx, my - ny, operation, subjectRule, clipRule);
                if (left == right) {
                    continue;
                }
                long[] piece = left ? new long[] {ax, ay, bx, by} : new long[] {bx, by, ax, ay};
                outgoing.computeIfAbsent(piece[0] + "," + piece[1], s -> new ArrayList<>()).add(piece);
                kept++;
            }
        }
        return link(outgoing, kept);
    }

    private static void intersect(long[] e, long[] f, ArrayList<double[]> es, ArrayList<double[]> fs) {
        double x1 = e[0], y1 = e[1], x2 = e[2], y2 = e[3];
        double x3 = f[0], y3 = f[1], x4 = f[2], y4 = f[3];
        double d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
        if (d == 0) {
            // Parallel: collinear overlaps split each other at the other's end points.
            if ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1) != 0) {
                return;
            }
            addIfOn(e, f[0], f[1], es);
            addIfOn(e, f[2], f[3], es);
            addIfOn(f, e[0], e[1], fs);
            addIfOn(f, e[2], e[3], fs);
            return;
        }
        double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / d;
        double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / d;
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return;
        }
        long px = Math.round(x1 + t * (x2 - x1));
        long py = Math.round(y1 + t * (y2 - y1));
        es.add(new double[] {t, px, py});
        fs.add(new double[] {u, px, py});
    }

    private static void addIfOn(long[] e, long x, long y, ArrayList<double[]> splits) {
        double dx = e[2] - e[0];
        double dy = e[3] - e[1];
        double len2 = dx * dx + dy * dy;
        double t = ((x - e[0]) * dx + (y - e[1]) * dy) / len2;
        if (t > 0 && t < 1) {
            splits.add(new double[] {t, x, y});
        }
    }

    private static ArrayList<long[]> link(HashMap<String, ArrayList<long[]>> outgoing, int count) {
        ArrayList<long[]> loops = new ArrayList<>();
        java.util.Set<long[]> used = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (ArrayList<long[]> starts : outgoing.values()) {
            for (long[] first : starts) {
                if (used.contains(first)) {
                    continue;
                }
                ArrayList<Long> loop = new ArrayList<>();
                long[] edge = first;
                while (edge != null && !used.contains(edge)) {
                    used.add(edge);
                    loop.add(edge[0]);
                    loop.add(edge[1]);
                    long[] next = null;
                    double best = Double.NEGATIVE_INFINITY;
                    ArrayList<long[]> candidates = outgoing.get(edge[2] + "," + edge[3]);
                    if (candidates != null) {
                        double dx1 = edge[2] - edge[0];
                        double dy1 = edge[3] - edge[1];
                        for (long[] c : candidates) {
                            if (used.contains(c) && c != first) {
                                continue;
                            }
                            double dx2 = c[2] - c[0];
                            double dy2 = c[3] - c[1];
                            // The sharpest left turn keeps touching regions apart.
                            double turn = Math.atan2(dx1 * dy2 - dy1 * dx2, dx1 * dx2 + dy1 * dy2);
                            if (c == first) {
                                turn -= 1e-9;
                            }
                            if (turn > best) {
                                best = turn;
                                next = c;
                            }
                        }
                    }
                    edge = next;
                }
                if (loop.size() >= 6) {
                    long[] xy = new long[loop.size()];
                    for (int i = 0; i < xy.length; i++) {
                        xy[i] = loop.get(i);
                    }
                    loops.add(removeCollinear(xy));
                }
            }
        }
        loops.removeIf(l -> l.length < 6);
        loops.sort((a, b) -> Double.compare(Math.abs(area(b)), Math.abs(area(a))));
        return loops;
    }

    private static long[] removeCollinear(long[] xy) {
        int n = xy.length / 2;
        ArrayList<Long> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long px = xy[2 * ((i + n - 1) % n)], py = xy[2 * ((i + n - 1) % n) + 1];
            long cx = xy[2 * i], cy = xy[2 * i + 1];
            long nx = xy[2 * ((i + 1) % n)], ny = xy[2 * ((i + 1) % n) + 1];
            if ((cx - px) * (ny - cy) - (cy - py) * (nx - cx) != 0) {
                out.add(cx);
                out.add(cy);
            }
        }
        long[] result = new long[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    /** Twice the signed area by the shoelace formula, halved. */
    static double area(long[] xy) {
        int n = xy.length / 2;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            sum += (double) xy[2 * i] * xy[2 * j + 1] - (double) xy[2 * j] * xy[2 * i + 1];
        }
        return sum / 2;
    }
}
