/*
 * Makes up one round of DebouncedHandler's repeating chain: it checks the owner's running flag,
 * runs the task, and while the flag is still set posts a fresh copy after owner.delayMillis. That
 * copy is stored as pendingTask so cancel can remove it.
 */
package com.meltara.speech.util2;

public class RepeatingRunnable implements Runnable {

    public RepeatingRunnable(DebouncedHandler owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    public final DebouncedHandler owner;
    public final Runnable task;

    @Override
    public void run() {
        // The flag was cleared while this round was queued, so only the stale pendingTask
        // reference is cleared.
        if (!owner.running.get()) {
            owner.pendingTask = null;
            return;
        }

        task.run(); // 执行动作

        // 重新调度自己，构造新的包装
        if (owner.running.get()) {
            // The flag is checked again because the task itself may have called cancel.
            RepeatingRunnable next = new RepeatingRunnable(owner, task);
            owner.pendingTask = next;
            owner.postDelayed(next, owner.delayMillis);
        }
    }
}
