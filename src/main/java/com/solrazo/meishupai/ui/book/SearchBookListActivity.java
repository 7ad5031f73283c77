/*
 * Searches books by keyword within a tag. A mask covers the results area until a tag is chosen. A
 * search action stores the trimmed keyword and, when it is non-empty, reloads the big tags. Tag
 * selection builds the BookType and shows a new BookListFragment for that type and keyword.
 */
package com.solrazo.meishupai.ui.book;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookType;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.ITabLayout;

import com.jaeger.library.StatusBarUtil;

/**
 * 搜索教程页
 */
public class SearchBookListActivity extends BaseActivity {

    private ITabLayout tabLayout;

    private EditText searchInput;

    private TextView maskerView;

    private String keyword;

    /**
     * Starts as an empty BookType and is replaced on each tag selection.
     */
    private BookType bookType = new BookType();

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        tabLayout = findViewById(R.id.tabLayout);
        searchInput = findViewById(R.id.searchInput);
        maskerView = findViewById(R.id.masker);
        maskerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_book_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Waits 500 ms before showing the keyboard for the search input.
        new Handler().postDelayed(() -> showKeyboard(searchInput), 500);
    }

    /**
     * Hides the mask and replaces the container with a new fragment, each time using the current
     * keyword.
     */
    private void showResults() {
        maskerView.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer,
                new BookListFragment(bookType, keyword));
        transaction.commit();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        tabLayout.setOnTabSelectListener((bigTag, smallTag) -> {
            bookType = new BookType();
            bookType.id = smallTag.id;
            bookType.bigId = bigTag.id;
            bookType.name = smallTag.name;

            showResults();
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The mask comes back on every search; an empty or blank keyword leaves it up with
                // no reload, and the keyboard closes either way. Returning true consumes the
                // search action, while other actions return false.
                maskerView.setVisibility(View.VISIBLE);
                keyword = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    tabLayout.loadBigTags();
                }
                hideKeyboard(searchInput);
                return true;
            }
            return false;
        });
    }
}
