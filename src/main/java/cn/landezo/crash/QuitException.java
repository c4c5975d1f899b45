/*
 * Unchecked exception that CrashGuard posts to the main looper to end its guard loop.
 */
package cn.landezo.crash;

public class QuitException extends RuntimeException {
    public QuitException(String quit_) {
        super(quit_);
    }
}
