/*
 * Hosts one product-list fragment chosen by the "type" extra: a category list for "category", a
 * collection list for "collection", or the default course list otherwise, each built from the
 * "id", "name" and related extras. When the container already holds a fragment restored after
 * recreation, only the title is set again and nothing new is added. Leaving by back or by the home
 * button runs back(), which turns the "from" extra into a result code or an EventBus message.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.fragment.CollectionProductListFragment;
import com.mitevan.lib_course.coursecenter.fragment.CourseListCategoryFragment;
import com.mitevan.lib_course.coursecenter.fragment.CourseListFragment;

import org.greenrobot.eventbus.EventBus;

public class ProductListActivity extends BaseActivity {

    private String mType;
    private int mId;
    private FragmentManager mFragmentManager;
    /**
     * Tag for the category fragment; the other two fragments are added with an empty tag.
     */
    private static final String CATEGORY_PRODUCT_LIST = "category_product_list";
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        initView();
        initData();
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        mId = intent.getIntExtra("id", -1);
        String name = intent.getStringExtra("name");
        // The title defaults to the "name" extra; the category case replaces it with 全部商品 (all
        // products).
        setTitle(name);

        mFrom = getIntent().getStringExtra("from");
        mType = getIntent().getStringExtra("type");
        // The container is checked first so that a recreated activity does not add a second
        // fragment on top of the restored one.
        if (mFragmentManager.findFragmentById(R.id.fragment_container_view) != null) {
            // The fragment restored with the saved state is kept.
            if ("category".equals(mType)) {
                setTitle("全部商品");
            }
            return;
        }
        if ("category".equals(mType)) {
            setTitle("全部商品");
            CourseListCategoryFragment categoryFragment = CourseListCategoryFragment.newInstance(mId, name);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container_view, categoryFragment, CATEGORY_PRODUCT_LIST);
            fragmentTransaction.commit();
        } else if ("collection".equals(mType)) { // 从课程合集点击进入
            // The collection name is passed with the prefix 合集名称- (collection name).
            CollectionProductListFragment courseListFragment = CollectionProductListFragment
                    .newInstance(mId, getIntent().getStringExtra("课程分类"), "合集名称-" + name);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container_view, courseListFragment, "");
            fragmentTransaction.commit();
        } else { //默认逻辑
            CourseListFragment courseListFragment = CourseListFragment
                    .newInstance("default", mId, getIntent().getStringExtra("课程分类"), getIntent().getStringExtra("合集名称"), getIntent().getStringExtra("触发来源"));
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container_view, courseListFragment, "");
            fragmentTransaction.commit();
        }
    }

    private void initView() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home runs the same back() routing; unlike onBackPressed, no finish call follows here.
        if (menuItem.getItemId() == android.R.id.home) {
            back();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // back() runs before finish so that the result code is set while the activity is still
        // open.
        back();
        finish();
    }

    private void back() {
        // The empty check guards the switch, which would throw on a null string; values not listed
        // do nothing.
        if (!TextUtils.isEmpty(mFrom)) {
            switch (mFrom) {
                case "linkedMe":
                case "promotion":
                    // Both tags post the same event code, 26226.
                    EventBus.getDefault().post(new EventMsg(26226));
                    break;
                case "practice":
                    setResult(1002);
                    break;
                case "main_course":
                    setResult(101);
                    break;
            }
        }
    }
}
