/*
 * Runs the attendance search screen, switching between a history panel of tappable labels and a
 * result list. Pressing the keyboard's search action, or tapping a history label, sends the text
 * to AttendancePresenter.searchPerson. The presenter calls back with results or history. Clearing
 * the input, directly or when the fragment is hidden, reloads the history panel. Tapping a result
 * opens that child's attendance page.
 */
package com.jd.mooqi.user.attendance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.common.util.KeybordUtil;
import com.jd.common.widget.LabelsView;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

public class AttendanceSearchFragment extends BaseFragment implements AttendanceSearchView {
    @BindView(R.id.et_search_input)
    EditText mEtSearchInput;
    @BindView(R.id.tv_history_clear)
    TextView mTvHistoryClear;
    @BindView(R.id.search_history_tag)
    LabelsView mSearchHistoryTag;
    @BindView(R.id.history_container)
    LinearLayout mHistoryContainer;
    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;

    /**
     * Created in initView. setupListeners needs it to exist because it registers the item click on
     * it.
     */
    AttendanceSearchAdapter adapter;

    public static AttendanceSearchFragment newInstance() {
        return new AttendanceSearchFragment();
    }

    /**
     * createPresenter delegates here. The casts of presenter throughout this class rely on this
     * returning an AttendancePresenter.
     */
    protected AttendancePresenter createAttendancePresenter() {
        return new AttendancePresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createAttendancePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_attendance_search;
    }

    /**
     * The adapter is attached before the listeners are set up, and history loads last so the
     * screen opens on the history panel.
     */
    @Override
    protected void initView() {
        adapter = new AttendanceSearchAdapter(getContext());
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSearchResult.setAdapter(adapter);
        setupListeners();
        ((AttendancePresenter) presenter).loadSearchHistory();
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MyBabyModel>() {
            @Override
            public void onItemClick(View view, MyBabyModel data, int itemIndex) {
                App.startPersonAttendance(getContext(), data);
            }
        });

        //搜索点击监听
        mEtSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((AttendancePresenter) presenter).searchPerson(mEtSearchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mEtSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box brings the history panel back. This also fires when
                // onHiddenChanged clears the text.
                if (TextUtils.isEmpty(editable)) {
                    ((AttendancePresenter) presenter).loadSearchHistory();
                }
            }
        });

        //搜索历史点击监听
        mSearchHistoryTag.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView textView, Object data, int position) {
                // Copies the label into the box with the cursor at its end, then searches for it
                // right away.
                mEtSearchInput.setText(textView.getText());
                mEtSearchInput.setSelection(textView.getText().length());
                ((AttendancePresenter) presenter).searchPerson(textView.getText().toString());
            }
        });
    }

    @Override
    public void showSearchResults(List<MyBabyModel> membersBeans) {
        // For a null or empty result the history panel stays as it is and only a toast is shown,
        // so the previous panel remains visible.
        if (membersBeans != null && membersBeans.size() > 0) {
            mHistoryContainer.setVisibility(View.GONE);
            mRvSearchResult.setVisibility(View.VISIBLE);
            adapter.setData(membersBeans);
        } else {
            showToast("抱歉，暂无相关数据哦~");
        }
    }

    @Override
    public void showSearchHistory(List<String> list) {
        // The history panel is shown even when there is no history; it then just has no labels.
        mHistoryContainer.setVisibility(View.VISIBLE);
        mRvSearchResult.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            mSearchHistoryTag.setLabels(list);
        } else {
            mSearchHistoryTag.removeAllViews();
        }
    }

    @OnClick(R.id.tv_history_clear)
    public void clearSearchHistory(View view) {
        ((AttendancePresenter) presenter).clearSearchHistory();
    }

    /**
     * 当当前Fragment的Hidden状态发生变化时调用
     * @param hidden 当前Fragment的Hidden状态
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Setting the text to empty also triggers the text watcher, which reloads the history. The
        // next time the fragment is shown, it starts on the history panel.
        if (hidden) {
            // 不在最前端界面显示
            //清空搜索框
            mEtSearchInput.setText("");
            //收起软键盘
            KeybordUtil.hideKeyboard(getActivity());
        }
    }

}
