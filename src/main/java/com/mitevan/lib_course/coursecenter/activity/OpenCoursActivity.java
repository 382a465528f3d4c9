/*
 * Hosts OpenCourseFragment in a container and puts a rating action in the action bar. The fragment
 * is added only when the manager holds none under its tag, so a recreated activity keeps the
 * restored fragment instead of adding a second one. The back key and the home button both go
 * through back(), which posts event 26226 only when the activity was started with from equal to
 * "analysis".
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.opencourse.fragment.OpenCourseFragment;
import com.mitevan.lib_course.opencourse.model.OpenCourseModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 公开课列表
 */
public class OpenCoursActivity extends BaseActivity {

    private static final String OPEN_COURSE_FRAGMENT_TAG = "OpenCourseFragment";

    // Fragment Manager
    private FragmentManager mFragmentManager;
    /**
     * Read from the "from" extra and null when absent; the "analysis".equals check handles null.
     */
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_cours);

        Intent mIntent = getIntent();
        mFrom = mIntent.getStringExtra("from");

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from adding the rating item twice.
        menu.clear();
        MenuItem menuItem = menu.add("评分").setIcon(R.drawable.actionbar_rate);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    private void initView() {

        mFragmentManager = getSupportFragmentManager();
        setTitle("公开课");

        // A restored fragment is found by this tag after recreation, so no duplicate is added.
        if (mFragmentManager.findFragmentByTag(OPEN_COURSE_FRAGMENT_TAG) == null) {
            OpenCourseFragment fragment = new OpenCourseFragment();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container_view, fragment, OPEN_COURSE_FRAGMENT_TAG);
            transaction.commit();
        }
    }

    private void back() {
        if ("analysis".equals(mFrom)) {
            EventMsg mEventMsg = new EventMsg(26226);
            EventBus.getDefault().post(mEventMsg);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by title because menu.add(title) gives it no id of its own.
        if ("评分".equals(item.getTitle())) {
            OpenCourseModel.skipToMyGrade(this, "true");

            HashMap<String, String> map = new HashMap<>();
            map.put("Action", "Score");
            UmengManager.onEvent(this, "CourseCenter", map);
        } else if (item.getItemId() == android.R.id.home) {
            back();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the back key, so the default handling does not run after
            // back() has already finished the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
