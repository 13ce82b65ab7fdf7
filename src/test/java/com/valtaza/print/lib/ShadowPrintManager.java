package com.valtaza.print.lib;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: Robolectric has no print service, so this shadow keeps each job handed to
 * PrintManager.print, and writes a job's document the way a print service asks for it.
 */
@Implements(PrintManager.class)
public class ShadowPrintManager {

    public static final class Job {
        public final String name;
        public final PrintDocumentAdapter adapter;

        Job(String name, PrintDocumentAdapter adapter) {
            this.name = name;
            this.adapter = adapter;
        }
    }

    public static final List<Job> JOBS = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
                             PrintAttributes attributes) {
        JOBS.add(new Job(printJobName, documentAdapter));
        return null;
    }

    /** Lays the job out on A4 and writes its document to the file; false when writing failed. */
    public static boolean write(Job job, File out) throws Exception {
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        final boolean[] done = new boolean[2];
        job.adapter.onStart();
        job.adapter.onLayout(null, attributes, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        done[0] = true;
                    }
                }, new Bundle());
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        job.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        done[1] = true;
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        throw new AssertionError("write failed: " + error);
                    }
                });
        // Closed through the JVM's stream: the descriptor's own close needs reflection the JVM refuses.
        new FileOutputStream(fd.getFileDescriptor()).close();
        job.adapter.onFinish();
        return done[0] && done[1];
    }
}
