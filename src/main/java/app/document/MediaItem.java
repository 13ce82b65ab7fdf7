/*
 * Wraps a layout node whose source edge is expected to be a BoxItem2 and derives display data from
 * that owner. It holds a sanitized title, artist, album and artwork copied from an associated
 * MediaInfo, a lazily built backdrop formatting, and timing values converted from milliseconds to
 * seconds. Nearly every getter goes through getOwner(), which yields null for any other source
 * type, so only getWidth and getHeight tolerate a missing source. The timing predicates compare
 * the owner's start and duration with the Container4's end time. getKey and getBackdrop cache
 * their results in fields on the first call, and setBounds overwrites the cached key.
 */
package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Visuals;

public class MediaItem extends LayoutNode2 {
    public String album;

    public ShapeFormatting backdrop;
    public String artist;
    public String artworkUrl;

    /**
     * Cached key, meaningful only while hasCachedTime is true; it is filled either by setBounds or
     * by the first getKey call.
     */
    public long key;
    public boolean hasCachedTime;
    public String title;

    /**
     * The parent must be a BoxItem2: getOwner() is dereferenced below, so any other parent type
     * throws a NullPointerException during construction.
     */
    public MediaItem(Edge parent, String trackName) {
        super(parent);
        this.key = 0;
        String cleaned = sanitize(trackName);
        this.title = cleaned;
        if (cleaned != null) {
            char[] chars = cleaned.toCharArray();
            // toCharArray returns a fresh array, so transformChars alters only the copy and the
            // stored title stays as sanitized; the pair is then registered as an alias.
            MathUtil.transformChars(chars, chars.length);
            StringUtils.registerAlias(cleaned, new String(chars));
        }
        this.artist = null;
        this.album = null;
        MediaInfo info = getOwner().findMediaInfo(false, 88, 3, 72, 37);
        if (info == null) {
            BoxItem2 owner = getOwner();
            // Falls back to the owner itself when the lookup finds nothing and the owner is a
            // MediaInfo.
            info = (MediaInfo) (!MediaInfo.class.isInstance(owner) ? null : owner);
        }
        if (info != null) {
            // Only non-empty values are copied, so an empty artist or album leaves the field null,
            // and an empty artwork URL leaves artworkUrl unset.
            if (StringUtil.isNotEmpty(info.getArtist())) {
                this.artist = info.getArtist();
            }
            if (StringUtil.isNotEmpty(info.getAlbum())) {
                this.album = info.getAlbum();
            }
            if (StringUtil.isNotEmpty(info.getArtworkUrl())) {
                this.artworkUrl = info.getArtworkUrl();
            }
            // An album is kept only alongside an artist; with no artist the album is cleared even
            // if one was found.
            if (this.artist == null) {
                this.album = null;
            }
        }
    }

    /**
     * Maps null to null; otherwise replaces NUL, BEL and non-breaking space (char 160) with
     * ordinary spaces.
     */
    public static String sanitize(String str) {
        if (str == null) {
            return null;
        }
        return StringUtils.replaceChar(str, (char) 0, ' ').replace((char) 7, ' ').replace((char) 160, ' ');
    }

    public final Visuals getVisuals() {
        return getOwner().style.getVisuals();
    }

    public final Bounds getSummary() {
        // Lead and trail times are stored in milliseconds and divided by 1000, so a lead of 1500
        // ms becomes 1.5.
        return new Bounds(getX(), ((float) getOwner().getLeadTime()) / 1000.0f, getHeight(), ((float) getOwner().getTrailTime()) / 1000.0f);
    }

    public final ShapeFormatting getBackdrop() {
        // Index 2 is used when the owner has no timing; with timing, 0 is used when the timing
        // settings are inactive, 1 when they are active and the container is alternate, and 2
        // otherwise. The result is cached for the item's lifetime, so later timing changes do not
        // alter it.
        if (this.backdrop == null) {
            boolean timed = getOwner().hasTiming();
            int index = 2;
            if (timed) {
                if (getOwner().getContainer().getSettings().getTiming().active) {
                    if (((Container4) getOwner().getContainer()).alternate) {
                        index = 1;
                    }
                } else {
                    index = 0;
                }
            }
            ShapeFormatting formatting;
            // An override whose value is Integer.MIN_VALUE counts as absent; a real override gets
            // its own formatting, which is not placed in the style's shared cache.
            if (getOwner().getOverride() != null && getOwner().getOverride().value != Integer.MIN_VALUE) {
                formatting = getOwner().style.createFormatting(getOwner().getOverride().value, (byte) index);
            } else {
                // Shared formattings are cached per index on the style
                StyleState6 style = getOwner().style;
                ShapeFormatting[] cache = style.formattingCache;
                formatting = cache[index];
                if (formatting == null) {
                    formatting = style.createFormatting(style.opacityFill, (byte) index);
                    cache[index] = formatting;
                }
            }
            this.backdrop = formatting;
        }
        return this.backdrop;
    }

