/*
 * Adds nothing to AuthTaskSync; whoever runs it chooses the thread.
 */
package app.novel.reader.pay.auth.flow;

/** The shelf's purchase of the ad-free authorization, run off the main thread. */
public class AuthTaskAsync extends AuthTaskSync {
    public AuthTaskAsync(AuthRequest request) {
        super(request);
    }
}
