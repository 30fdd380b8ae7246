/*
 * Makes the image loader's pool threads: each is a new, unstarted Thread that runs the given task
 * at Thread.NORM_PRIORITY.
 */
package image;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

    final ImageLoader owner;


    PriorityThreadFactory(ImageLoader imageLoader) {
        this.owner = imageLoader;
    }

    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable);
        t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
