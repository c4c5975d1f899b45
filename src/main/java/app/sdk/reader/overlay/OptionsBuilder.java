/*
 * Abstract fluent builder: each setter returns the builder so calls chain, and build yields the
 * finished OptionsData. The builder is itself an OptionsData.
 */
package app.sdk.reader.overlay;

/** Builds an OptionsData step by step. */
public abstract class OptionsBuilder extends OptionsData {
    public abstract OptionsBuilder setOffset(int offset);

    public abstract OptionsBuilder setType(int type);

    public abstract OptionsBuilder setHoverable(boolean hoverable);

    public abstract OptionsBuilder setVisible(boolean visible);

    public abstract OptionsBuilder setCancelable(boolean cancelable);

    public abstract OptionsData build();
}
