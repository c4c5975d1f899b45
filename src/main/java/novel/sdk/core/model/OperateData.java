/*
 * A plain mutable holder pairing an id with an OperateInfo, with no checks.
 */
package novel.sdk.core.model;

/** The operation (campaign) the book was opened from: its content provider id and its banner. */
public class OperateData {
    public String cpid;
    public OperateInfo info;
}
