/*
 * Options object whose real values live in the wrapped OptionsData; the fields this object
 * inherits are not filled by the builder.
 */
package app.novel.ui;

import app.reader.ServiceBase;
import app.sdk.reader.overlay.OptionsData;

public class NovelOptions extends OptionsData implements ServiceBase {
    
    public OptionsData config;

    public NovelOptions(OptionsData config) {
        this.config = config;
    }
}
