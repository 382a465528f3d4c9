/*
 * Lists the user's purchased courses, each with a count of locally completed lesson downloads.
 * onCreate shows a progress dialog and requests the course list, and each callback path closes
 * that dialog first. A successful response is parsed with Gson, and for every course the local
 * database is queried for Offline rows with that course id and is_success 1. The number of rows
 * found becomes the count shown beside the course name.
 */
package com.mitevan.lib_course.offline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.activeandroid.query.Select;
import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.offline.model.db.Offline;
import com.mitevan.lib_course.offline.netdata.PurchasedCourseM;
import com.mitevan.lib_course.offline.netdata.PurchasedCoursesResp;
import com.mitevan.lib_course.offline.network.OfflineRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线下载：已购课程，每门课后面是本机已下载完成的课节数
 */
public class OfflineActivity extends BaseActivity implements RequestCallback {

    private ListView mListView;
    private View mEmptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        setTitle("离线下载");

        mListView = (ListView) findViewById(R.id.offline_list);
        mEmptyView = findViewById(R.id.offline_empty);

        // This is closed by whichever callback runs, success, array or error.
        ProgressDialogManager.showProgressDialog(this);
        new OfflineRequest(this, this).getPurchasedCourses();
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        ProgressDialogManager.closeProgressDialog();
        // Ignores responses for other tags. The dialog is already closed above, so an early return
        // never leaves it spinning.
        if (response == null || !"purchased_courses".equals(tag)) {
            return;
        }

        PurchasedCoursesResp resp = GsonManager.getModel(response, PurchasedCoursesResp.class);
        // Only response_code 1 counts as success; a failed parse or any other code leaves the list
        // as it was.
        if (resp == null || resp.getResponse_code() != 1) {
            return;
        }

        List<String> rows = new ArrayList<>();
        if (resp.getList() != null) {
            for (PurchasedCourseM course : resp.getList()) {
                // One query per course. Unfinished records, those with is_success other than 1,
                // are not counted.
                List<Offline> downloaded = new Select().from(Offline.class)
                        .where("course_id = ? AND is_success = ?", course.getId(), 1)
                        .execute();
                // Example: a course with three finished rows shows its name followed by the
                // downloaded suffix with 3.
                rows.add(course.getName() + "（已下载 " + downloaded.size() + " 节）");
            }
        }

        // An empty course list still gets an adapter, and the empty view then takes the list's
        // place.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        // Array responses carry nothing this screen uses; only the dialog is closed.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        ProgressDialogManager.closeProgressDialog();
        // No adapter is set on error, so the list stays empty and the empty view shows.
        mListView.setEmptyView(mEmptyView);
    }
}
