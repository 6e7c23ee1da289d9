/*
 * Hosts the app's four tabs, each backed by a fragment stack kept in FManager under the tab's
 * index. The back key first pops the current tab's stack, then offers the key to that tab's top
 * fragment. At startup it builds the tabs, registers a fragment for each, sets a push tag once per
 * install, runs app validation and requests the latest version. The version reply in
 * OnMessageResponse decides whether to start an update.
 */
package com.michael.wheel.activity;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.callback.AjaxStatus;
import com.michael.fragment.BaseFragment;
import com.michael.fragment.FManager;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UpdateManager;
import com.michael.util.ValidateUtil;
import com.michael.wheel.AppContext;
import com.michael.wheel.R;
import com.michael.wheel.config.PreferencesUtils;
import com.michael.wheel.fragment.Tab1Fragment;
import com.michael.wheel.fragment.Tab2Fragment;
import com.michael.wheel.fragment.Tab3Fragment;
import com.michael.wheel.fragment.Tab4Fragment;
import com.michael.wheel.model.UserModel;
import com.michael.wheel.protocol.API;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_main)
public class MainActivity extends _Activity implements BusinessResponse {
    @ViewById
    TabHost tabHost;

    /**
     * Used here only for the version check, whose reply arrives in OnMessageResponse.
     */
    UserModel model;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the current tab's own stack. If the stack is at its root, the top
        // fragment may consume the key by returning true. Otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int index = tabHost.getCurrentTab();
            if (FManager.canGoBack(index)) {
                FManager.goBack(index);
                return true;
            } else {
                if (FManager.getTopFragment(index).onBackPressed()) return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * initial Activity
     */
    @AfterViews
    void onAfterViews() {
        // 注册业务
        model = new UserModel(this);
        model.addResponseListener(this);

        // 初始化tab
        setupTabs();

        // The activity is registered with FManager before any fragment is added to it.
        FManager.registerActivity(this);
        // All four tabs get a fragment up front, so hasAdded is true for indexes 0 to 3 when tabs
        // are switched later.
        for (int i = 0; i < 4; i++) {
            BaseFragment fragment = getFragment(i);
            FManager.add(i, fragment);
        }
        // Checking tab1 fires tabGroupChanged for index 0 when its state changes, which shows that
        // tab and calls its onInit.
        aq.find(R.id.tab1).checked(true);

        // 极光推送设置tag
        if (!PreferencesUtils.hasSetTags(this)) {
            final Set<String> tagSet = new HashSet<String>(1);
            // The tag set holds only the user's mobile number; getLoginUser() must return a user at
            // this point.
            String mobile = AppContext.getLoginUser().getMobile();
            tagSet.add(mobile);
            // The result arrives in mTagsCallback. The saved flag is written only on success, so a
            // failed attempt runs again on the next start.
            JPushInterface.setTags(this, tagSet, mTagsCallback);
        }

        // 应用校验
        ValidateUtil util = new ValidateUtil(this);
        util.checkValidate("lungu", new ValidateUtil.OnValidateListener() {

            @Override
            public void onSuccess() {

            }
        });

        // 检查版本
        model.getVersion();
    }

    /**
     * Code 0 means the tags were set: a toast is shown and the flag is persisted. Any other code
     * is ignored.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    showToast("set tag success");
                    PreferencesUtils.setTags(MainActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            // Missing fields fall back to 0 or an empty string through optInt and optString.
            int AppVersion = jo.optInt("AppVersion");
            String Url = jo.optString("Url");
            String Remark = jo.optString("Remark");
            int Necessary = jo.optInt("Necessary");
            // The APK name is derived from the version, e.g. version 12 becomes "app_12.apk" under
            // API.PATH_APK.
            UpdateManager manager = new UpdateManager(this, API.PATH_APK, "app_" + AppVersion + ".apk");
            // The update flow runs only when the manager reports the offered version as needed.
            if (manager.isNeedUpdate(AppVersion)) {
                manager.checkAppUpdate(AppVersion, Url, Remark, Necessary);
            }
        }

    }

    @Override
    public int getFragmentIndex() {
        // Falls back to tab 0 while tabHost has not yet been injected.
        return tabHost != null ? tabHost.getCurrentTab() : 0;
    }

    @CheckedChange({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4})
    void tabGroupChanged(CompoundButton v, boolean isChecked) {
        // Unchecked events are skipped, so each switch is handled once, for the newly checked
        // button.
        if (isChecked) {
            // The tab index is parsed from the button's tag, so each tag must match its TabHost
            // position and the getFragment case.
            int index = StringUtils.toInt(v.getTag());
            // An existing tab reinitialises its current top fragment. Otherwise a new fragment is
            // created and added before the tab is shown.
            if (FManager.hasAdded(index)) {
                tabHost.setCurrentTab(index);
                FManager.getTopFragment(index).onInit();
            } else {
                BaseFragment fragment = getFragment(index);
                FManager.add(index, fragment);
                tabHost.setCurrentTab(index);
                fragment.onInit();
            }
        }
    }

    /**
     * 初始化tabHost
     */
    private void setupTabs() {
        // setup() must run before addTab for a TabHost declared in a layout.
        tabHost.setup();
        tabHost.addTab(getNewTabSpec("tab1", R.id.container_tab1));
        tabHost.addTab(getNewTabSpec("tab2", R.id.container_tab2));
        tabHost.addTab(getNewTabSpec("tab3", R.id.container_tab3));
        tabHost.addTab(getNewTabSpec("tab4", R.id.container_tab4));
    }

    /**
     * 创建tabSpec
     */
    private TabHost.TabSpec getNewTabSpec(String tag, int container) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(tag);
        tabSpec.setContent(container);
        return tabSpec;
    }

    /**
     * Indexes 0 to 2 map to their own fragments, and any other index, including 3, yields
     * Tab4Fragment.
     */
    private BaseFragment getFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new Tab1Fragment();
                break;
            case 1:
                fragment = new Tab2Fragment();
                break;
            case 2:
                fragment = new Tab3Fragment();
                break;
            default:
                fragment = new Tab4Fragment();
                break;
        }
        return fragment;
    }

}
