/*
 * Feeds text to a TextMatchListener from two sources that share one released flag. The first is a
 * SpeechRecognizer that restarts after every final result or error, so listening runs until
 * release. The second is a JavaScript interface whose onPageText is posted to the main thread.
 * release sets the flag, which every delivery checks, and destroys the recognizer. listenSpeech
 * must run before start, since start uses the recognizer it creates.
 */
package com.meltara.speech.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

/**
 * Text that changes before the user: what the user speaks (the device's speech recognizer, each
 * result partial or whole, listening on until release), or what a web page shows (its script
 * PAGE_OBSERVER reports the page's text to this object, added to the page as "xlxVoiceText").
 * Each text goes to the listener on the main thread.
 */
public class TextEvent implements RecognitionListener {

    /** Reports the page's text now and on each change of it. */
    public static final String PAGE_OBSERVER = "(function(){var r=function(){xlxVoiceText.onPageText(document.body.innerText)};"
            + "new MutationObserver(r).observe(document.body,{childList:true,subtree:true,characterData:true});r();})()";

    public final TextMatchListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SpeechRecognizer recognizer;
    /**
     * Set only by release. It is checked on every delivery and before every restart.
     */
    public boolean released;

    public TextEvent(TextMatchListener listener) {
        this.listener = listener;
    }

    /** Listens to the user's speech from now on. */
    public void listenSpeech(Context context) {
        // SpeechRecognizer must be created and driven from the main thread, so listenSpeech
        // belongs there.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
        start();
    }

    @JavascriptInterface
    public void onPageText(String text) {
        // JavaScript interface calls arrive on a WebView background thread, so the text is handed
        // to the main handler and checked there.
        mainHandler.post(() -> {
            // Checked when the post runs, so text queued just before release is dropped.
            if (!released && text != null) {
                listener.onTextChanged(this, text);
            }
        });
    }

    public void start() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language is fixed to zh-CN, whatever the device locale is.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // With partial results, onPartialResults reports text while it is spoken, before onResults
        // gives the final text.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void release() {
        released = true;
        // Null when listenSpeech was never called, since only that method creates the recognizer.
        if (recognizer != null) {
            recognizer.destroy();
        }
    }

    private void deliver(Bundle results) {
        // Only the first, most confident candidate is passed on. A null bundle, a missing list or
        // an empty list delivers nothing.
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty() && !released) {
            listener.onTextChanged(this, texts.get(0));
        }
    }

    @Override
    public void onResults(Bundle results) {
        deliver(results);
        if (!released) {
            start();
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        deliver(partialResults);
    }

    @Override
    public void onError(int error) {
        // Any other error, such as no match or a timeout, restarts listening. A missing permission
        // ends the loop instead of restarting.
        if (!released && error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            start();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /** Hears each text the user speaks. */
    public abstract static class TextMatchListener {
        public abstract void onTextChanged(TextEvent event, String text);
    }
}
