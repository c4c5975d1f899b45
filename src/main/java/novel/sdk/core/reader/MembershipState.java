/*
 * One shared mutable instance; readers see whatever value was last written.
 */
package novel.sdk.core.reader;

/** The user's membership as the reader knows it: VIP flag (1 a member) and type. */
public class MembershipState {
    public static final MembershipState instance = new MembershipState();
    public int vipFlag;
    public int vipType;
    public String membership = "";
}
