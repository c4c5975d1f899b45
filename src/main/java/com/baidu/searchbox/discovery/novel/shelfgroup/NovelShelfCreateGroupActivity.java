/*
 * Lets the user create a new bookshelf group or edit an existing one, chosen by the
 * is_create_group intent extra; onCreate reads the group id, name, description and entry source
 * from other extras before initViews builds the screen. NameWatcher enables the save button only
 * while the name field has text, and DescCountWatcher keeps the character counter matched to the
 * trimmed description. A recommendation passed to setGroupInfo fills the name, stores the
 * GroupInfo whose book ids go into createGroup, and prepares the full text that the expand arrow
 * reveals. saveGroup writes through ParamsProvider, then finishes on success or shows a toast and
 * stays open on failure.
 */
package com.baidu.searchbox.discovery.novel.shelfgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.EditTextWrapper;
import android.widget.ScrollView;
import com.baidu.searchbox.ui.BdActionBar;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.novel.ui.NovelActionBarWrapper;
import app.novel.reader.base.context.AppContext;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.util.NovelUtils;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.sdk.core.shelf.group.data.GroupInfo;
import app.novel.shelfgroup.ShelfGroup;
import app.download.db.ParamsProvider;
import app.novel.shelfgroup.ShelfManager;
import novel.sdk.core.shelf.group.data.ShowKeyboardTask;
import novel.sdk.core.shelf.group.data.TagClickListener;
import app.novel.ui.NovelActionBarActivity;
import app.novel.reader.bottom.AnimationUtil;
import novel.sdk.core.theme.night.NightModeUtils;

public class NovelShelfCreateGroupActivity extends NovelActionBarActivity implements View.OnClickListener {
    public Context mContext;
    /**
     * Non-null only after setGroupInfo gets a successful recommendation; saveGroup then passes its
     * bookIds to createGroup and uses its groupId for the new ShelfGroup.
     */
    public GroupInfo mGroupInfo;
    public RelativeLayout mGroupInfoContainer;
    public String mGroupName;
    public View mLineOne;
    public View mLineTwo;
    public View mRootContainer;
    public ScrollView mRootScroll;
    /**
     * Full recommendation text from buildRecommendText, kept whole so the expand action can show
     * it even when the short view truncates it.
     */
    public String mRecommendText = "";
    /**
     * initViews replaces this with a fresh instance before registering it, and onDestroy removes
     * whatever this field holds, so it must keep pointing at the registered watcher.
     */
    public TextWatcher mDescWatcher = new DescCountWatcher();
    /**
     * Defaults to create mode and is overwritten from the intent; it picks the title text and
     * whether saveGroup creates or modifies.
     */
    public boolean mIsCreate = true;
    /**
     * Used only in edit mode; saveGroup skips the modify call when it is null or empty.
     */
    public String mGroupId = "";
    public String mGroupDesc = "";
    /**
     * Entry source from the intent: 0 keeps the recommendation area and clears name focus, while
     * any other value hides that area; onResume logs a label for 0 and 1 and no event for 2.
     */
    public int mFrom = 0;
    /**
     * Edit views whose on-screen bounds count as inside for isOutsideFocusViews; filled in
     * initViews.
     */
    public List<View> mFocusViews = null;
    public View mNameEditLayout = null;
    public TextView mNameLabel = null;
    public EditTextWrapper mNameEdit = null;
    public TextView mTotalCountView = null;
    public TextView mCurrCountView = null;
    public TextView mDescLabel = null;
    public View mDivideLine = null;
    public EditText mDescEdit = null;
    public TextView mBookDescView = null;
    public TextView mBookDescDetailView = null;
    public LinearLayout mExpandArrow = null;
    public TextView mRecommendTipView = null;
    public LinearLayout mRecommendLayout = null;
    public NovelGroupFlowLayout mTagFlowLayout = null;
    public TextView mSaveButton = null;
    public NovelActionBarWrapper mTitleBar = null;

