/*
 * Only a nested listener type; the class holds no state or behaviour.
 */
package com.baidu.searchbox.reader.view.viewpager;

/** The catalogue's tab bar: its close button's listener. */
public class ReaderPagerTabBar {
    public interface CloseListener {
        void onClose();
    }
}