    public final BoxItem2 getOwner() {
        Edge node = this.source;
        // Returns null for any source that is not a BoxItem2.
        return (BoxItem2) (!BoxItem2.class.isInstance(node) ? null : node);
    }

    public boolean isSeekable() {
        // A dash length of 0, a live snapshot or a start past the container end gives false; dash
        // length 2 additionally excludes the five listed type codes, and any other nonzero dash
        // length gives true.
        if (getOwner().style.dashLength != 0 && !isSnapshotLive() && !isPastEnd()) {
            return getOwner().style.dashLength != 2 || getOwner().getTypeCode() != 10754 && getOwner().getTypeCode() != 12803
                    && getOwner().getTypeCode() != 9747 && getOwner().getTypeCode() != 10770
                    && getOwner().getTypeCode() != 10782;
        }
        return false;
    }

    public boolean isRenderable() {
        // A zero duration makes the item non-renderable, as do a text anchor of 0, a live snapshot
        // or a start past the end.
        if (getOwner().style.textAnchor == 0 || getDuration() == 0.0f || isSnapshotLive() || isPastEnd()) {
            return false;
        }
        return true;
    }

    public final boolean isSnapshotLive() {
        boolean sameIndex = getOwner().getIndex() == ((Container4) getOwner().getContainer()).getActiveIndex();
        // True only when the owner has timing that is inactive and the owner's index equals the
        // container's active index.
        return getOwner().hasTiming() && !getOwner().getTiming().active && sameIndex;
    }

    public MediaItem(Edge parent) {
        this(parent, null);
    }

    public final float getDuration() {
        return ((float) getOwner().getDurationMillis()) / 1000.0f;
    }

    public boolean isExtended() {
        return false;
    }

    public Bounds getSnapshot() {
        return GraphicsUtils.toBounds(getOwner().getSnapshotRect());
    }

    @Override
    public final float getWidth() {
        // A detached item reports zero size instead of delegating to the superclass.
        if (this.source == null) {
            return 0.0f;
        }
        return super.getWidth();
    }

    @Override
    public final float getHeight() {
        if (this.source == null) {
            return 0.0f;
        }
        return super.getHeight();
    }

    @Override
    public final void setBounds(long value) {
        // The passed value becomes the key, and marking it cached stops getKey from recomputing it
        // from the owner.
        this.key = value;
        this.hasCachedTime = true;
    }

    @Override
    public long getKey() {
        if (!this.hasCachedTime) {
            // The first call packs the owner's start milliseconds and sequence into one long, then
            // converts it with GraphicsUtils.toKey.
            this.key = GraphicsUtils.toKey(MathUtil.packInts(getOwner().getStartMillis(), getOwner().getSequence()));
            this.hasCachedTime = true;
        }
        return this.key;
    }

    public final String getTitle() {
        if (this.title == null) {
            // When the constructor got no name, the title is sanitized from the owner's name on
            // demand; a null owner name stays null and is retried on each call.
            this.title = sanitize(getOwner().getName());
        }
        return this.title;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public final float getElapsed() {
        // Example: start 2000 ms, duration 4000 ms and container end 3500 ms overlap, so the
        // elapsed time is clipped to (3500 - 2000) / 1000 = 1.5 s; a non-overlapping item reports
        // its full duration.
        if (isPastEnd()) {
            return 0.0f;
        }
        if (isOverlapping()) {
            return ((float) (((Container4) getOwner().getContainer()).getEndMillis() - getOwner().getStartMillis())) / 1000.0f;
        }
        return getDuration();
    }

    public final boolean isPastEnd() {
        // The comparison is strict, so a start exactly at the container end is not past the end;
        // it counts as overlapping when the duration is positive.
        return getOwner().hasTiming() && getOwner().getStartMillis() > ((Container4) getOwner().getContainer()).getEndMillis();
    }

    public final boolean isOverlapping() {
        // True when the container end lies in the half-open interval (start, start + duration],
        // i.e. start <= end < start + duration.
        return getOwner().hasTiming() && getOwner().getStartMillis() <= ((Container4) getOwner().getContainer()).getEndMillis()
                && getOwner().getStartMillis() + getOwner().getDurationMillis() > ((Container4) getOwner().getContainer()).getEndMillis();
    }

    /** The font the run's box is drawn with (its style's font at the style's size). */
    public final app.render.FontInstance font() {
        return getOwner().style.getShape();
    }

    /** Whether the run's box runs right to left (odd embedding level). */
    public final boolean isRightToLeft() {
        return getOwner().isRightToLeft();
    }

    /** Whether the run's format is underlined. */
    public final boolean isUnderlined() {
        return getBackdrop().isUnderline();
    }

    /** Whether the run's format is struck through, singly or doubly. */
    public final boolean hasStrike() {
        return getBackdrop().isStrikeThrough() || getBackdrop().isDoubleStrike();
    }
}
