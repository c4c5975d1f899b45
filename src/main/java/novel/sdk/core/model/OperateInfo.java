/*
 * Two public strings, both null until something sets them.
 */
package novel.sdk.core.model;

/** An operation banner: its picture and the link it opens. */
public class OperateInfo {
    public String imageUrl;
    public String scheme;
}