    class NameWatcher implements TextWatcher {
        public NameWatcher() {
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
            // Reads the field itself rather than the callback's text; any non-empty content,
            // spaces included, enables save, and an empty field disables it.
            if (NovelShelfCreateGroupActivity.this.mNameEdit.getText().length() > 0) {
                NovelShelfCreateGroupActivity.this.mSaveButton.setClickable(true);
                NovelShelfCreateGroupActivity.this.mSaveButton.setEnabled(true);
                return;
            }
            NovelShelfCreateGroupActivity.this.mSaveButton.setClickable(false);
            NovelShelfCreateGroupActivity.this.mSaveButton.setEnabled(false);
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable editable) {
        }
    }

    class DescCountWatcher implements TextWatcher {
        public DescCountWatcher() {
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable editable) {
            // The counter shows the trimmed length, so a description of "  ab " counts as 2.
            NovelShelfCreateGroupActivity.setCurrentCount(NovelShelfCreateGroupActivity.this, NovelShelfCreateGroupActivity.this.mDescEdit.getText().toString().trim().length());
        }
    }

    /**
     * Static so the watcher can update the counter; it does nothing until initViews has found the
     * count view.
     */
    public static void setCurrentCount(NovelShelfCreateGroupActivity instance, int count) {
        if (instance.mCurrCountView != null) {
            instance.mCurrCountView.setText(String.valueOf(count));
        }
    }

    /**
     * Must run after mTitleBar is set, because it looks up the cancel and save views inside it;
     * both views send their taps to onClick.
     */
    public final void initTitleBar() {
        if (this.mIsCreate) {
            setTitleText(getResources().getString(R.string.novel_shelf_group_create_title));
        } else {
            setTitleText(getResources().getString(R.string.novel_shelf_group_edit_title));
        }
        setActionBarBackgroundColor(NovelUtils.getColor(R.color.novel_white));
        setShadowShown(false);
        TextView left = (TextView) this.mTitleBar.findViewById(R.id.left_first_view);
        this.mSaveButton = (TextView) this.mTitleBar.findViewById(R.id.titlebar_right_txtzone1_txt);
        this.mTitleBar.setLeftFirstVisibility(0);
        this.mTitleBar.setLeftZoneImageRes(0);
        NovelActionBarWrapper novelActionBarWrapper = this.mTitleBar;
        String leftTitle = getResources().getString(R.string.novel_shelf_group_edit_cancel);
        // The cancel text goes through the wrapper's underlying bar; when that bar is null the
        // left title is not set.
        BdActionBar actionBar = novelActionBarWrapper.bar;
        if (actionBar != null) {
            actionBar.setLeftTitle(leftTitle);
        }
        left.setClickable(true);
        left.setOnClickListener(this);
        this.mTitleBar.setRightTextVisibility(0);
        NovelActionBarWrapper novelActionBarWrapper2 = this.mTitleBar;
        novelActionBarWrapper2.setRightText(getResources().getString(R.string.novel_shelf_group_edit_save));
        this.mTitleBar.setRightTextClickable(true);
        this.mSaveButton.setOnClickListener(this);
        setBarVisible(true);
    }

