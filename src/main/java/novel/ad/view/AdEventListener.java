/*
 * Four callbacks named after the screen's lifecycle steps, to be called as it moves through them.
 */
package novel.ad.view;

/**
 * Hears the lifecycle of the screen that shows an ad.
 */
public interface AdEventListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
