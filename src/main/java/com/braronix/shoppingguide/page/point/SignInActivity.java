/*
 * Daily sign-in screen that uses one callback class for two requests. loadDataIfEmpty, which
 * BaseActivity runs after initViews, GETs "sign" to show the current points and days. The button
 * POSTs "sign" to sign in. Both requests send the token stored by LoginUtil. SignCallback writes
 * the reply into the three text views, which initViews must have found first.
 */
package com.braronix.shoppingguide.page.point;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.ui.activity.base.BaseActivity;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app711877.R;

import org.json.JSONObject;

/**
 * 每日签到：服务器记录签到，返回积分和已签到天数；同一天再签由服务器拒绝
 */
public class SignInActivity extends BaseActivity {

    private TextView points;
    private TextView days;
    private TextView message;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        points = findViewById(R.id.tv_sign_points);
        days = findViewById(R.id.tv_sign_days);
        message = findViewById(R.id.tv_sign_message);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
    }

    @Override
    protected void loadDataIfEmpty() {
        // Reading status only, so the done message is not shown for this reply.
        ApiClient.get(this, "sign", new SignCallback(false), "token", LoginUtil.getToken(this));
    }

    @Override
    public void onClick(View v) {
        ApiClient.post(this, "sign", new SignCallback(true), "token", LoginUtil.getToken(this));
    }

    private class SignCallback implements ApiClient.Callback {

        /**
         * True only for the POST made by the button, so the done message appears only after an
         * actual sign-in.
         */
        private final boolean signing;

        SignCallback(boolean signing) {
            this.signing = signing;
        }

        @Override
        public void onSuccess(JSONObject data) {
            // Missing fields read as 0 through optInt, so the labels still show a number.
            points.setText(getString(R.string.sign_points, data.optInt("points")));
            days.setText(getString(R.string.sign_days, data.optInt("days")));
            if (signing) {
                message.setText(R.string.sign_done);
            }
        }

        @Override
        public void onError(int code, String msg) {
            // When the message is empty, the generic request_failed string is shown instead.
            message.setText(msg.isEmpty() ? getString(R.string.request_failed) : msg);
        }
    }
}
