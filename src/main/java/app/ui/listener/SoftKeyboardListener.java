/*
 * Detects the soft keyboard showing or hiding by reading the root view's visible window height on
 * every global layout pass and reporting large height changes to the input panel. The
 * visible-frame Rect and the last seen height are stored on the InputPanel and reached through its
 * static accessors, so the state survives between passes.
 */
package app.ui.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.keyboard.KeyboardThreshold;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    //回调对象
    public final InputPanel owner;

    //监听的根视图
    public final View rootView;

    //构造方法
    public SoftKeyboardListener(InputPanel inputPanel, View rootView) {
        owner = inputPanel;
        this.rootView = rootView;
    }

    /**
     * Example: if the threshold is 200 and the last height is 1800, a new height of 1000 shrinks
     * by 800 and reports the keyboard as shown. Going back to 1800 reports it as hidden. A change
     * of 200 or less only updates the stored height, and so does the first pass, where the stored
     * height is still 0.
     */
    @Override
    public void onGlobalLayout() {
        //如果可视区域对象为null，则新创建一个
        if (InputPanel.getVisibleFrame(owner) == null) {
            // The Rect is created once and then reused, because getWindowVisibleDisplayFrame fills
            // it in place.
            InputPanel.setVisibleFrame(owner, new Rect());
        }

        // 获取窗口可见区域并更新到 outRect 中
        rootView.getWindowVisibleDisplayFrame(InputPanel.getVisibleFrame(owner));

        // 获取当前可视区域高度
        int currentHeight = InputPanel.getVisibleFrame(owner).height();

        // 首次不处理
        if (InputPanel.getLastHeight(owner) > 0) {
            //只有键盘状态变化的时候才会触发
            if (currentHeight != InputPanel.getLastHeight(owner)) {
                //当前高度增大且高度差超过阈值
                if (currentHeight > InputPanel.getLastHeight(owner) && currentHeight - InputPanel.getLastHeight(owner) > KeyboardThreshold.getThreshold()) {
                    //键盘消失
                    owner.setKeyboardShown(false);
                } else if (currentHeight < InputPanel.getLastHeight(owner) && InputPanel.getLastHeight(owner) - currentHeight > KeyboardThreshold.getThreshold()) {
                    //键盘显示
                    owner.setKeyboardShown(true);
                }
            }
        }
        //更新
        InputPanel.setLastHeight(owner, currentHeight);
    }
}
