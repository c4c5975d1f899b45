/*
 * A plain holder; enabled defaults to false.
 */
package novel.sdk.core.business.service.config.model;

/**
 * One switch of an ad's settings.
 */
public class AdFlag {
    public boolean enabled;
}
