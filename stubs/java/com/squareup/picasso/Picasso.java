// Stand-in for Picasso: the served library keeps referenceQueue package-private, and the app's
// PicassoAction reads it. Only the members that the app uses.
package com.squareup.picasso;

import java.lang.ref.ReferenceQueue;

public class Picasso {

    /** Queue on which the weak references to collected targets are enqueued. */
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }
}
