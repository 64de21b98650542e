/*
 * Lists saved modes from DatabaseHandler in a one-column RecyclerView and opens AddMode to create
 * more. getfromdatabase seeds four default modes into an empty table, then rebuilds the adapter
 * from all rows. It runs in onCreate and again in every onResume, so modes saved in AddMode appear
 * on return. Creation also opens the write-settings and notification-policy pages when those
 * grants are missing. The other private helpers change ringer, vibration, Bluetooth, Wi-Fi and
 * screen timeout settings directly.
 */
package com.soltezo.gamespeed.game.booster.apps.modes;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.modes.adapter.ModesAdapter;
import com.soltezo.gamespeed.game.booster.apps.sqlite.DatabaseHandler;
import com.soltezo.gamespeed.game.booster.apps.sqlite.ModesModel1;

public class ModesActivity extends AppCompatActivity {

    ImageView img_back;
    DatabaseHandler databaseHandler;

    ImageView power_mode;
    ImageView lngpaly_on;
    ImageView genral_mode;
    ImageView play_offline;
    TextView add_mode;
    Vibrator vibrator;
    RecyclerView rec_modes;
    ModesAdapter adapter;

    private GridLayoutManager gridLayoutManagerfolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes_1);
        databaseHandler = new DatabaseHandler(this);

        // Opens this app's write-settings page when that grant is missing; setTimeout writes
        // system settings and needs it.
        checkSystemWritePermission();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                // Tries the policy access page first and falls back to the notification listener
                // page if starting it throws; an enabled listener also has policy access.
                try {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivity(intent);
                }catch (Exception e){
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            }
        }


        img_back = findViewById(R.id.img_back);
        rec_modes = findViewById(R.id.rec_modes);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add_mode = findViewById(R.id.add_mode);

        add_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddMode saves straight to the table, and onResume reloads the list when the user
                // comes back.
                startActivity(new Intent(ModesActivity.this, AddMode.class));
            }
        });

        getfromdatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onResume follows onCreate, so the list is built twice; later calls pick
        // up modes added in AddMode.
        getfromdatabase();
    }

    /**
     * Silent ringer mode turns off both ring sound and vibration; on newer Android versions
     * changing it can require the notification-policy access that onCreate asks for.
     */
    private void stopvib() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

    }

    /**
     * Returns false below API 23 without asking; from API 23 it returns whether this app may write
     * system settings and opens the grant page when it may not.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                retVal = true;
            } else {
                retVal = false;
                openAndroidPermissionsMenu();
            }
        }
        return retVal;
    }


    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Off and on times alternate in milliseconds, so after the commented entries it vibrates for
     * 300 and pauses for 400, repeating until stopVibrate cancels it.
     */
    public void startVibrate(View view) {
        // 0 : Start without a delay
        // 100 : Vibrate for 100 milliseconds
        // 200 : Sleep for 200 milliseconds
        long[] pattern = {0, 100, 200, 300, 400};
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 0 : Repeat from the start of the pattern until cancelled
        vibrator.vibrate(pattern, 0);
    }

    /**
     * Looks the service up again, so cancel works even if startVibrate never ran.
     */
    public void stopVibrate(View view) {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }


    /**
     * Turns Bluetooth off only when the default adapter reports it as enabled.
     */
    private void bluetoothoff() {


        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * Asks the Wi-Fi service, reached through the application context, to switch Wi-Fi off.
     */
    private void wifioff() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        wifiManager.isWifiEnabled();

    }

    /**
     * Choices 0–5 give 15 s, 30 s, 1 min, 2 min, 10 min and 30 min in milliseconds; for example, 4
     * gives 10*60*1000 = 600000. Any other choice writes -1. Writing needs the write-settings
     * grant.
     */
    private void setTimeout(int choice) {
        int time = -1;
        switch (choice) {
            case 0:
                time = 15 * 1000;
                break;
            case 1:
                time = 30 * 1000;
                break;
            case 2:
                time = 60 * 1000;
                break;
            case 3:
                time = 2 * 60 * 1000;
                break;
            case 4:
                time = 10 * 60 * 1000;
                break;
            case 5:
                time = 30 * 60 * 1000;
                break;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
    }

    public void getfromdatabase(){

        // Seeds four defaults only into an empty table, as on first start. The call from onResume
        // then sees 4 and adds none, and none are added again while any mode is left.
        if (databaseHandler.getContactsCount()==0){

            // checkint holds an icon index, the same value AddMode stores from its 0–8 icon
            // picker; Long Play uses index 6.
            ModesModel1 lng = new ModesModel1();
            lng.setVibration(false);
            lng.setVibration_value(20);
            lng.setSoundbool(false);
            lng.setModename("Long Play");
            lng.setChecka("Disable Wifi,Bluetooth,vibrate,sound and set brightness to 0 with screen timeout to 5 sec");
            lng.setCheckint(6);
            lng.setBrightness(0);
            lng.setSound(0);
            lng.setWifi(false);
            lng.setBluetooth(false);
            lng.setAutosync(false);
            lng.setAutosyncvalue(5);

            databaseHandler.addContact(lng);

            // Power Mode sets brightness 100 and sound 50 with icon index 3, and its summary text
            // is written out here rather than built from flags as in AddMode.
            ModesModel1 pwr = new ModesModel1();
            pwr.setVibration(true);
            pwr.setVibration_value(20);
            pwr.setSoundbool(true);
            pwr.setModename("Power Mode");
            pwr.setChecka("Enable Wifi ,Sound,Viberation and Brightness to 100 with screen timeout to 30 sec");
            pwr.setCheckint(3);
            pwr.setBrightness(100);
            pwr.setSound(50);
            pwr.setWifi(true);
            pwr.setAutosync(false);
            pwr.setAutosyncvalue(30);

            databaseHandler.addContact(pwr);

            ModesModel1 playofline = new ModesModel1();
            playofline.setVibration(false);
            playofline.setVibration_value(20);
            playofline.setSoundbool(false);
            playofline.setModename("Play Offline");
            playofline.setChecka("Disable Wifi,Bluetooth  and set screen timeout to 5 sec");
            playofline.setCheckint(7);
            playofline.setBrightness(0);
            playofline.setSound(0);
            playofline.setWifi(false);
            playofline.setBluetooth(false);
            playofline.setMobiledata(false);
            playofline.setAutosync(false);
            playofline.setAutosyncvalue(5);
            databaseHandler.addContact(playofline);

            // General Mode sets no brightness, Wi-Fi, Bluetooth or mobile data, so those fields
            // keep whatever a new ModesModel1 holds.
            ModesModel1 general = new ModesModel1();
            general.setVibration(true);
            general.setVibration_value(20);
            general.setSoundbool(true);
            general.setModename("General Mode");
            general.setChecka("With Vibrate and Sound On and  set screen timeout to 20 sec");
            general.setCheckint(4);
            general.setSound(50);
            general.setAutosync(false);
            general.setAutosyncvalue(20);

            databaseHandler.addContact(general);


        }



        // A span of 1 makes the grid a single column, and a fresh manager and adapter on each call
        // show the table's current rows in the order getAllContacts returns.
        gridLayoutManagerfolder = new GridLayoutManager(ModesActivity.this, 1);
        rec_modes.setLayoutManager(gridLayoutManagerfolder);

            adapter = new ModesAdapter(ModesActivity.this, databaseHandler.getAllContacts());
            rec_modes.setAdapter(adapter);

    }
}
