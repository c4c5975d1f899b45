package novel.app.sdk.support.emotion;

/** The emotion (emoji) sets of the comment inputs. */
public enum EmotionType {
    /**
     * The only emotion set: classic.
     */
    EMOTION_CLASSIC_TYPE
}
