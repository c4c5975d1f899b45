/*
 * Fluent builder for overlay options: each setter stores one value in the inherited builder fields
 * and returns this for chaining, and build copies the five values into a new OptionsData wrapped
 * in NovelOptions.
 */
package app.novel.ui;

import app.reader.ServiceBase;
import app.sdk.reader.overlay.OptionsBuilder;
import app.sdk.reader.overlay.OptionsData;

public class NovelOptionsBuilder extends OptionsBuilder implements ServiceBase {
    
    @Override
    public OptionsBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }
    
    @Override
    public OptionsBuilder setType(int type) {
        this.type = type;
        return this;
    }
    
    @Override
    public OptionsBuilder setHoverable(boolean hoverable) {
        this.hoverable = hoverable;
        return this;
    }
    
    @Override
    public OptionsBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
    
    @Override
    public OptionsBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
    
    @Override
    public NovelOptions build() {
        // A fresh data object per build means later setter calls do not change options already
        // built; readers must take the values from NovelOptions.config.
        OptionsData data = new OptionsData();
        data.type = type;
        data.cancelable = cancelable;
        data.visible = visible;
        data.hoverable = hoverable;
        data.offset = offset;
        return new NovelOptions(data);
    }
}
