/*
 * Action bar activity that adapts the host action bar and its layout and shadow views to the
 * reader's bar callbacks. Most methods first check that the bar or view exists and otherwise do
 * nothing, so they can be called before the views are built.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.noveladapter.appframework.NovelActionBar;
import com.baidu.searchbox.ui.BdActionBar;

import app.reader.ServiceBase;
import app.sdk.reader.activity.BaseBarActivity;

public abstract class NovelActionBarActivity
	extends BaseBarActivity
	implements ServiceBase	{

	/**
	 * Builds a new wrapper on each call; returns null while there is no action bar.
	 */
	public NovelActionBarWrapper getActionBarWrapper()	{
		if(actionBar != null)
			return new NovelActionBarWrapper(actionBar);
		else
			return null;
	}
	
	@Override
	public void closeActivity() {
		finish();
	}

	@Override
	public void onPrepareView() {}

	@Override
	public void setBarVisible(boolean visible) {
		// The flag is kept even when neither view exists yet.
		barVisible = visible;
		if(barLayout != null)
			barLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if(shadowView != null)
			shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setShadowColor(int color) {
		if(shadowView != null)
			shadowView.setBackgroundColor(getResources().getColor(color));
	}

	@Override
	public void setContentOffset(int offset) {
		super.setContentOffset(offset);
	}

	@Override
	public void setTitleText(String title) {
		if(actionBar != null)
			actionBar.setTitle(title);
	}

	public void setTitleTemplate(int id, NovelActionBar.a template) {
		// Only the white template maps to white; every other value, null included, selects the
		// other native template.
		BdActionBar.a nativeTemplate =
				template == NovelActionBar.a.WHITE_TITLE_TEMPLATE
				? BdActionBar.a.WHITE_TITLE_TEMPLATE
				: BdActionBar.a.BALCK_TITLE_TEMPLATE;

		if(actionBar != null)	{
			// The offset is applied only when a bar exists, and before the template is switched.
			applyBarOffset(id);
			actionBar.setTemplate(nativeTemplate);
		}
	}

	/**
	 * Footer and header are not supported here: footer visibility is ignored and getHeaderView
	 * returns null.
	 */
	@Override
	public void setFooterVisible(boolean visible) {
	}

	@Override
	public View getHeaderView() {
		return null;
	}
	
	public enum BarPosition	{TOP, HOVER};
}
