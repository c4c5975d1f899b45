/*
 * A null scheme gives false; otherwise this is a plain case-sensitive prefix test, so the link
 * built by PlayerController.vipLink() passes.
 */
package app.novel.sdk.common.scheme.util;

/** Whether a link is one of the novel SDK's own (baiduboxapp://novel/... or baiduboxsdk://novel/...). */
public class YunyingChecker {
    public static boolean isNovelScheme(String scheme) {
        return scheme != null && (scheme.startsWith("baiduboxapp://novel/") || scheme.startsWith("baiduboxsdk://novel/"));
    }
}
