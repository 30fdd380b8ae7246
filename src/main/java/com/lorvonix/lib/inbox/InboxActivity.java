/*
 * Hosts the inbox in one fragment container, showing either the group list or one group's detail
 * depending on whether the launching intent carries a group id. Each path reuses a fragment
 * already in the container or adds a new one, then builds a fresh presenter and hands it to that
 * fragment.
 */
package com.lorvonix.lib.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.app.framework.BaseActivity;

public class InboxActivity extends BaseActivity {
    private static final String EXTRA_GROUP = "group";
    private static final String EXTRA_GROUP_NAME = "group_name";

    public static Intent newIntent(Context context) {
        return new Intent(context, InboxActivity.class);
    }

    /**
     * The group id is the routing key in onCreate; -1 is read as absent, so a group of -1 opens
     * the list instead of a detail view.
     */
    public static Intent newIntentWithGroup(Context context, int group, String name) {
        Intent intent = new Intent(context, InboxActivity.class);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_GROUP_NAME, name);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        if (getIntent() != null && getIntent().getIntExtra(EXTRA_GROUP, -1) != -1) {
            showGroupDetailFragment();
        } else {
            showGroupFragment();
        }
    }

    private void showGroupFragment() {
        // After recreation the fragment manager has restored the fragment, so it is reused rather
        // than adding a second one; the presenter is still rebuilt on every call.
        GroupListFragment listFragment = (GroupListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (listFragment == null) {
            listFragment = new GroupListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, listFragment)
                    .commit();
        }
        GroupListPresenter listPresenter = new GroupListPresenter(listFragment);
        listFragment.setPresenter(listPresenter);
    }

    private void showGroupDetailFragment() {
        GroupDetailFragment detailFragment = (GroupDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (detailFragment == null) {
            detailFragment = new GroupDetailFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, detailFragment)
                    .commit();
        }
        // Reads the same extras newIntentWithGroup wrote; the name is null if it was never put.
        int group = getIntent().getIntExtra(EXTRA_GROUP, -1);
        String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        GroupDetailPresenter detailPresenter = new GroupDetailPresenter(detailFragment, group, groupName);
        detailFragment.setPresenter(detailPresenter);
    }

    @Override
    public void onBackPressed() {
        // Sets OK on every back press before finishing, so the caller always sees a successful
        // result.
        setResult(RESULT_OK);
        finish();
    }
}
