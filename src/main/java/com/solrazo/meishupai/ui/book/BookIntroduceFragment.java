/*
 * Shows a book's introduction text; showIntroduce must be called after initViews, because it
 * writes into the view that initViews looks up.
 */
package com.solrazo.meishupai.ui.book;

import android.os.Bundle;
import android.view.View;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.widget.ITextView;

public class BookIntroduceFragment extends BaseFragment {
    private ITextView introduceView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_introduce;
    }

    @Override
    protected void initViews(View view) {
        introduceView = view.findViewById(R.id.introduce);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void showIntroduce(BookInfo bookInfo) {
        // Only the info field is used, and each call replaces the text set by the one before.
        introduceView.setText(bookInfo.info);
    }
}
