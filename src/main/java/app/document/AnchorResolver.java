package app.document;

import app.render.CharsetInfo;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Anchors of a KF8 book: a link is written kindle:pos:fid:F:off:O, with F the fragment's index and
 * O an offset into that fragment, both in base 32. The target falls in the skeleton whose
 * assembled text (its own bytes plus its fragments) holds the fragment's insert position plus O.
 */
public final class AnchorResolver extends AnchorLinker {
    private static final Pattern POS = Pattern.compile("kindle:pos:fid:([0-9a-v]+):off:([0-9a-v]+)", Pattern.CASE_INSENSITIVE);

    public Skeleton[] skeletons;
    public Fragment[] fragments;

    public AnchorResolver(Skeleton[] skeletons, Fragment[] fragments, CharsetInfo encoder) {
        super(encoder, "href=['\"]kindle:pos:fid:[0-9A-Va-v]+:off:[0-9A-Va-v]+['\"]");
        this.skeletons = skeletons;
        this.fragments = fragments;
    }

    /** Null when the fragment index is out of range or no skeleton holds the target. */
    @Override
    public AnchorEntry createAnchor(String s) {
        Matcher m = POS.matcher(s);
        if (!m.find()) {
            return null;
        }
        long fid;
        long off;
        try {
            fid = Long.parseLong(m.group(1), 32);
            off = Long.parseLong(m.group(2), 32);
        } catch (NumberFormatException e) {
            return null;
        }
        if (fid < 0 || fid >= fragments.length) {
            return null;
        }
        long target = fragments[(int) fid].insertPosition + off;
        if (target > Integer.MAX_VALUE) {
            return null;
        }
        for (Skeleton skeleton : skeletons) {
            long end = (long) skeleton.offset + skeleton.length;
            for (Fragment fragment : fragments) {
                if (fragment.skeletonIndex == skeleton.index) {
                    end += fragment.length;
                }
            }
            if (target >= skeleton.offset && target < end) {
                int position = (int) (target - skeleton.offset);
                return new AnchorEntry((int) target, skeleton.index, position, "pos" + target, s);
            }
        }
        return null;
    }
}
