// Stand-in for the FBReader engine's voice play manager (the e-book engine and its speech
// synthesizer are not served): it speaks the texts it is given one after another, making no
// sound, at CHARS_PER_SECOND characters a second times the speed. As it goes it tells the reader
// (READER_MSG_SYNC_*) which request it speaks and how many of its characters are spoken, and its
// listener hears the end of each request.
package org.geometerplus.fbreader.fbreader;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import app.tts.message.ReaderMessageHandler;

public class VoicePlayManager {
    /** Speak the text at once, before the rest of the page. */
    public static final int j = 1;
    public static final int CHARS_PER_SECOND = 5;
    static final long TICK_MILLIS = 200;
    static VoicePlayManager instance;

    /** Hears the engine run out of a request's texts. */
    public interface Listener {
        void onDone(String requestId);
    }

    static class Utterance {
        final String requestId;
        final String text;

        Utterance(String requestId, String text) {
            this.requestId = requestId;
            this.text = text;
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    final LinkedList<Utterance> queue = new LinkedList<>();
    Utterance current;
    /** Characters of the current text spoken, and of its request's texts before it. */
    float spoken;
    int requestBase;
    public float speed = 1f;
    public boolean paused;
    public Listener listener;

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public static synchronized VoicePlayManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayManager();
        }
        return instance;
    }

    /** Queues a text of the request; mode j speaks it at once, and the text it broke into goes on after it. */
    public void speak(String requestId, String text, int mode) {
        Utterance utterance = new Utterance(requestId, text);
        if (mode == j && current != null) {
            queue.addFirst(new Utterance(current.requestId, current.text.substring(Math.min((int) spoken, current.text.length()))));
            requestBase += (int) spoken;
            queue.addFirst(utterance);
            current = null;
        } else if (mode == j) {
            queue.addFirst(utterance);
        } else {
            queue.add(utterance);
        }
        if (current == null) {
            next();
        }
    }

    void next() {
        String last = current == null ? null : current.requestId;
        if (current != null) {
            requestBase += current.text.length();
        }
        current = queue.poll();
        spoken = 0;
        handler.removeCallbacks(tick);
        if (current == null) {
            requestBase = 0;
            if (last != null && listener != null) {
                listener.onDone(last);
            }
            return;
        }
        if (!current.requestId.equals(last)) {
            requestBase = 0;
            if (last != null && listener != null) {
                listener.onDone(last);
            }
            ReaderMessageHandler.getInstance().handleMessage("READER_MSG_SYNC_CHAPTER_SRCID", current.requestId);
        }
        if (!paused) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    void advance() {
        if (current == null || paused) {
            return;
        }
        spoken += CHARS_PER_SECOND * speed * TICK_MILLIS / 1000f;
        int done = Math.min((int) spoken, current.text.length());
        ReaderMessageHandler.getInstance().handleMessage("READER_MSG_SYNC_SPEECH_PROGRESS", String.valueOf(requestBase + done));
        if (done >= current.text.length()) {
            next();
        } else {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    /** Goes on from that character of the request now spoken (a seek). */
    public void seek(int chars) {
        if (current == null) {
            return;
        }
        while (chars >= requestBase + current.text.length() && !queue.isEmpty() && queue.peek().requestId.equals(current.requestId)) {
            requestBase += current.text.length();
            current = queue.poll();
        }
        spoken = Math.max(0, Math.min(chars - requestBase, current.text.length()));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        System.out.println("[voice] speed " + speed);
    }

    public void pause() {
        if (!paused) {
            paused = true;
            handler.removeCallbacks(tick);
            System.out.println("[voice] paused");
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            System.out.println("[voice] resumed");
            if (current != null) {
                handler.postDelayed(tick, TICK_MILLIS);
            }
        }
    }

    /** Drops every text queued; the listener hears nothing more. */
    public void stop() {
        if (current != null) {
            System.out.println("[voice] stopped");
        }
        handler.removeCallbacks(tick);
        queue.clear();
        current = null;
        spoken = 0;
        requestBase = 0;
        paused = false;
    }

    public boolean isSpeaking() {
        return current != null && !paused;
    }

    /** Characters of the request now spoken that are done. */
    public int getPosition() {
        return current == null ? 0 : requestBase + (int) spoken;
    }
}
