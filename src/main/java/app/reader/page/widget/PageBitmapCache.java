/*
 * Keeps five page bitmaps in fixed slots, each with a state and a flag, and queues the work that
 * fills them on a PageTaskThread. A PageDirection maps to a slot through indexOf. requestPage
 * allocates a slot's bitmap and queues a build task, and getReadyBitmap and getBitmap read slots
 * back. shiftPages rotates the slots after a page turn and keeps a running build task pointed at
 * the same page. Every method except indexOf and the constructor is synchronized on the cache, and
 * requests made while thread is null are dropped.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.reader.ad.overlay.AdManager;
import app.common.util.ReaderUtility;
import app.reader.page.model.ItemData;
import app.reader.session.ReaderBitmapConfig;
import app.reader.view.page.PageDirection;

public class PageBitmapCache {

	private static final int PAGE_COUNT = 5;

	public final Bitmap[] bitmaps = new Bitmap[PAGE_COUNT];
	public final PageState[] states = new PageState[PAGE_COUNT];
	/**
	 * flags is kept apart from states: getBitmap returns a slot's bitmap when its flag is set,
	 * whatever its state.
	 */
	public final boolean[] flags = new boolean[PAGE_COUNT];

	public boolean locked;

	public Bitmap spareBitmap;

	public int pageWidth;
	public int pageHeight;

	public int pendingTurns;
	
	public PageTaskThread thread;


	public final ZLAndroidWidget widget;
	
	/**
	 * Ordinals 0, 1, 3 and 4 map to the slot with the same number; ordinal 2 and any other ordinal
	 * map to the middle slot 2.
	 */
	public final int indexOf(PageDirection direction) {
		switch (direction.ordinal()) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 3:
				return 3;
			case 4:
				return 4;
			default:
				return 2;
		}
	}

	public PageBitmapCache(ZLAndroidWidget widget) {
		this.locked = false;
		this.pendingTurns = 2;
		this.widget = widget;
		for (int i = 0; i < PAGE_COUNT; ++i) {
			bitmaps[i] = null;
			states[i] = PageState.empty;
			flags[i] = false;			
		}
	}
	
	public synchronized void clearPages() {
		for (int i = 0; i < PAGE_COUNT; ++i) {
			if (bitmaps[i] != null) {
				bitmaps[i] = null;
			}
			states[i] = PageState.empty;
			flags[i] = false;
		}
		if (spareBitmap != null) {
			spareBitmap = null;
		}
	}
	
	/**
	 * Zero or negative sizes are ignored. A real size change discards every slot bitmap, so each
	 * is reallocated at the new size on its next requestPage, and it allocates a spare bitmap; on
	 * OutOfMemoryError spareBitmap keeps its earlier value.
	 */
	public synchronized void setPageSize(int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		if (pageWidth != width || pageHeight != height) {
			pageWidth = width;
			pageHeight = height;

			for (int i = 0; i < PAGE_COUNT; ++i) {
				bitmaps[i] = null;
				states[i] = PageState.empty;
				flags[i] = false;
			}
			try {
				spareBitmap = Bitmap.createBitmap(pageWidth, pageHeight,ReaderBitmapConfig.config);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
	}
	
	/**
	 * The ad counter runs on every call, even when the shift is then skipped. While adState is 2
	 * the counter is held at 2. Otherwise it drops by one and calls resetAd(false) when it reaches
	 * zero, for example 2 → 1 → 0 over two calls. Below zero it keeps falling, so another reset
	 * first needs adState 2.
	 */
	public synchronized void shiftPages(boolean forward) {
		if(AdManager.getInstance().adState==2){
			pendingTurns = 2;
		}else{
			if (--pendingTurns == 0) {
				AdManager.getInstance().resetAd(false);
			}
		}
		if(!ReaderUtility.canShowAdNow(forward)){
			return;
		}
		//get taskIdx from  currentTask if exist
		int taskIdx  = 7;
		PageTask task = null;
		if(thread!=null){
			task = thread.currentTask;
			if(task!=null&&!task.done&&task instanceof PageBuildTask){
				taskIdx = task.getIndex();
			}else{
				task = null;
			}
		}
		// Forward example: slots A B C D E become B C D E A. The recycled bitmap A sits in slot 4
		// with state empty so it gets rebuilt, and a running build task for slot 3 moves to slot
		// 2, where its page now lives.
		if (forward) {
			Bitmap first = bitmaps[0];
			boolean firstFlag = flags[0];
			for (int i = 0; i < PAGE_COUNT - 1; ++i) {
				bitmaps[i] = bitmaps[i + 1];
				states[i] = states[i + 1];
				flags[i] = flags[i + 1];
			}
			bitmaps[PAGE_COUNT - 1] = first;
			states[PAGE_COUNT - 1] = PageState.empty;
			flags[PAGE_COUNT - 1] = firstFlag;
			taskIdx--;
		} else {
			Bitmap last = bitmaps[PAGE_COUNT - 1];
			boolean lastFlag = flags[PAGE_COUNT - 1];
			for (int i = PAGE_COUNT - 1; i > 0; --i) {
				bitmaps[i] = bitmaps[i - 1];
				states[i] = states[i - 1];
				flags[i] = flags[i - 1];
			}
			bitmaps[0] = last;
			states[0] = PageState.empty;
			flags[0] = lastFlag;
			taskIdx++;
		}
		if(thread!=null&&task!=null&&!task.done&&task instanceof PageBuildTask){
			task.setIndex(taskIdx);
		}
	}

	
	/**
	 * replace forces the slot empty so it is rebuilt; without it, a slot that is not empty is left
	 * alone. The bitmap is allocated lazily, and the build task is queued even if allocation
	 * failed, leaving that slot's bitmap null.
	 */
	public synchronized void requestPage(PageDirection direction, boolean replace) {
		if (pageWidth <= 0 || pageHeight <= 0) return;

		int index = indexOf(direction);
		PageTaskThread taskThread = thread;
		if (replace) {
			states[index] = PageState.empty;
		}
		if (taskThread != null && states[index] == PageState.empty) {

			if (bitmaps[index] == null) {
				try {
					bitmaps[index] = Bitmap.createBitmap(pageWidth, pageHeight, ReaderBitmapConfig.config);
				} catch (OutOfMemoryError e) {

					System.gc();
				} catch (Exception ex) {
					// the bitmap stays unallocated
				}
			}
			taskThread.addTask(new PageBuildTask(this, widget, index, direction, this));
		}
	}
	

	/**
	 * The task is queued here, but PageTaskThread.addTask drops repaint tasks unless an
	 * interstitial is showing.
	 */
	public synchronized void postRepaint(ItemData data, Bitmap bitmap, PageCallback callback) {
		PageTaskThread taskThread2 = thread;
		if (taskThread2 != null) {
			taskThread2.addTask(new PageRepaintTask(this, widget, data, bitmap, callback));
		}
	}
	
	public synchronized void postBuild(ItemData data, PageCallback callback) {
		PageTaskThread taskThread2 = thread;
		if (taskThread2 != null) {
			taskThread2.addTask(new PageLayoutTask(this, widget, data, callback));
		}
	}

	public synchronized Bitmap getReadyBitmap(PageDirection direction) {
		int index = indexOf(direction);
		if (states[index] == PageState.ready) {
			return bitmaps[index];
		}
		return null;
	}

	/**
	 * When more than 10 tasks are queued, for example 11, the whole queue is dropped. The task the
	 * thread has already taken keeps running.
	 */
	public synchronized void trimTasks() {
		PageTaskThread taskThread2 = thread;
		if (taskThread2 != null && PageTaskThread.getTasks(taskThread2).size() > 10) {
			taskThread2.clearTasks();
		}
	}

	public synchronized Bitmap getBitmap(PageDirection direction) {
		int index = indexOf(direction);
		if (flags[index]) {
			return bitmaps[index];
		}
		return null;
	}



	public synchronized void resetStates() {
		for (int i = 0; i < PAGE_COUNT; ++i) {
			states[i] = PageState.empty;
		}
	}

	public synchronized boolean isEmpty(PageDirection direction) {
		int index = indexOf(direction);
		return states[index] == PageState.empty;
	}

	public synchronized boolean isReady(PageDirection direction) {
		int index = indexOf(direction);
		return states[index] == PageState.ready;
	}

	/**
	 * Same as requestPage without replace, so only an empty slot gets a new build task.
	 */
	public synchronized void requestIfEmpty(PageDirection direction) {
		requestPage(direction, false);
	}

	public synchronized void markEmpty(PageDirection direction) {
		int index = indexOf(direction);
		states[index] = PageState.empty;
	}

}
