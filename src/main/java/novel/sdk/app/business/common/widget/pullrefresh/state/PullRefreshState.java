/*
 * Plain constants, with no fields or methods.
 */
package novel.sdk.app.business.common.widget.pullrefresh.state;

/**
 * States of a pull-to-refresh header.
 */
public enum PullRefreshState {
    NONE,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING
}
