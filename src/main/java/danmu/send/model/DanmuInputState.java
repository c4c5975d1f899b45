/*
 * Holds the danmu input's state in process-wide static fields. The volatile fields make a write on
 * one thread visible on the others. eventTag is one fixed object for the whole run.
 */
package danmu.send.model;

/** The danmu input's state: whether its dialog and keyboard show, and the draft kept between showings. */
public class DanmuInputState {
    public static volatile boolean dialogShowing;
    public static volatile boolean inputShowing;
    public static volatile String draftText;
    /** The tag the input's login subscription goes under. */
    public static final Object eventTag = new Object();
}
