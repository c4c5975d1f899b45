/*
 * Forwards each action bar click to the owning input panel without looking at which view was
 * clicked.
 */
package app.ui.listener;

import android.view.View;

import com.baidu.searchbox.ui.BdActionBar;

public class ActionBarListener implements BdActionBar.c {

    //监听对象
    public final InputPanel owner;

    //构造函数
    public ActionBarListener(InputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void a(View view) {
        //回调给监听对象处理
        owner.onActionBarClicked();
    }
}
