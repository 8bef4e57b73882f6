/*
 * Hosts four tab fragments in one container. Each is found by the tag "tab" plus its index in
 * TABS, so that index ties together the radio button, the fragment class and the tag. Checking a
 * radio button drives showTab, which attaches the chosen fragment (creating it the first time) and
 * detaches the rest. Logins and the photo picker share onActivityResult: request code 0 with
 * RESULT_OK refreshes the tabs, and every other result goes to the picker.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.fragment.HomeFragment;
import com.example.trafficmanager3.fragment.TrafficReportFragment;
import com.example.trafficmanager3.fragment.UserCenterFragment;
import com.example.trafficmanager3.fragment.UserCenterNewFragment;
import com.example.trafficmanager3.utils.PhotoPicker;

/**
 * The launcher: a tab bar over the home, report and the two profile tabs, and the picture picker
 * the profile tabs use for the avatar.
 */
public class MainActivity extends BaseActivity {
    /**
     * Request code of the login that the profile tabs start from this activity; the picker uses 1 to 3.
     */
    private static final int REQUEST_LOGIN = 0;
    /**
     * The order matters: index 0 is HomeFragment, 1 TrafficReportFragment, 2 UserCenterFragment
     * and 3 UserCenterNewFragment, both in showTab and in the casts that use tab().
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_report, R.id.tab_user, R.id.tab_user_new};
    /**
     * Shared by both profile tabs through setClip and showDialog; its results arrive through
     * onActivityResult below.
     */
    private final PhotoPicker mPicker = new PhotoPicker(this);
    private RadioGroup mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same callback fires for replaceMain's check, and that is how the home tab
                // first appears.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        replaceMain();
    }

    /**
     * After a login: the home tab reloads and the profile tabs show the new user.
     */
    @Override
    public void initData() {
        Fragment home = tab(0), user = tab(2), userNew = tab(3);
        // A tab never created is null and a detached one has no view. Both are skipped, since they
        // load fresh when next shown.
        if (home != null && home.getView() != null) {
            ((HomeFragment) home).onRefresh();
        }
        if (user != null && user.getView() != null) {
            ((UserCenterFragment) user).initData();
        }
        if (userNew != null && userNew.getView() != null) {
            ((UserCenterNewFragment) userNew).initData();
        }
    }

    private Fragment tab(int index) {
        return getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /**
     * Shows one tab and detaches the others, so a tab's view (and the data it loads when it is
     * created) is built again each time the tab is shown.
     */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = tab(i);
            if (i != index) {
                if (fragment != null) {
                    transaction.detach(fragment);
                }
            } else if (fragment != null) {
                transaction.attach(fragment);
            } else {
                // Created only on first show; the tag written here is what tab() looks it up by
                // afterwards.
                fragment = i == 0 ? new HomeFragment() : i == 1 ? new TrafficReportFragment()
                        : i == 2 ? new UserCenterFragment() : new UserCenterNewFragment();
                transaction.add(R.id.main_content, fragment, "tab" + i);
            }
        }
        // Committed at once so that tab() sees added fragments immediately. Because state loss is
        // allowed, a commit made after the state is saved may be lost if the activity is restored.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Back at the front: the profile tab's message count follows the Message table.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the profile tab at index 2 is updated, and only if it has been created.
        if (tab(2) != null) {
            ((UserCenterFragment) tab(2)).notifyMessageCount();
        }
    }

    /**
     * Shows the home tab.
     */
    public void replaceMain() {
        mTabs.check(R.id.tab_home);
    }

    /**
     * Drops the profile tabs, so they are built again for the next user.
     */
    public void removeUserFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Starts at 2, so the home and report tabs are kept. Removing the tags makes showTab
        // create fresh profile fragments.
        for (int i = 2; i < TABS.length; i++) {
            if (tab(i) != null) {
                transaction.remove(tab(i));
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Whether a picked picture is cropped (square) before it is handed on.
     */
    public void setClip(boolean clip) {
        mPicker.setClip(clip);
    }

    /**
     * Offers the camera or the album; the listener gets the picture's file path.
     */
    public void showDialog(TakePhotoActivity.OnSelectListener listener) {
        mPicker.show(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a login that did not return RESULT_OK, is passed to the
        // picker.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            initData();
        } else {
            mPicker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
