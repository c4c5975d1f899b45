package novel.sdk.core.support.common;

/** The extra part of a UBC value. */
public class UbcExtra {
}
