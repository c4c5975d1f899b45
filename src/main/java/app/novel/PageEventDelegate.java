/*
 * Page callback that forwards event reports and current-URL queries to the callback held by a
 * dispatcher. The dispatcher must be a NovelDispatchAdapter with a non-null listener, or each call
 * throws ClassCastException or NullPointerException.
 */
package app.novel;

import app.novel.handler.NovelDispatchAdapter;
import app.sdk.reader.novel.scheme.NovelDispatcher;
import app.sdk.reader.router.PageCallback;

public final class PageEventDelegate implements PageCallback	{
	
	public final NovelDispatcher target;
	
	public PageEventDelegate(NovelDispatcher target)	{
		this.target = target;
	}

	@Override
	public void onEvent(String id, String value) {
		((NovelDispatchAdapter) target).listener.onEvent(id, value);
	}

	@Override
	public String getCurrentPageUrl() {
		return ((NovelDispatchAdapter) target).listener.getCurrentPageUrl();
	}
}
