/*
 * Mutable holder that keeps a NovelConfig reference so it can be passed around as a service
 * object.
 */
package app.novel.request;

import app.reader.ServiceBase;
import app.sdk.reader.router.NovelConfig;

public class NovelConfigHolder implements ServiceBase	{

	public NovelConfig config;

	public NovelConfigHolder(NovelConfig config) {
		this.config = config;
	}
}
