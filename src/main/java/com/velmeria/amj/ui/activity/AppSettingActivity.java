/*
 * Logs the account out from settings: tv_logout calls reset on UserModel's instance, shows a
 * success toast, then closes the page.
 */
package com.velmeria.amj.ui.activity;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.global.UserModel;

/**
 * Settings: the account's log-out.
 */
public class AppSettingActivity extends BaseActivity {

    public void tv_logout() {
        UserModel.getInstance().reset();
        toastSuccess("已退出登录");
        finish();
    }
}
