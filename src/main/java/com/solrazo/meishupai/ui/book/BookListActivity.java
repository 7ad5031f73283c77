/*
 * Lists books by category. The tab layout loads its big tags, and each tag selection puts a new
 * BookListFragment for that big and small tag into the container; the search view opens
 * SearchBookListActivity.
 */
package com.solrazo.meishupai.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookType;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.IMainTitle;
import com.solrazo.meishupai.widget.ITabLayout;

import com.jaeger.library.StatusBarUtil;

/**
 * 教程列表页
 */
public class BookListActivity extends BaseActivity {

    private IMainTitle mainTitle;
    private ITabLayout tabLayout;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        mainTitle = findViewById(R.id.iMainTitle);
        // The title bar gets the search layout, whose search view initListeners later finds by id.
        View titleView = LayoutInflater.from(context).inflate(R.layout.view_search, null);
        mainTitle.addContent(titleView);

        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout.loadBigTags();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.search).setOnClickListener(view -> {
            Intent intent = new Intent(context, SearchBookListActivity.class);
            startActivity(intent);
        });
        // Each selection replaces the container with a new fragment instead of reusing one. The
        // BookType carries the small tag's id and name and the big tag's id.
        tabLayout.setOnTabSelectListener((bigTag, smallTag) -> {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            BookType bookType = new BookType();
            bookType.id = smallTag.id;
            bookType.bigId = bigTag.id;
            bookType.name = smallTag.name;

            transaction.replace(R.id.fragmentContainer, new BookListFragment(bookType));
            transaction.commit();
        });
    }
}
