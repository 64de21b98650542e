/*
 * Drives a ViewPager onboarding from a single static index, currentPage, which onPageSelected
 * keeps equal to the visible page. The one button's click handler dispatches on that index: it
 * either advances, requests storage permission, opens the notification listener settings, or
 * checks overlay access. A check that finds the grant already present advances by incrementing
 * currentPage and calling setCurrentItem, which fires onPageSelected and relabels the button. The
 * storage request completes asynchronously in onRequestPermissionsResult. The notification and
 * overlay checks run only on a tap, so after returning from settings the user taps again to move
 * on.
 */
package com.soltezo.gamespeed.game.booster.apps.splashpager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.soltezo.gamespeed.game.booster.apps.MainActivityBottomNav;
import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.shareddatabse.TinyDB;
import com.soltezo.gamespeed.game.booster.apps.splashpager.adaptersplash.Splash_SlidingImage_Adapter;
import com.soltezo.gamespeed.game.booster.apps.splashpager.model.SplashPagerModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Five-page onboarding pager. On page 0 and page 3 the button moves one page forward; on pages 1, 2
 * and the last it asks for storage, notification access and overlay access, and moves on once the
 * grant is there (on the last page it stores the seen flag and opens the main screen).
 */
public class SplashPagerActivity extends AppCompatActivity {

    ViewPager pager_2;
    TextView txt_button,txt_bottom,txt_bottom_watermark;
    TinyDB tinyDB;
    /**
     * Passed with the storage request and matched in onRequestPermissionsResult; results carrying
     * any other code only reach super.
     */
    public static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Request code for the overlay settings screen started with startActivityForResult.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Static, so the value is kept across instances in the same process. onCreate resets it, and
     * onPageSelected updates it.
     */
    private static int currentPage = 0;
    /**
     * Filled by initModelArray with five models, so the last index is 4. Every "last page" check
     * compares against size() - 1, and the button labels are looked up by page position.
     */
    ArrayList<SplashPagerModel> splashPagerModelArrayList = new ArrayList<>();
    /**
     * Set to the model count in onCreate and read only by the auto-scroll runnable.
     */
    private static int NUM_PAGES = 0;
    boolean is_check=false;
    String[] str_permission ={Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws an AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashpager);
        // Reset because the field is static: an earlier instance in the same process may have left
        // it at, say, 3, which would make the first tap act as if page 3 were showing while the
        // pager is on page 0.
        currentPage = 0;
        // Must run before the adapter is built and before get(0) below sets the first button
        // label.
        initModelArray();

        tinyDB = new TinyDB(getApplicationContext());
        txt_button = findViewById(R.id.txt_button);
        txt_bottom = findViewById(R.id.txt_bottom);
        txt_bottom_watermark = findViewById(R.id.txt_bottom_watermark);

        pager_2 = findViewById(R.id.pager);
        is_check = tinyDB.getBoolean("pref_splash_pager_asd");

        pager_2.setAdapter(new Splash_SlidingImage_Adapter(getApplicationContext(),splashPagerModelArrayList));

        CirclePageIndicator indicator = findViewById(R.id.indicator_2);

        indicator.setViewPager(pager_2);

        final float density = getResources().getDisplayMetrics().density;

