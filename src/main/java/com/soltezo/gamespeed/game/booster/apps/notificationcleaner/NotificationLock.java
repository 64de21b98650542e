/*
 * Shows the user-installed apps so each one's notifications can be locked, and sends the user to
 * the system settings screens the feature depends on. On create, it opens the
 * notification-listener, usage-access and accessibility settings pages for any of them not yet
 * granted. Only when accessibility is on does it load the app list. That list goes into AllApps,
 * with the matching package names in res, and both are handed to Adaptar. The lock icon flips a
 * stored "allLock" flag in TinyDB and rebuilds the adapter. The Block button opens BlockActivity
 * once Adaptar's shared counter shows at least one locked app.
 */
package com.soltezo.gamespeed.game.booster.apps.notificationcleaner;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.Constant;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.model.AppInfo;
import com.soltezo.gamespeed.game.booster.apps.notificationcleaner.adapter.Adaptar;
import com.soltezo.gamespeed.game.booster.apps.notificationcleaner.model.Model_Class;
import com.soltezo.gamespeed.game.booster.apps.secactivities.adapter.GameAddAdapter;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class NotificationLock extends AppCompatActivity {
    /**
     * Package names in the same order as AllApps, filled by getApps; Adaptar searches it to decide
     * whether a tapped row can be locked.
     */
    ArrayList<String> res;

    RecyclerView recyclerViewApps;
    EditText etPin;
    Button Block, bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9, btClear, btSave;

    View child;
    LayoutInflater mInflater;
    ImageView img_back,img_lock;
    ArrayList<AppInfo> appInfoArrayList;
    RecyclerView recyclerView;
    GameAddAdapter adapter = null;
    int REQUEST_CODE = 123;
    TinyDB tinyDB;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * stringsaddgamelist is replaced in init by the list TinyDB stores under Constant.addedgames.
     */
    ArrayList<String> stringsaddgamelist, stringsaddgamelist_2_remove, stringsaddgamelist_2_add;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_lock);
        // init looks views up with findViewById, so it must run after setContentView or every view
        // field would be null.
        init();
        tinyDB = new TinyDB(this);


        // This secure setting is a colon-separated list of enabled listener components, so a
        // substring match on the package name finds any listener component of this app.
        String enabledListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners == null || !enabledListeners.contains(getApplicationContext().getPackageName())) {
            // notification listener is not enabled, let the user enable it
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }

        // Usage access is checked separately from the notification listener; each missing
        // permission opens its own settings screen, so several screens may be stacked on top of
        // this activity.
        if (!isAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivity(intent);
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adaptar raises Constant.appblock on each lock and lowers it on each unlock, so
                // this test blocks navigation until at least one app has been locked with a tap.
                if (Constant.appblock <= 0) {
                    Toast.makeText(NotificationLock.this, "Please Select new App", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(NotificationLock.this, BlockActivity.class));

                }
            }
        });

        img_lock = findViewById(R.id.img_lock);
        img_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States cycle "no" to "yes", "yes" to "no", and the empty string to "yes"; any
                // other stored value leaves everything unchanged. Each branch builds a new adapter
                // so that every row is bound again.
                String allLockState = tinyDB.getString("allLock");
                if(TextUtils.equals(allLockState,"no")){
                    tinyDB.putString("allLock","yes");
                    img_lock.setImageDrawable(getResources().getDrawable(R.drawable.toggle_button));
                    Adaptar adapter = new Adaptar(NotificationLock.this, AllApps, res);
                    recyclerViewApps.setAdapter(adapter);
                }else if(TextUtils.equals(allLockState,"yes")){
                    tinyDB.putString("allLock","no");
                    img_lock.setImageDrawable(getResources().getDrawable(R.drawable.toggle_button_off));
                    Adaptar adapter = new Adaptar(NotificationLock.this, AllApps, res);
                    recyclerViewApps.setAdapter(adapter);
                }else if(TextUtils.equals(allLockState,"")){
                    tinyDB.putString("allLock","yes");
                    img_lock.setImageDrawable(getResources().getDrawable(R.drawable.toggle_button));
                    Adaptar adapter = new Adaptar(NotificationLock.this, AllApps, res);
                    recyclerViewApps.setAdapter(adapter);
                }

            }
        });

        // When accessibility is off, the list is never filled and the user is sent to the
        // accessibility settings instead.
        if (!isAccessibilityEnabled()) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
            Toast.makeText(NotificationLock.this, "Enable Notification Service of this SolteZo Application", Toast.LENGTH_LONG).show();
        }else {
            getApps();
            itemsArraylist.clear();
            recyclerViewApps.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewApps.setHasFixedSize(true);
            Adaptar adapter = new Adaptar(this, AllApps, res);
            recyclerViewApps.setAdapter(adapter);
            // The animation is looked up by name at runtime, and loadLayoutAnimation throws
            // Resources.NotFoundException if the name resolves to 0.
            int resId = getResources().getIdentifier("layout_animation_from_left", "anim", getPackageName());
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, resId);
            recyclerViewApps.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            // scheduleLayoutAnimation runs the slide-in animation on the next layout pass, after
            // the adapter has been attached.
            recyclerViewApps.scheduleLayoutAnimation();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stays null until getApps runs, which happens only on the accessibility-enabled path of
     * onCreate.
     */
    ArrayList<Model_Class> AllApps;
    ArrayList<Model_Class> itemsArraylist = new ArrayList<Model_Class>();

    /**
     * Keeps only packages with a non-null versionName that lack FLAG_SYSTEM, appending to res and
     * AllApps together so that index i names the same app in both. For example, a user-installed
     * app adds its package name to res and its label and icon to AllApps, while a preinstalled
     * system app is skipped.
     */
    private void getApps() {
        res = new ArrayList<String>();
        AllApps = new ArrayList<>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (p.versionName != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String packagess = p.packageName;
                String newName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                res.add(packagess);
                AllApps.add(new Model_Class(newName, p.packageName, p.applicationInfo.loadIcon(getPackageManager())));
            }
        }
    }


    private void init() {
        tinyDB = new TinyDB(this);
        Block = findViewById(R.id.Block);
        img_back = findViewById(R.id.img_back);

        stringsaddgamelist = new ArrayList<>();
        stringsaddgamelist = tinyDB.getListString(Constant.addedgames);

        stringsaddgamelist_2_remove = new ArrayList<>();
        stringsaddgamelist_2_add = new ArrayList<>();

        appInfoArrayList = new ArrayList();
        recyclerView = findViewById(R.id.rec);
        recyclerViewApps = findViewById(R.id.RecyclerNotification);
    }


    /**
     * A missing ACCESSIBILITY_ENABLED setting leaves the value at 0. The result is true whenever
     * the setting reads 1 and false otherwise.
     */
    public boolean isAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        final String service = getPackageName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of service components, so it is
        // split on ':'.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Asks AppOpsManager about the GET_USAGE_STATS op for this app's own uid. Only MODE_ALLOWED
     * counts, so MODE_DEFAULT and MODE_IGNORED both return false.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
