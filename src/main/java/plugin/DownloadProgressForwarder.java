package plugin;

/**
 * Forwards download progress to the plugin callback, capped at 95 so the
 * remaining steps are reported after unpacking.
 */
class DownloadProgressForwarder implements PluginDownloader.ProgressListener {
    final PluginDownloader.DownloadThread  downloadThread;

    DownloadProgressForwarder(PluginDownloader.DownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void onProgress(double progress) {
        int percent = (int) (progress * 100);
        if (downloadThread.callback != null) {
            if (percent > 95)
                downloadThread.callback.onProgress(95);
            else
                downloadThread.callback.onProgress(percent);
        }
    }
}
