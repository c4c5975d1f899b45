/*
 * Runs queued page tasks one at a time on a background thread at maximum priority. addTask appends
 * to the queue and wakes the thread. run takes a new task once the previous one is done, executes
 * it, and sleeps 15 ms before checking again. takeTask blocks until work arrives or until shutdown
 * or an interrupt sets stopped.
 */
package app.reader.page.widget;

import java.util.LinkedList;

import org.geometerplus.zlibrary.text.model.CachedCharStorageException;

import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import app.reader.session.ReaderState;

public class PageTaskThread extends Thread{

	public boolean stopped = false;
	public PageTask currentTask;
	public LinkedList<PageTask> tasks;

	/**
	 * 截图缓存
	 */
	public final PageBitmapCache cache;

	public final boolean isIdle() {
		synchronized (this) {
			return currentTask == null || currentTask.done;
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			if (isIdle()) {
				currentTask = takeTask();
			}
			if (!isIdle()) {
				try {
					currentTask.execute();
				} catch (CachedCharStorageException e) {
					ReaderSession session = AdSession.session;
					if (session != null) {
						session.setState((ReaderState) null);
					}

					currentTask = null;
					synchronized (this) {
						tasks.clear();
					}
					cache.resetStates();
				}
			}

			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				stopped = true;
				break;
			}
		}
	}

	public PageTaskThread(PageBitmapCache cache) {
		super();
		this.cache = cache;
		setPriority(Thread.MAX_PRIORITY);
		tasks = new LinkedList<PageTask>();
	}

	public static LinkedList<PageTask> getTasks(PageTaskThread thread) {
		return thread.tasks;
	}

	public void shutdown() {
		synchronized (this) {
			tasks.clear();

			stopped = true;
			notifyAll();
		}
	}

	public void addTask(PageTask task) {
		// Build tasks are dropped while an interstitial is showing, and repaint tasks while it is
		// not. A null task is not queued but still wakes the thread.
		if (InterstitialAdHost.isShowing() && task instanceof PageBuildTask) {
			return;
		}
		if (!InterstitialAdHost.isShowing() && task instanceof PageRepaintTask) {
			return;
		}

		synchronized (this) {
			if (task != null) {
				tasks.add(task);
			}
			notifyAll();
		}
	}

	public synchronized void clearTasks() {
		tasks.clear();
	}

	public final PageTask takeTask() {
		while (true) {
			synchronized (this) {
				// Returning null after shutdown leaves the thread idle, so run sees stopped and
				// exits its loop.
				if (stopped) {
					return null;
				}

				if (tasks.size() > 0) {
					return tasks.removeFirst();
				}
				try {
					this.wait();
				} catch (InterruptedException e) {
					stopped = true;
					return null;
				}
			}
		}
	}
}
