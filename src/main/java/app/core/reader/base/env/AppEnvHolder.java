/*
 * A plain holder with one public, mutable Initializable field, null until something assigns it.
 */
package app.core.reader.base.env;

import app.core.reader.download.data.Initializable;

/**
 * What the host installs into the SDK's environment before the SDK's helpers are created.
 */
public class AppEnvHolder {
    public Initializable initializable;
}
