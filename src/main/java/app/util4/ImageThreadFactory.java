/*
 * Thread factory for ImageDownloader's pool. It gives each worker normal priority rather than the
 * priority inherited from the thread that creates it.
 */
package app.util4;

import java.util.concurrent.ThreadFactory;

// 图像加载器线程创建工厂
class ImageThreadFactory implements ThreadFactory {
    final ImageDownloader owner;

    ImageThreadFactory(ImageDownloader owner) { this.owner = owner; }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
