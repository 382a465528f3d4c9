/*
 * Sends an encoded string to RecognitionRequest for recognition. When the "getRecognition" reply
 * arrives, it parses it into a RecognitionResp and passes either the joined text or an error code
 * to the view. Only the two-argument constructor creates the request and stores the view.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.netdata.RecognitionResp;
import com.mitevan.quizbank.common.measure.network.RecognitionRequest;
import com.mitevan.quizbank.common.measure.view.IRecognitionView;

import java.util.List;

import org.json.JSONObject;

public class RecognitionModel extends BaseModel {

    private IRecognitionView iView;
    private RecognitionRequest iRequest;

    public RecognitionModel(Context context) {
        super(context);
    }

    public RecognitionModel(Context context, IRecognitionView view) {
        super(context,view);
        this.iView = view;
        iRequest = new RecognitionRequest(context, this);
    }

    /**
     * 识别题目
     */
    public void getRecognition(String encodeToString) {
        iRequest.getRecognition(encodeToString);
    }

    @Override
    public void requestCompleted(JSONObject response, String identification) {
        super.requestCompleted(response, identification);
        // Replies with any other identification are ignored after the base class handles them.
        switch (identification) {
            case "getRecognition":
                RecognitionResp model = GsonManager.getModel(response.toString(), RecognitionResp.class);
                // A reply that cannot be parsed reports -1, the same code as a network error.
                if (model == null) {
                    iView.fail(-1);
                }else if (model.getResponse_code() != 1) {
                    iView.fail(model.getResponse_code());
                }else {
                    List<String> data = model.getData();
                    // If data is null, the view gets no callback at all. For example, ["ab", "cd"]
                    // is passed on as "abcd".
                    if (data != null) {
                        StringBuffer buffer = new StringBuffer();
                        for (String datum : data) {
                            buffer.append(datum);
                        }
                        iView.fullData(buffer.toString());
                    }
                }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String identification) {
        super.requestEndedWithError(error, identification);
        iView.fail(-1);
    }
}
