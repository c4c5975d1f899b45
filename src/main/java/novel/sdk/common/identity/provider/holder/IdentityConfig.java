/*
 * One shared instance; idProvider is a plain field and stays null until set.
 */
package novel.sdk.common.identity.provider.holder;

import novel.sdk.core.host.init.IdProvider;

/**
 * Where the SDK's identity takes the device id from; set by the SDK's start.
 */
public class IdentityConfig {
    public static final IdentityConfig instance = new IdentityConfig();
    public IdProvider idProvider;
}
