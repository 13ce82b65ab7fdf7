/*
 * Keeps a per-thread time zone and a per-thread Region3, each in a map keyed by thread id and
 * filled lazily on first read from the JVM default time zone or the default locale. The methods
 * here read and write the maps only under the ZoneCache class lock, and each store calls
 * pruneCaches, which drops entries for threads no longer alive once either map reaches the active
 * thread count plus 64. offsetFor turns the calling thread's zone into a UtcOffset for a given
 * DateTime.
 */
package app.render;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import app.util.CommonUtils;

public class ZoneCache {
    /**
     * removeDeadThreads swaps in new maps rather than editing these, and volatile makes the new
     * references visible to other threads.
     */
    public static volatile Map<Long, Region3> threadDefaultZones = new HashMap<>();
    public static volatile Map<Long, TimeZone> threadTimeZones = new HashMap<>();

    public static UtcOffset offsetFor(DateTime dateTime) {
        // Offset kind 1 yields a zero offset without consulting the thread's zone.
        if (dateTime.getOffsetKind() == 1L) {
            return UtcOffset.ZERO;
        }

        long offsetMillis = currentTimeZone().getOffset(dateTime.getEpochMillis());
        // The millisecond offset is multiplied by 10,000, so +1 hour, 3,600,000 ms, becomes
        // 36,000,000,000.
        long offsetTicks = offsetMillis * 10000L;

        return new UtcOffset(offsetTicks);
    }

    public static Region3 localeZone() {
        Object defaultRegion = Region3.DEFAULT;
        Locale locale = Locale.getDefault();
        String tag;

        // With no locale the tag is null; with an empty country the tag is just the language.
        if (locale == null) {
            tag = null;
        } else {
            String country = locale.getCountry();
            String suffix = StringUtils.isEmpty(country)
                    ? ""
                    : CommonUtils.concatStrings("-", country);
            tag = locale.getLanguage() + suffix;
        }

        return new Region3(tag, true);
    }

    public static void pruneCaches() {
        int size;

        synchronized (ZoneCache.class) {
            int tzCount = threadTimeZones.size();
            int defCount = threadDefaultZones.size();

            size = Math.max(defCount, tzCount);

            int noise = 64; // allowed excess of cache entries over active threads
            // With 10 active threads, pruning starts once either map holds 74 entries.
            if (size >= (Thread.activeCount() + noise)) {
                removeDeadThreads();
            }
        }
    }

    public static TimeZone currentTimeZone() {
        long currentThreadId = Thread.currentThread().getId();

        synchronized (ZoneCache.class) {
            TimeZone tz = threadTimeZones.get(currentThreadId);
            if (tz == null) {
                // The first read on a thread stores the JVM default zone through setTimeZone,
                // which may also prune; Java locks are reentrant, so the nested synchronized block
                // does not block.
                setTimeZone(TimeZone.getDefault());
                tz = threadTimeZones.get(currentThreadId);
            }

            return tz;
        }
    }

    public static void setTimeZone(TimeZone tzOptional) {
        long currentThreadId = Thread.currentThread().getId();

        synchronized (ZoneCache.class) {
            if (tzOptional == null) {
                tzOptional = TimeZone.getDefault();
            }

            // If already set for this thread and ID matches, do nothing
            TimeZone existing = threadTimeZones.get(currentThreadId);
            // Zones are compared by ID, so storing a different TimeZone object with the same ID
            // keeps the earlier object.
            if (existing != null && existing.getID().equals(tzOptional.getID())) {
                return;
            }

            // Otherwise store it for this thread
            threadTimeZones.put(currentThreadId, tzOptional);

            // Trigger purge
            pruneCaches();
        }
    }

    public static Region3 current() {
        return currentDefaultZone();
    }

    public static Region3 currentDefaultZone() {
        long currentThreadId = Thread.currentThread().getId();

        synchronized (ZoneCache.class) {
            Region3 zone = threadDefaultZones.get(currentThreadId);

            if (zone == null) {
                // The first read on a thread stores the locale-derived region through
                // setDefaultZone, which may also prune.
                setDefaultZone(localeZone());
                zone = threadDefaultZones.get(currentThreadId);
            }

            return zone;
        }
    }

    public static void setDefaultZone(Region3 zoptional) {
        long currentThreadId = Thread.currentThread().getId();

        synchronized (ZoneCache.class) {
            if (zoptional == null) {
                zoptional = localeZone();
            }

            // If already set for this thread and tag/suffix match, do nothing
            Region3 existing = threadDefaultZones.get(currentThreadId);
            // Regions count as equal when tag and suffix both match; a null argument has already
            // been replaced by the locale-derived region.
            if (existing != null &&
                    existing.getTag().equals(zoptional.getTag()) &&
                    existing.getSuffix().equals(zoptional.getSuffix())) {
                return;
            }

            // Otherwise store it for this thread
            threadDefaultZones.put(currentThreadId, zoptional);

            // Trigger purge
            pruneCaches();
        }
    }

    public static void removeDeadThreads() {
        // Snapshot of all threads
        Set<Thread> liveThreads = Thread.getAllStackTraces().keySet();

        // Removing the dead ones from the caches.
        Set<Long> validThreads = new HashSet<>();

        // The live-thread snapshot is taken before the lock is entered; only threads still
        // reported alive contribute their ids.
        for (Thread thread : liveThreads) {
            if (thread.isAlive()) {
                validThreads.add(thread.getId());
            }
        }

        synchronized (ZoneCache.class) {
            // Both maps are rebuilt into new HashMaps and then swapped in, so code still holding
            // an old map reference sees its contents unchanged.
            Map<Long, Region3> keptDefaults = new HashMap<>();
            Map<Long, TimeZone> keptTimeZones = new HashMap<>();

            // Keep only live threads
            for (Map.Entry<Long, Region3> entry : threadDefaultZones.entrySet()) {
                if (validThreads.contains(entry.getKey())) {
                    keptDefaults.put(entry.getKey(), entry.getValue());
                }
            }

            for (Map.Entry<Long, TimeZone> entry : threadTimeZones.entrySet()) {
                if (validThreads.contains(entry.getKey())) {
                    keptTimeZones.put(entry.getKey(), entry.getValue());
                }
            }

            // Replace old maps
            threadDefaultZones = keptDefaults;
            threadTimeZones = keptTimeZones;
        }
    }
}