        // Converts 3 dp to pixels; on a screen with density 2.0 the dot radius is 6 px.
        indicator.setRadius(3 * density);
        NUM_PAGES = splashPagerModelArrayList.size();
        // Auto-scroll runnable; it is never scheduled
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The post-increment shows the old index and then bumps it, so from 4 it shows
                // page 4 and leaves 5; the next run wraps to 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                pager_2.setCurrentItem(currentPage++, true);
            }
        };

        txt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checked first so the last page (index 4) always goes to the overlay flow;
                    // pages 0 to 3 fall through to the later branches, and with five pages the
                    // inner last-page check under page 3 is false, so page 3 just advances.
                    if (currentPage == splashPagerModelArrayList.size() - 1) {
                        checkPermissionOverlay();
                    } else if (currentPage == 0) {
                        // The pre-increment adds one and the assignment stores that same value, so
                        // the net effect is +1 (0 becomes 1). setCurrentItem then fires
                        // onPageSelected, which sets the same index and relabels the button.
                        currentPage = ++currentPage;
                        pager_2.setCurrentItem(currentPage);
                    } else if (currentPage == 1) {
                        requestPermission(SplashPagerActivity.this);
                    } else if (currentPage == 2) {
                        checkNotify();
                    } else if (currentPage == 3) {
                        if (currentPage == splashPagerModelArrayList.size() - 1) {
                            if (tinyDB.getBoolean("pref_splash_pager_asd") == true) {
                                startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                                finish();
                            } else {
                                tinyDB.putBoolean("pref_splash_pager_asd", true);
                                startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                                finish();
                            }
                        } else {
                            currentPage = ++currentPage;
                            pager_2.setCurrentItem(currentPage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Set here because ViewPager does not call onPageSelected for the initial page.
        txt_button.setText(splashPagerModelArrayList.get(0).getTxt_button());
        // Registered on the indicator because setViewPager made the indicator the pager's
        // listener; the indicator forwards page events to this listener.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                final int totalRealCount = splashPagerModelArrayList.size();
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index in sync for swipes as well as taps, so swiping from page 0 to
                // page 2 makes the next tap call checkNotify.
                currentPage=position;
                txt_button.setText(splashPagerModelArrayList.get(position).getTxt_button());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the models from parallel arrays indexed by i up to icon.length, so every array needs
     * at least as many entries as icon or the loop throws ArrayIndexOutOfBoundsException. clear()
     * stops a repeated call from duplicating pages.
     */
    private void initModelArray() {
        splashPagerModelArrayList.clear();
        String txt_button[] = {"Next", "Allow Permission", "Allow Permission", "Allow Permission", "Allow Permission"};
        String line[] = {"All your games at one place",
                "Access Phone Storage",
                "Annoyed Notification ?",
                "Favourite Modes",
                "Allow Overlay button"};
        String subline[] = {"Access all your games at one place",
                "Allow permission to your device storage\nto access media,photos and other files",
                "Simply block all annoying notifications\nand use other apps more frequently",
                "Enjoy amazing and powerful modes\nand play non-stop lag free games",
                "Allow Overlay permission and get easy\naccess to other amazing features"};
        int icon[] = {R.drawable.pager_1_logo, R.drawable.pager_2_logo, R.drawable.pager_3_logo, R.drawable.pager_4_logo, R.drawable.pager_5_logo};

        for (int i = 0; i < icon.length; i++) {
            SplashPagerModel splashPagerModel = new SplashPagerModel();
            splashPagerModel.setSplashpager_icon(getResources().getDrawable(icon[i]));
            splashPagerModel.setTxt_title(line[i]);
            splashPagerModel.setTxt_title_discription(subline[i]);
            splashPagerModel.setTxt_button(txt_button[i]);
            splashPagerModel.setTxt_privacy_link("");
            splashPagerModel.setTxt_tos_link("");
            // The text carries <u> tags, so whether they show as underlines depends on how the
            // adapter renders it.
            splashPagerModel.setTxt_bottom("Agree to <u>Privacy Policy</u> and <u>Term of Service</u>");
            splashPagerModel.setTxt_bottom_watermark("@Sample Studio Inc.");
            splashPagerModelArrayList.add(splashPagerModel);
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. If it is missing, the request is sent and the answer
     * comes back later in onRequestPermissionsResult. If it is already granted, the pager
     * advances, or on the last page the method leaves for the main screen. The click handler calls
     * it only on page 1, so a granted permission moves the pager to page 2.
     */
    private void requestPermission(Activity mainActivity) {

        int permission = ContextCompat.checkSelfPermission(mainActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    mainActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE
            );
        }else if (currentPage == splashPagerModelArrayList.size() - 1) {
            // Both branches start the main screen and finish; the else branch first stores true,
            // so after either branch the flag is true.
            if (tinyDB.getBoolean("pref_splash_pager_asd") == true) {
                startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                finish();
            } else {
                tinyDB.putBoolean("pref_splash_pager_asd", true);
                startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                finish();
            }
        } else {
            currentPage = ++currentPage;
            pager_2.setCurrentItem(currentPage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults can be empty when the permission dialog is interrupted, so the length check
        // guards the read of index 0.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted. Continue to the next page.
                Toast.makeText(this,"The app was allowed to write to your storage!",Toast.LENGTH_LONG).show();
                // Advances from whatever currentPage holds when the result arrives; if that is
                // still the storage page, 1 becomes 2.
                currentPage = ++currentPage;
                pager_2.setCurrentItem(currentPage);
            } else {
                // Explain to the user that the feature is unavailable because
                // the feature requires a permission that the user has denied.
                Toast.makeText(this,"The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Below Android M, overlay access is granted at install time, so that branch goes straight to
     * advancing or finishing. From M on, a missing grant opens the settings screen and leaves the
     * page as it is; the user must tap again after returning for canDrawOverlays to pass.
     */
    public void checkPermissionOverlay(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Settings.canDrawOverlays(this))
            {
                // The package: URI makes the settings screen open on this app's own overlay
                // toggle.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }else{
                if (currentPage == splashPagerModelArrayList.size() - 1) {
                    if (tinyDB.getBoolean("pref_splash_pager_asd") == true) {
                        startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                        finish();
                    } else {
                        tinyDB.putBoolean("pref_splash_pager_asd", true);
                        startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                        finish();
                    }
                } else {
                    currentPage = ++currentPage;
                    pager_2.setCurrentItem(currentPage);
                }
            }
        }else {
            if (currentPage == splashPagerModelArrayList.size() - 1) {
                if (tinyDB.getBoolean("pref_splash_pager_asd") == true) {
                    startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                    finish();
                } else {
                    tinyDB.putBoolean("pref_splash_pager_asd", true);
                    startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                    finish();
                }
            } else {
                currentPage = ++currentPage;
                pager_2.setCurrentItem(currentPage);
            }
        }
    }

    /**
     * Reads the secure setting that lists enabled notification listeners and matches this package
     * name as a substring. An unset (null) setting counts as not enabled.
     */
    private boolean isNotificationServiceRunning() {
        ContentResolver contentResolver = getContentResolver();
        String enabledNotificationListeners = Settings.Secure.getString(
                contentResolver,
                "enabled_notification_listeners"
        );
        String packageName = getPackageName();
        return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName);
    }

    /**
     * When listener access is missing, opens the listener settings and stays on the page. Once
     * access is present, a tap on page 2 moves the pager to page 3.
     */
    public void checkNotify(){
        if(this.isNotificationServiceRunning()==false){
            Intent mIntent=new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(mIntent);
        }else{
            if (currentPage == splashPagerModelArrayList.size() - 1) {
                if (tinyDB.getBoolean("pref_splash_pager_asd") == true) {
                    startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                    finish();
                } else {
                    tinyDB.putBoolean("pref_splash_pager_asd", true);
                    startActivity(new Intent(SplashPagerActivity.this, MainActivityBottomNav.class));
                    finish();
                }
            } else {
                currentPage = ++currentPage;
                pager_2.setCurrentItem(currentPage);
            }
        }
    }
}
