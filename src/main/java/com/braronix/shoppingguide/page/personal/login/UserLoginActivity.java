/*
 * Login screen that registers itself as the button's listener in initViews, so BaseActivity's
 * onClick is overridden here to handle the press. A valid name is posted to the "login" endpoint,
 * and the returned token is passed to LoginUtil.
 */
package com.braronix.shoppingguide.page.personal.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.ui.activity.base.BaseActivity;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app711877.R;

/**
 * 登录页：用户名交给登录服务，拿到的 token 由 LoginUtil 保存，然后关闭
 */
public class UserLoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = ((EditText) findViewById(R.id.et_login_name)).getText().toString().trim();
        // Whitespace-only input is empty after trim and is rejected locally, so no request is
        // sent.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.login_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // No loading, error or swipe views are given to ViewCallback. finish is called only from
        // the data callback, so the screen stays open unless a reply is delivered there.
        ApiClient.post(this, "login", new ViewCallback(null, null, null, false, data -> {
            LoginUtil.saveToken(this, data.optString("token"));
            finish();
        }), "name", name);
    }
}
