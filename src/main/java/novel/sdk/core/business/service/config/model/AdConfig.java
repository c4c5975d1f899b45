/*
 * A plain holder; freeAdFlag is null unless set.
 */
package novel.sdk.core.business.service.config.model;

/**
 * The settings of the shelf's ad row: freeAdFlag offers removing ads everywhere when enabled.
 */
public class AdConfig {
    public AdFlag freeAdFlag;
}
