/*
 * Shows shipping tracking for one purchased item: onCreate reads product_id and product_type (both
 * -1 when absent), initData sends the request, and requestCompleted fills the express type, number
 * and track list, or a placeholder state.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.ExpressListAdapter;
import com.mitevan.lib_course.coursecenter.netresp.ExpressResp;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressDetailActivity extends BaseActivity implements RequestCallback{

    private TextView mExpressStatusTv;
    private TextView mExpressTypeTv;
    private TextView mExpressCodeTv;
    private ListView mListView;
    private CRequest mRequest;
    private View mExpressNullView;
    private int mProductId;
    private int mProductType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail);
        setTitle("物流详情");
        mProductId = getIntent().getIntExtra("product_id", -1);
        mProductType = getIntent().getIntExtra("product_type", -1);
        initView();
        initData();
    }

    /**
     * product_type 1 queries as a live course; any other value, including the default -1, queries
     * as a product.
     */
    private void initData() {
        mRequest = new CRequest(this, this);
        if(mProductType == 1){
            mRequest.getExpressDetail(mProductId, "live_course");
        }else {
            mRequest.getExpressDetail(mProductId, "product");
        }
    }

    private void initView() {
        mExpressStatusTv = (TextView) findViewById(R.id.express_status);
        mExpressTypeTv = (TextView) findViewById(R.id.express_type);
        mExpressCodeTv = (TextView) findViewById(R.id.express_code);
        mListView = (ListView) findViewById(R.id.express_list);
        mExpressNullView = findViewById(R.id.express_null_view);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String url) {

        if(jsonObject==null){
            return;
        }
        ExpressResp response = GsonManager.getModel(jsonObject,ExpressResp.class);
        if(response.getResponse_code()==1){
            List<ExpressResp.TrackInfoBean> track_info = response.getTrack_info();
            // A non-empty track list marks the item shipped and shows the tracks; an empty or
            // absent list puts the no-data text in all three fields and shows the empty view.
            if(track_info!=null && track_info.size()>0){
                mExpressStatusTv.setText("已发货");
                mExpressTypeTv.setText(response.getExpress_type());
                mExpressCodeTv.setText(response.getExpress_num());
                mListView.setVisibility(View.VISIBLE);
                mExpressNullView.setVisibility(View.GONE);
                ExpressListAdapter adapter = new ExpressListAdapter(this,track_info);
                mListView.setAdapter(adapter);

            }else {
                mExpressStatusTv.setText("暂无");
                mExpressTypeTv.setText("暂无");
                mExpressCodeTv.setText("暂无");
                mExpressNullView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String url) {
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String url) {
    }
}
