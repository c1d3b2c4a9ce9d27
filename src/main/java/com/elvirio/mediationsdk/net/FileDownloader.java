/*
 * Hands a url's local file to callbacks through one shared instance. An empty url or a cached one
 * is answered at once on the calling thread; otherwise a background task adds the callback to
 * listenerMap and starts a fetch only if urls shows none running for that url. When the fetch
 * ends, each callback gathered for the url meanwhile is called once with the file, or with null if
 * the fetch threw. urls and listenerMap are changed only while holding the listenerMap lock.
 */
package com.elvirio.mediationsdk.net;

import android.text.TextUtils;

import ads.core.helper.SdkContext;
import ads.core.helper.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public final class FileDownloader {
    public static FileDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final synchronized void loadFile(final String url, final FileCallback callback) {
        // A null or empty url gets a null file straight away, so callback must be non-null on this
        // path, whereas null items are skipped when lists are notified.
        if (TextUtils.isEmpty(url)) {
            callback.onFileReady(url, null);
            return;
        }

        if (CacheStore.contains(((SdkContext) null).getContext(), url)) {
            callback.onFileReady(url, CacheStore.getFile(((SdkContext) null).getContext(), url, null));
            return;
        }

        ((TaskExecutor) null).execute(new Runnable() {
            public final void run() {
                // Marks that this task owns the running fetch, so the catch block knows whether it
                // must clear urls and report failure.
                boolean fetching = false;
                try {
                    List<FileCallback> listenerList;
                    synchronized (listenerMap) {
                        listenerList = listenerMap.get(url);
                        if (listenerList == null) {
                            listenerList = new ArrayList<>();
                        }
                        listenerList.add(callback);
                        listenerMap.put(url, listenerList);

                        // A fetch for this url is already running and will call the callback just
                        // added, so no second download starts.
                        if (urls.contains(url)) {
                            return;
                        }

                        urls.add(url);
                        fetching = true;
                    }
                    // Runs outside the lock so other requests for the same url can still join the
                    // list during the download.
                    File file = FileFetcher.fetch(url);

                    final List<FileCallback> listenerList1;
                    synchronized (listenerMap) {
                        // Listeners are taken together with the url, so none is skipped or
                        // notified twice by this fetch.
                        listenerList1 = listenerMap.remove(url);
                        urls.remove(url);
                        fetching = false;
                    }
                    if (listenerList1 != null && !listenerList1.isEmpty()) {
                        for (FileCallback item : listenerList1) {
                            if (item != null) {
                                item.onFileReady(url, file);
                            }
                        }
                    }
                } catch (Exception e) {
                    final List<FileCallback> listenerList2;
                    synchronized (listenerMap) {
                        // Fetching is false when the exception came after the listeners were
                        // taken, for example from a callback; returning keeps them from being
                        // called again with null.
                        if (!fetching) {
                            return;
                        }
                        listenerList2 = listenerMap.remove(url);
                        urls.remove(url);
                    }
                    if (listenerList2 != null && !listenerList2.isEmpty()) {
                        for (FileCallback item : listenerList2) {
                            if (item != null) {
                                item.onFileReady(url, null);
                            }
                        }
                    }
                }
            }
        });
    }

    private static final class InstanceHolder {
        private static final FileDownloader INSTANCE = new FileDownloader();
    }

    /*
     * 已经提交执行的下载链接
     * 用于判断是否已经在下载过程中，防止出现同一文件多次执行情况
     * */
    private ConcurrentLinkedQueue<String> urls = new ConcurrentLinkedQueue<>();

    /*
     * 保存URL对应的通知列表
     * 用于文件下载完成后，获取对应的监听通知
     * */
    private ConcurrentMap<String, List<FileCallback>> listenerMap = new ConcurrentHashMap<>();

    public interface FileCallback {
        // 获取到文件路径回调
        void onFileReady(String url, File file);
    }

    private FileDownloader() {
    }
}
