// Stand-in for the com.yuan.library.dmanager download library (not served by any registry here): only the members this app calls.
package com.yuan.library.dmanager.download;

/** Every call arrives on the main thread. */
public interface DownloadTaskListener {
    void onQueue(DownloadTask downloadTask);

    void onConnecting(DownloadTask downloadTask);

    /** status 3 (downloading): called when the download starts and again as it progresses */
    void onStart(DownloadTask downloadTask);

    void onPause(DownloadTask downloadTask);

    void onCancel(DownloadTask downloadTask);

    void onFinish(DownloadTask downloadTask);

    /** code 6: request (HTTP / network) error, 7: storage (file) error */
    void onError(DownloadTask downloadTask, int code);
}
