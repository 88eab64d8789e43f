/*
 * Signs the user in with an account and password. The submit handler posts both to the login API
 * and handles the reply on the main thread; on success it hands the returned data to UserModel and
 * closes the page.
 */
package com.velmeria.amj.ui.activity.user;

import android.widget.EditText;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.ApiEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;

import java.util.HashMap;

/**
 * Sign-in with account and password; a refusal shows the server's message.
 */
public class UserLoginWithPasswordActivity extends BaseActivity {

    public EditText et_login_account;
    public EditText et_login_password;

    public void tv_login_submit() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Only the account is trimmed; the password is sent exactly as typed.
        paramMap.put("account", et_login_account.getText().toString().trim());
        paramMap.put("password", et_login_password.getText().toString());
        ApiEngine.getInstance().login(paramMap).compose(SchedulerUtils.ioToMain()).subscribe(response -> {
            // Success needs both the OK code and non-null data. Any other reply shows the server's
            // message, and a failed request shows a generic network warning.
            if (response.getCode() == UserModel.CODE_OK && response.getData() != null) {
                UserModel.getInstance().login(response.getData());
                toastSuccess("登录成功");
                finish();
            } else {
                toastWarning(response.getMsg());
            }
        }, e -> toastWarning("网络异常，请稍后重试"));
    }
}
