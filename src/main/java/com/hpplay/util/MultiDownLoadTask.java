/*
 * Runs queued downloads one at a time. Beans keyed by task code are added with duplicates ignored,
 * and startTask runs the head of the queue as a DownloadTask on a new thread. The head stays in
 * the list while it runs. When status 1 arrives, the head is removed by its code, and the shared
 * listener either starts the next head or, if the queue is empty, posts a final callback. Every
 * outward callback is posted to the main looper. Adding a task never starts it; startTask must be
 * called to begin.
 */
package com.hpplay.util;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.common.utils.LeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MultiDownLoadTask {
	private final String TAG = "MultiDownLoadTask";
	/**
	 * The wrapper locks on the list itself, so blocks here that iterate or check-then-act lock the
	 * same object to stay atomic with single calls.
	 */
	List<DownloadTaskBean> downloadTaskBeanList = Collections.synchronizedList(new ArrayList<DownloadTaskBean>());
	MultiDownListener mMultiDownListener;
	Handler mHandler = new Handler(Looper.getMainLooper());
	private DownloadTask currentTask;
	private Thread currentThread;
	
	private static MultiDownLoadTask instance;

	/**
	 * Lazily creates one shared instance under the class lock.
	 */
	public static MultiDownLoadTask getInstance() {
		synchronized (MultiDownLoadTask.class) {
			if (instance == null) {
				instance = new MultiDownLoadTask();
			}
		}
		return instance;
	}

	/**
	 * Status 1 removes that code and either starts the new head or, when the queue is empty,
	 * reports taskCode -1 with zero sizes. Status 2 drops the whole queue and reports the code.
	 * Status 0 forwards progress, and any other status is ignored.
	 */
	DownloadTask.DownloadListener mDownloadListener = new DownloadTask.DownloadListener() {
		@Override
		public void onDownLoad(final int taskCode, final long currentSize,
				final long totalSize, final int status) {
			if (status == 1) {
				removeTask(taskCode);
				LeLog.i(TAG, "downloadTaskBeanList.size() " + downloadTaskBeanList.size());
				if (downloadTaskBeanList.size() == 0) {
					if (mMultiDownListener != null) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// The listener is read again when the runnable runs, so a shutDown
								// between post and run drops the callback.
								MultiDownListener listener = mMultiDownListener;
								if (listener != null) {
									listener.onMultiDown(-1, 0, 0, 0,
										status);
								}
							}
						});
					}
				} else {
					startTask();
				}
			} else if (status == 2) {
				downloadTaskBeanList.clear();
				if (mMultiDownListener != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							MultiDownListener listener = mMultiDownListener;
							if (listener != null) {
								listener.onMultiDown(taskCode, 0, 0, 0,
									status);
							}
						}
					});
				}
			} else if (status == 0) {
				if (mMultiDownListener != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							MultiDownListener listener = mMultiDownListener;
							// taskCount is the queue size at the moment the runnable runs on the
							// main thread, and it still counts the running head.
							if (listener != null) {
								listener.onMultiDown(taskCode,
									downloadTaskBeanList.size(), currentSize,
									totalSize, status);
							}
						}
					});
				}
			}
		}
	};

	public void addTask(DownloadTaskBean downloadTaskBean) {
		// containesTask takes the same lock again, which is reentrant, so the duplicate check and
		// the add form one atomic step; null beans are skipped.
		synchronized (downloadTaskBeanList) {
			if (downloadTaskBean != null
					&& !containesTask(downloadTaskBean.getTaskCode())) {
				downloadTaskBeanList.add(downloadTaskBean);
			}
		}
	}

	public boolean containesTask(int taskcode) {
		boolean isContains = false;
		synchronized (downloadTaskBeanList) {
			for (DownloadTaskBean downloadTaskBean : downloadTaskBeanList) {
				if (taskcode == downloadTaskBean.getTaskCode()) {
					isContains = true;
					break;
				}
			}
		}
		return isContains;
	}

	public int getTaskCount() {
		return downloadTaskBeanList.size();
	}

	/**
	 * Removes only the first bean with that code; an unknown code leaves the list unchanged.
	 */
	public void removeTask(int taskCode) {
		synchronized (downloadTaskBeanList) {
			Iterator<DownloadTaskBean> iterator = downloadTaskBeanList.iterator();
		    while (iterator.hasNext()) {
		    	DownloadTaskBean downloadTaskBean = iterator.next();
		        if (taskCode == downloadTaskBean.getTaskCode()) {
		        	iterator.remove();
		        	break;
		        }
		    }
		}
	}
	
	public void removeTask(DownloadTask downloadTask) {
		downloadTaskBeanList.remove(downloadTask);
	}

	public void setMultiDownListener(MultiDownListener multiDownListener) {
		this.mMultiDownListener = multiDownListener;
	}

	/**
	 * Clearing the queue and listener first means later callbacks from the running task neither
	 * start another task nor reach the old listener.
	 */
	public void shutDown() {
		LeLog.i(TAG, "000000   " + downloadTaskBeanList.size());
		downloadTaskBeanList.clear();
		mMultiDownListener = null;
		LeLog.i(TAG, "1111111   " + downloadTaskBeanList.size());
		if (currentTask != null) {
			currentTask.shutDown();
			currentTask = null;
		}
		if (currentThread != null) {
			LeLog.i(TAG, "2222222  " + downloadTaskBeanList.size());
			currentThread.interrupt();
			currentThread = null;
			LeLog.i(TAG, "333333333  " + downloadTaskBeanList.size());
		}
	}

	/**
	 * The head is peeked under the lock, not removed; an empty queue starts nothing. Each call
	 * replaces currentTask and currentThread, which shutDown uses to stop the work.
	 */
	public void startTask() {
		LeLog.i(TAG, "task size = " + downloadTaskBeanList.size());
		DownloadTaskBean downloadTaskBean = null;
		synchronized (downloadTaskBeanList) {
			if (downloadTaskBeanList.size() != 0) {
				downloadTaskBean = downloadTaskBeanList.get(0);
			}
		}
		if (downloadTaskBean != null) {
			 currentTask = new DownloadTask(downloadTaskBean.getDownUrl(),
					downloadTaskBean.getDestFilePath());
			currentTask.setDownloadListener(mDownloadListener);
			currentTask.setTaskCode(downloadTaskBean.getTaskCode());
			currentThread = new Thread(currentTask);
			currentThread.start();
		}
	}

	/**
	 * Called on the main thread; taskCount is nonzero only in status 0 callbacks.
	 */
	public interface MultiDownListener {
		void onMultiDown(int taskCode, int taskCount, long currentSize,
				long totalSize, int taskStatus);
	}
}
