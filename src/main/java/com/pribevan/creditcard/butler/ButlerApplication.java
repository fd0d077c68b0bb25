/*
 * Keeps every live BaseActivity in a list so that logout can finish all of them at once.
 */
package com.pribevan.creditcard.butler;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记录打开的页面，退出登录时关闭它们
 */
public class ButlerApplication extends Application {

    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出登录：清除保存的密码，关闭所有页面
     */
    public void logout() {
        SPUtils.getInstance().put("userPwd", "");
        // Walks a copy of the list so that removeActivity, reached from each screen's onDestroy,
        // cannot change the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
