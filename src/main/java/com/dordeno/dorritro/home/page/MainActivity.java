package com.dordeno.dorritro.home.page;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.privatra.status.video.edit.R;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

/**
 * The home: the template feed and "my videos" tabs. A notification's todo code in the start
 * intent ("event_todo_code" and its extras) is handed to the notification service once.
 */
@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.home.RouterMapHome"), leafType = LeafType.ACTIVITY, scheme = "home/MainActivity")
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /** The tab fragments, by class name; a tab not in the build stays empty. */
    private static final String[] TABS = {
            "com.dordeno.dorritro.home.page.FragmentTemplateList",
            "com.dordeno.dorritro.personal.page.album.FragmentUserAlbum",
    };
    private static final int[] TAB_VIEWS = {R.id.start_tab_home, R.id.start_tab_mine};

    @Override
    public int getLayoutId() {
        return R.layout.start_activity_main;
    }

    @Override
    public void initViews() {
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            final int index = i;
            findViewById(TAB_VIEWS[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        handleTodo(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(0);
        handleTodo(intent);
    }

    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TABS[i]);
            findViewById(TAB_VIEWS[i]).setSelected(i == index);
            if (i != index) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                try {
                    fragment = fm.getFragmentFactory().instantiate(getClassLoader(), TABS[i]);
                    transaction.add(R.id.start_main_container, fragment, TABS[i]);
                } catch (Fragment.InstantiationException e) {
                    Log.w(TAG, "tab not in the build: " + TABS[i]);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void handleTodo(Intent intent) {
        int todoCode = intent.getIntExtra("event_todo_code", -1);
        if (todoCode <= 0) {
            return;
        }
        intent.removeExtra("event_todo_code");
        INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
        if (notificationService != null) {
            notificationService.handlerMsgEvent(this, new PushMsgIntent(intent.getStringExtra("message_type"), todoCode, "",
                    intent.getStringExtra("event_todo_content"), intent.getStringExtra("event_message_id"),
                    intent.getStringExtra("unique_messageid"), intent.getStringExtra("xy_message_tag")));
        }
    }
}
