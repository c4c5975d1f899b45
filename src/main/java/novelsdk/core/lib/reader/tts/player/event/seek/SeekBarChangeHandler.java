/*
 * A shared seek bar listener tied to PlayerController. While the user drags, it shows a time tip
 * on the controller's current view. On release, it posts a word index sync message to the reader.
 */
package novelsdk.core.lib.reader.tts.player.event.seek;

import android.widget.SeekBar;

import app.novel.sdk.reader.tts.player.PlayerController;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;
import novelsdk.core.lib.reader.tts.player.view.PlayerView;

/** The player's seek bar: a drag shows the time it points at; let go, the speech goes on from there. */
public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    static final SeekBarChangeHandler instance = new SeekBarChangeHandler();

    public static SeekBarChangeHandler getInstance() {
        return instance;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerView view = PlayerController.getInstance().playerView;
        // Progress changes made in code are ignored, and nothing is shown when no player view is
        // attached.
        if (fromUser && view != null) {
            view.showSeekTip(progress, seekBar.getMax(), PlayerController.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is multiplied by 5 before posting: a progress of 12 is sent as "60".
        ReaderEventBus.getInstance().post("READER_MSG_SYNC_WORD_INDEX", String.valueOf(seekBar.getProgress() * 5));
    }
}