    /**
     * Order matters here: the title bar is set up first so mSaveButton exists before the name
     * prefill enables or disables it, and the watchers are attached before the prefill text is
     * set.
     */
    public final void initViews() {
        setContentView(R.layout.activity_novel_shelf_create_group);
        this.mTitleBar = getActionBarWrapper();
        initTitleBar();
        this.mRootScroll = (ScrollView) findViewById(R.id.root_scroll_container);
        this.mRootContainer = findViewById(R.id.root_container);
        this.mNameEditLayout = findViewById(R.id.ll_group_name_edit_lay);
        this.mNameLabel = (TextView) findViewById(R.id.tv_name);
        this.mDescLabel = (TextView) findViewById(R.id.tv_desc);
        this.mCurrCountView = (TextView) findViewById(R.id.tv_curr_count);
        this.mTotalCountView = (TextView) findViewById(R.id.tv_total_count);
        this.mNameEdit = (EditTextWrapper) findViewById(R.id.et_group_name);
        this.mNameEdit.addTextChangedListener(new NameWatcher());
        this.mDescEdit = (EditText) findViewById(R.id.et_group_desc);
        this.mDescWatcher = new DescCountWatcher();
        this.mDescEdit.addTextChangedListener(this.mDescWatcher);
        this.mBookDescView = (TextView) findViewById(R.id.tv_group_book_desc);
        this.mBookDescDetailView = (TextView) findViewById(R.id.tv_group_book_desc_detail);
        this.mGroupInfoContainer = (RelativeLayout) findViewById(R.id.rl_group_info_container);
        this.mRecommendTipView = (TextView) findViewById(R.id.tv_recommend_group_tip);
        this.mRecommendLayout = (LinearLayout) findViewById(R.id.ll_recommend_group);
        this.mDivideLine = findViewById(R.id.horizontal_divide_line);
        this.mLineOne = findViewById(R.id.horizontal_line_one);
        this.mLineTwo = findViewById(R.id.horizontal_line_two);
        this.mExpandArrow = (LinearLayout) findViewById(R.id.ll_expand_arrow);
        this.mExpandArrow.setOnClickListener(this);
        this.mTagFlowLayout = (NovelGroupFlowLayout) findViewById(R.id.ef_flowlayout);
        this.mTagFlowLayout.setOnTagClickedListener(new TagClickListener(this));
        // Tags come from the stored recommended groups, and taps go to a TagClickListener bound to
        // this activity.
        this.mTagFlowLayout.setData(ParamsProvider.getInstance().recommendGroups());
        this.mFocusViews = new ArrayList();
        this.mFocusViews.add(this.mNameEdit);
        this.mFocusViews.add(this.mDescEdit);
        // When the screen opens from entry source 0, the name field starts without focus.
        if (this.mFrom == 0) {
            EditText editText = this.mNameEdit.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }
        // A passed-in name enables save directly and puts the cursor at its end; with no name,
        // save stays disabled until NameWatcher sees input.
        if (!TextUtils.isEmpty(this.mGroupName)) {
            this.mSaveButton.setEnabled(true);
            this.mSaveButton.setClickable(true);
            this.mNameEdit.setText(this.mGroupName);
            this.mNameEdit.setSelection(this.mNameEdit.getText().length());
        } else {
            this.mSaveButton.setEnabled(false);
            this.mSaveButton.setClickable(false);
        }
        // Prefills the description and its counter; a null or empty description leaves the counter
        // as the layout set it.
        if (!TextUtils.isEmpty(this.mGroupDesc)) {
            this.mDescEdit.setText(this.mGroupDesc);
            int count = this.mGroupDesc.length();
            if (this.mCurrCountView != null) {
                this.mCurrCountView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * When the store reports failure, the method returns without closing the screen, so the input
     * stays in place for another try.
     */
    public final void saveGroup() {
        // Both values are trimmed before they are stored, so leading and trailing spaces never
        // reach the group.
        String name = this.mNameEdit.getText().trim();
        String desc = this.mDescEdit.getText().toString().trim();
        boolean res = false;
        String groupId = "";
        if (this.mIsCreate) {
            // Books from an accepted recommendation go into the new group; when there is no
            // recommendation, the book list is null.
            res = ParamsProvider.getInstance().createGroup(name, desc, this.mGroupInfo != null ? this.mGroupInfo.bookIds : null);
            if (res) {
                NovelToast.makeText(AppContext.getContext(), getResources().getString(R.string.novel_shelf_group_create_success)).show(false);
            }
            HashMap<String, String> ext = new HashMap<>();
            if (this.mGroupInfo != null) {
                groupId = this.mGroupInfo.groupId;
                ext.put("auto_group_name", name);
                ActivityHolder.onEvent("novel", "click", "edit_group", "auto_group_save", name, null, null);
            }
            // Adds the new group to the static ShelfManager.groups set, which is created on first
            // use; groupId is the recommendation's id or an empty string.
            ShelfGroup group = new ShelfGroup("", name, groupId);
            if (ShelfManager.groups == null) {
                ShelfManager.groups = new HashSet<>();
            }
            ShelfManager.groups.add(group);
            ActivityHolder.onEvent("novel", "click", "edit_group", "group_save", null, null, null);
        } else if (!TextUtils.isEmpty(this.mGroupId)) {
            res = ParamsProvider.getInstance().modifyGroup(this.mGroupId, name, desc);
            if (res) {
                NovelToast.makeText(AppContext.getContext(), getResources().getString(R.string.novel_shelf_group_modify_success)).show(false);
            }
            ActivityHolder.onEvent("novel", "click", "edit_group", "modify_group_save", null, null, null);
        }
        // Any false result, from create, from modify or from a skipped modify, shows the
        // novel_shelf_group_name_exists text and keeps the screen open.
        if (!res) {
            NovelToast.makeText(this.mContext, getResources().getString(R.string.novel_shelf_group_name_exists)).show(false);
        } else {
            finish();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Save, cancel and expand-arrow taps all arrive here and are told apart by view id.
        if (v.getId() == R.id.titlebar_right_txtzone1_txt) {
            saveGroup();
        } else if (v.getId() == R.id.left_first_view) {
            finish();
        } else if (v.getId() == R.id.ll_expand_arrow) {
            // Expanding swaps the short description for the detail view and hides the arrow so it
            // cannot be tapped again; the detail view gets the full recommendation text only when
            // there is some.
            if (this.mExpandArrow != null) {
                this.mExpandArrow.setVisibility(View.GONE);
            }
            if (this.mBookDescView != null) {
                this.mBookDescView.setVisibility(View.GONE);
            }
            if (this.mBookDescDetailView != null) {
                this.mBookDescDetailView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.mRecommendText)) {
                    this.mBookDescDetailView.setText(this.mRecommendText);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isAvailable is false, the activity finishes at once without building any views.
        if (isAvailable()) {
            overridePendingTransition(R.anim.novel_styles_slide_in_from_bottom, R.anim.novel_styles_hold, R.anim.novel_styles_hold, R.anim.novel_styles_slide_out_to_bottom);
            this.mContext = this;
            Intent intent = getIntent();
            // The extras are read before initViews because it depends on mIsCreate, mGroupName,
            // mGroupDesc and mFrom; a missing string extra comes back null, and the isEmpty checks
            // accept that.
            this.mIsCreate = intent.getBooleanExtra("is_create_group", true);
            this.mGroupId = intent.getStringExtra("group_id");
            this.mGroupName = intent.getStringExtra("group_name");
            this.mGroupDesc = intent.getStringExtra("group_description");
            this.mFrom = intent.getIntExtra("from", 0);
            initViews();
            // Any entry source other than 0 hides the group info, the recommendation tip and the
            // tag list.
            if (this.mFrom != 0) {
                if (this.mGroupInfoContainer != null) {
                    this.mGroupInfoContainer.setVisibility(View.GONE);
                }
                if (this.mRecommendLayout != null) {
                    this.mRecommendLayout.setVisibility(View.GONE);
                }
                if (this.mTagFlowLayout != null) {
                    this.mTagFlowLayout.setVisibility(View.GONE);
                }
            }
            // Applies colors once at start for the current mode.
            onNightModeChanged(NightModeUtils.isNightMode());
            return;
        }
        finish();
    }

    /**
     * Each view is null-checked, so views that have not been found yet are skipped.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        int recommandcolor;
        if (isImmersionEnabled) {
            applyImmersion();
        }
        updateBaseNightMode();
        if (this.mRootContainer != null) {
            this.mRootContainer.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_f5f5f5));
        }
        if (this.mNameLabel != null) {
            this.mNameLabel.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
        }
        if (this.mDescLabel != null) {
            this.mDescLabel.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
        }
        if (this.mNameEditLayout != null) {
            this.mNameEditLayout.setBackgroundColor(NovelUtils.getColor(R.color.novel_white));
        }
        if (this.mDescEdit != null) {
            this.mDescEdit.setBackgroundColor(NovelUtils.getColor(R.color.novel_white));
            this.mDescEdit.setTextColor(NovelUtils.getColor(R.color.novel_pos_guide_desc_color));
            this.mDescEdit.setHintTextColor(NovelUtils.getColor(R.color.novel_color_999999));
        }
        if (this.mCurrCountView != null) {
            // Only the current-count text and the three divider lines pick a different color
            // resource by mode; every other view uses one resource in both modes.
            this.mCurrCountView.setTextColor(NovelUtils.getColor(isNightMode ? R.color.novel_color_ee6420 : R.color.novel_color_ee6420_day));
        }
        if (this.mTotalCountView != null) {
            this.mTotalCountView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
        }
        if (this.mGroupInfoContainer != null) {
            this.mGroupInfoContainer.setBackgroundColor(NovelUtils.getColor(R.color.novel_white));
        }
        if (this.mBookDescView != null) {
            this.mBookDescView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
        }
        if (this.mBookDescDetailView != null) {
            this.mBookDescDetailView.setTextColor(NovelUtils.getColor(R.color.novel_color_999999));
        }
        if (this.mRecommendTipView != null) {
            this.mRecommendTipView.setTextColor(NovelUtils.getColor(R.color.novel_color_666666));
        }
        if (isNightMode) {
            recommandcolor = NovelUtils.getColor(R.color.novel_color_303030);
        } else {
            recommandcolor = NovelUtils.getColor(R.color.novel_color_e0e0e0);
        }
        if (this.mLineOne != null) {
            this.mLineOne.setBackgroundColor(recommandcolor);
        }
        if (this.mLineTwo != null) {
            this.mLineTwo.setBackgroundColor(recommandcolor);
        }
        if (this.mDivideLine != null) {
            this.mDivideLine.setBackgroundColor(recommandcolor);
        }
    }

    @Override
    public void onResume() {
        String from;
        super.onResume();
        // Posts a ShowKeyboardTask for this activity on the name field 100 ms later, on every
        // resume.
        this.mNameEdit.postDelayed(new ShowKeyboardTask(this), 100);
        // Example: mFrom 1 logs create_group_button, 0 logs create_group_menu, 2 logs nothing, and
        // any other value logs an empty label.
        if (this.mFrom == 1) {
            from = "create_group_button";
        } else if (this.mFrom == 0) {
            from = "create_group_menu";
        } else {
            from = "";
        }
        if (this.mFrom != 2) {
            ActivityHolder.onEvent("novel", "show", "edit_group", from, null, null, null);
        }
    }

    // True unless the focused edit view is hit by a touch inside one of the focus views.
    public boolean isOutsideFocusViews(View currentFocus, MotionEvent event) {
        int left;
        int top;
        int right;
        int bottom;
        boolean isOut = true;
        // A touch can count as inside only while an EditText or EditTextWrapper holds focus;
        // otherwise the result stays true.
        if (currentFocus != null && (currentFocus instanceof EditText || currentFocus instanceof EditTextWrapper)) {
            if (this.mFocusViews != null && this.mFocusViews.size() > 0) {
                int num = 0;
                for (View view : this.mFocusViews) {
                    int[] location = {0, 0};
                    view.getLocationInWindow(location);
                    left = location[0];
                    top = location[1];
                    right = view.getWidth() + left;
                    bottom = view.getHeight() + top;
                    // Counts the views the touch misses; a point exactly on an edge counts as a
                    // miss.
                    if (event.getX() <= ((float) left) || event.getX() >= ((float) right) || event.getY() <= ((float) top) || event.getY() >= ((float) bottom)) {
                        num++;
                    }
                }
                // Example: with two focus views and a touch inside the description box, num is 1,
                // not 2, so the touch is inside and the keyboard stays up.
                if (num != this.mFocusViews.size()) {
                    isOut = false;
                }
            }
        }
        return isOut;
    }

    /**
     * Needs initViews to have run, since it uses the views without checks. On success it adopts
     * groupInfo's name, books and text; otherwise it clears mGroupInfo and the name and shows the
     * default description.
     */
    public final void setGroupInfo(int from, boolean getRoomRecSuccess, GroupInfo groupInfo) {
        // Resets to the collapsed state before deciding whether the arrow is needed.
        this.mBookDescDetailView.setVisibility(View.GONE);
        this.mExpandArrow.setVisibility(View.GONE);
        this.mBookDescView.setVisibility(View.VISIBLE);
        if (getRoomRecSuccess) {
            this.mGroupInfo = groupInfo;
            this.mNameEdit.setText(groupInfo.name);
            this.mNameEdit.setSelection(this.mNameEdit.getText().length());
            this.mRecommendText = buildRecommendText(groupInfo);
            if (!TextUtils.isEmpty(this.mRecommendText)) {
                this.mBookDescView.setText(this.mRecommendText);
            }
            this.mRootScroll.fullScroll(33);
            HashMap<String, String> ext = new HashMap<>();
            ext.put("auto_group_name", groupInfo.name);
            ActivityHolder.onEvent("novel", "click", "edit_group", "auto_group_name", groupInfo.name, null, null);
        } else {
            this.mGroupInfo = null;
            this.mNameEdit.setText("");
            this.mBookDescView.setText(getResources().getString(R.string.novel_group_book_desc));
        }
        // Show the expand arrow only when the description is ellipsized.
        if (this.mBookDescView != null) {
            Layout layout = this.mBookDescView.getLayout();
            // Checks the last laid-out line: a positive ellipsis count means text was cut, so the
            // arrow is shown. For example, two lines with the second one ellipsized shows the
            // arrow.
            int index = layout.getLineCount();
            if (index > 0 && layout.getEllipsisCount(index - 1) > 0) {
                // The success flag is reused here to mean that the arrow should be shown.
                getRoomRecSuccess = true;
            } else {
                getRoomRecSuccess = false;
            }
        } else {
            getRoomRecSuccess = false;
        }
        if (getRoomRecSuccess) {
            this.mExpandArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessors return fields of the given instance; applyGroupInfo forwards to
     * setGroupInfo.
     */
    public static EditTextWrapper getNameEdit(NovelShelfCreateGroupActivity instance) {
        return instance.mNameEdit;
    }

    public static void applyGroupInfo(NovelShelfCreateGroupActivity instance, int from, boolean success, GroupInfo groupInfo) {
        instance.setGroupInfo(from, success, groupInfo);
    }

    public static TextView getSaveButton(NovelShelfCreateGroupActivity instance) {
        return instance.mSaveButton;
    }

    public static EditText getDescEdit(NovelShelfCreateGroupActivity instance) {
        return instance.mDescEdit;
    }

    public static int getFrom(NovelShelfCreateGroupActivity instance) {
        return instance.mFrom;
    }

    public static Context getContext(NovelShelfCreateGroupActivity instance) {
        return instance.mContext;
    }

    /**
     * Example: bookNames [X, Y] gives the prefix string followed by 《X》《Y》; an empty list gives
     * the prefix alone, and a null groupInfo or null list gives "", which callers treat as no
     * text.
     */
    public final String buildRecommendText(GroupInfo groupInfo) {
        if (groupInfo == null || groupInfo.bookNames == null) {
            return "";
        }
        StringBuilder recommendBuffer = new StringBuilder();
        recommendBuffer.append(getResources().getString(R.string.novel_recommend_book_list_prefix));
        int size = groupInfo.bookNames.size();
        for (int i = 0; i < size; i++) {
            recommendBuffer.append("《");
            recommendBuffer.append(groupInfo.bookNames.get(i));
            recommendBuffer.append("》");
        }
        return recommendBuffer.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On action code 0 the keyboard is hidden if the touch lands outside the edit views, then
        // normal dispatch runs. Other actions go straight to the window and fall back to
        // onTouchEvent when the window does not consume them.
        if (event.getAction() == 0) {
            View currentFocus = getCurrentFocus();
            if (isOutsideFocusViews(currentFocus, event)) {
                AnimationUtil.hideSoftInput(currentFocus);
            }
            return super.dispatchTouchEvent(event);
        } else if (getWindow() != null) {
            return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
        } else {
            return onTouchEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that initViews registered and drops the reference; this is skipped
        // when isAvailable is false, as in onCreate, which builds nothing in that case.
        if (isAvailable()) {
            if (this.mDescEdit != null) {
                this.mDescEdit.removeTextChangedListener(this.mDescWatcher);
            }
            this.mDescWatcher = null;
        }
    }
}
