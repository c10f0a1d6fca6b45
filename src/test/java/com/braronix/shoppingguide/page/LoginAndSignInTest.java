/*
 * Checks the login page and the daily sign-in page against the test server. An empty name is
 * rejected with a toast and leaves the user logged out, while a given name logs in and the login
 * state is kept. Signing in twice on one day counts only once, with the same day total.
 */
package com.braronix.shoppingguide.page;

import android.content.Intent;
import android.widget.TextView;

import com.braronix.shoppingguide.ServerTestBase;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.braronix.shoppingguide.page.point.SignInActivity;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginAndSignInTest extends ServerTestBase {

    private static Intent open(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    @Test
    public void loginNeedsANameAndKeepsTheToken() throws Exception {
        UserLoginActivity page = logIn(open(UserLoginActivity.class), "");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(LoginUtil.isLoggedIn(page));
        logIn(open(UserLoginActivity.class), "amy");
        // Checked through the first, still-open page's context. The login made on the second page
        // is therefore visible app-wide, not per page.
        assertTrue(LoginUtil.isLoggedIn(page));
    }

    @Test
    public void signOncePerDay() throws Exception {
        logIn(open(UserLoginActivity.class), "amy");
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, open(SignInActivity.class)).setup().get();
        TextView points = page.findViewById(R.id.tv_sign_points);
        TextView days = page.findViewById(R.id.tv_sign_days);
        TextView message = page.findViewById(R.id.tv_sign_message);
        // The day count arrives from the server after setup, so a non-empty text marks that the
        // sign record has loaded.
        waitUntil(() -> days.length() > 0);
        assertEquals("已签到 0 天", days.getText().toString());

        page.findViewById(R.id.btn_sign_in).performClick();
        waitUntil(() -> message.length() > 0);
        assertEquals("签到成功", message.getText().toString());
        assertEquals("积分：10", points.getText().toString());
        assertEquals("已签到 1 天", days.getText().toString());

        page.findViewById(R.id.btn_sign_in).performClick();
        // The message still reads the first success, so waiting for it to be non-empty would
        // return at once. The wait is for the text to change instead.
        waitUntil(() -> !"签到成功".equals(message.getText().toString()));
        assertEquals("今天已经签到过了", message.getText().toString());
        assertEquals("已签到 1 天", days.getText().toString());
    }
}
