package novel.sdk.core.stat.report;

/** The reader statistics' sender, made when the SDK starts. */
public interface Initializable {
}
