/*
 * A mutable pair of state number and message, both public and set only by the constructor.
 */
package cn.landezo.wapsdk.bean;

/**
 * State of one task of a WapView: 1 done, 3 failed; msg is the server's message.
 */
public class TaskState {
    public int state;
    public String msg;

    public TaskState(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }
}
