/*
 * Builds a user-defined mode from a form and saves it through DatabaseHandler. Clicks on the
 * toggle images flip boolean fields and swap the on/off drawable. Two dialogs write back into this
 * activity: DialogCenterModeIconSelect calls getIconString with the chosen icon index, and
 * DialogSeekbarPopUp calls getSeekbarprogress on each slider change. The add button checks the
 * name and the three -1 sentinels in order, copies the fields into a ModesModel1, builds a
 * readable enable/disable summary and stores the row. On creation it also opens the write-settings
 * and notification-policy pages when those grants are missing.
 */
package com.soltezo.gamespeed.game.booster.apps.modes;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.sqlite.DatabaseHandler;
import com.soltezo.gamespeed.game.booster.apps.sqlite.ModesModel1;

public class AddMode extends AppCompatActivity implements View.OnClickListener{

    DatabaseHandler db;

    ImageView img_back;
    EditText et_mode_name;
    ImageView img_down;
    TextView txt_add;
    ImageView img_btn_vibration_toggle;
    ImageView img_btn_mobiledata_toggle;
    ImageView img_btn_bluetooth_toggle;
    ImageView img_btn_autosync_toggle;

    TextView txt_btn_sound;
    TextView txt_btn_brightness;

    /**
     * Icon index 0–8 reported by DialogCenterModeIconSelect; -1 means no icon has been picked yet
     * and blocks saving.
     */
    int position_draw=-1;

    /**
     * Slider percentages set by getSeekbarprogress; each stays -1 until its dialog moves the
     * slider, and -1 blocks saving.
     */
    int brightness_profress = -1;
    int sound_progress = -1;
    Vibrator vibrator;
    /**
     * Mode flags copied into the saved model and into the summary text; the four with toggle
     * images flip on each click.
     */
    boolean is_autosync = false;
    boolean is_vibration = false;
    boolean is_bluetooth = false;
    boolean is_mobiledata = false;
    boolean is_wifi = false;
    boolean is_soundbool = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes_lay2);
        img_back = findViewById(R.id.img_back);
        // Looks up the form views and registers this activity as their click listener, so onClick
        // can read them.
        init();


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Opens this app's write-settings page when that grant is missing; setTimeout writes
        // system settings and needs it.
        checkSystemWritePermission();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification policy access exists from API 23; while it is not granted, the settings
        // page opens each time this screen is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        }


    }

    private void init() {
        db = new DatabaseHandler(this);

        et_mode_name = findViewById(R.id.et_mode_name);
        img_down  = findViewById(R.id.img_down);

        img_btn_vibration_toggle = findViewById(R.id.img_btn_vibration_toggle);
        img_btn_mobiledata_toggle = findViewById(R.id.img_btn_mobiledata_toggle);
        img_btn_bluetooth_toggle = findViewById(R.id.img_btn_bluetooth_toggle);
        img_btn_autosync_toggle = findViewById(R.id.img_btn_autosync_toggle);

        txt_btn_sound = findViewById(R.id.txt_btn_sound);
        txt_btn_brightness = findViewById(R.id.txt_btn_brightness);
        txt_add = findViewById(R.id.txt_add);

        img_down.setOnClickListener(this);
        img_btn_vibration_toggle.setOnClickListener(this);
        img_btn_mobiledata_toggle.setOnClickListener(this);
        img_btn_bluetooth_toggle.setOnClickListener(this);
        img_btn_autosync_toggle.setOnClickListener(this);
        txt_btn_brightness.setOnClickListener(this);
        txt_btn_sound.setOnClickListener(this);
        txt_add.setOnClickListener(this);
    }

    /**
     * One listener serves every form control, and the view id picks the action.
     */
    @Override
    public void onClick(View controll) {

        switch (controll.getId()){
            case R.id.img_down:
                // Dialog errors are caught and printed, so a dialog that fails to open leaves the
                // form usable; the transparent window background lets only the dialog layout show.
                try {
                    DialogCenterModeIconSelect cdd=new DialogCenterModeIconSelect(AddMode.this);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.txt_btn_sound:

                try {
                    // The second argument is both the slider label and the code sent back to
                    // getSeekbarprogress; "Sound" fills sound_progress.
                    DialogSeekbarPopUp dialogCameraPopUp = new DialogSeekbarPopUp(AddMode.this,"Sound");
                    dialogCameraPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogCameraPopUp.show();

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.txt_btn_brightness:

                try {
                    // getSeekbarprogress treats any code other than "Sound" as brightness.
                    DialogSeekbarPopUp dialogCameraPopUp = new DialogSeekbarPopUp(AddMode.this,"Brightness");
                    dialogCameraPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogCameraPopUp.show();

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.img_btn_vibration_toggle:

                // Each toggle flips its flag and shows the drawable for the new state, which keeps
                // image and flag in step.
                if (is_vibration){
                    img_btn_vibration_toggle.setImageResource(R.drawable.toggle_button_off);
                    is_vibration=false;
                }
                else {
                    img_btn_vibration_toggle.setImageResource(R.drawable.toggle_button);
                    is_vibration=true;
                }
                break;
            case R.id.img_btn_mobiledata_toggle:

                if (is_mobiledata){
                    img_btn_mobiledata_toggle.setImageResource(R.drawable.toggle_button_off);
                    is_mobiledata=false;
                }
                else {
                    img_btn_mobiledata_toggle.setImageResource(R.drawable.toggle_button);
                    is_mobiledata=true;
                }
                break;

            case R.id.img_btn_bluetooth_toggle:

                if (is_bluetooth){
                    img_btn_bluetooth_toggle.setImageResource(R.drawable.toggle_button_off);
                    is_bluetooth=false;
                }
                else {
                    img_btn_bluetooth_toggle.setImageResource(R.drawable.toggle_button);
                    is_bluetooth=true;
                }
                break;

            case R.id.img_btn_autosync_toggle:

                if (is_autosync){
                    img_btn_autosync_toggle.setImageResource(R.drawable.toggle_button_off);
                    is_autosync=false;
                }
                else {
                    img_btn_autosync_toggle.setImageResource(R.drawable.toggle_button);
                    is_autosync=true;
                }
                break;


            case R.id.txt_add:

                // Checks run in this order and only the first failure is reported; a name of only
                // spaces counts as empty because it is trimmed.
                if (et_mode_name.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddMode.this,"Please Write A Mode Name",Toast.LENGTH_SHORT).show();
                }
                else if (position_draw==-1){
                    Toast.makeText(AddMode.this,"Please Select an Icon",Toast.LENGTH_SHORT).show();
                }
                else if (brightness_profress==-1){
                    Toast.makeText(AddMode.this,"Please Select Brightness Value",Toast.LENGTH_SHORT).show();
                }
                else if (sound_progress==-1){
                    Toast.makeText(AddMode.this,"Please Select Sound Value",Toast.LENGTH_SHORT).show();
                }
                else {

                    // Autosync and vibration amounts are fixed constants here, and the icon index
                    // is stored as checkint.
                    ModesModel1 modesModel1 = new ModesModel1();
                    modesModel1.setSound(sound_progress);
                    modesModel1.setBrightness(brightness_profress);
                    modesModel1.setAutosync(is_autosync);
                    modesModel1.setAutosyncvalue(1000);
                    modesModel1.setBluetooth(is_bluetooth);
                    modesModel1.setMobiledata(is_mobiledata);
                    modesModel1.setWifi(is_wifi);
                    modesModel1.setCheckint(position_draw);
                    modesModel1.setSoundbool(is_soundbool);
                    modesModel1.setVibration_value(20);
                    modesModel1.setModename(et_mode_name.getText().toString().trim());
                    modesModel1.setVibration(is_vibration);



                    // Each flag's label goes to the enable list c or the disable list not_c;
                    // vibration comes last and takes no trailing comma.
                    String not_c="Disable ";
                    String c = "Enable ";
                    if (is_autosync) {

                        c  = c + " Auto Sync"+", ";

                    }
                    else {

                        not_c  = not_c + " Auto Sync"+", ";

                    }

                    if (is_mobiledata) {

                        c  = c + " Mobile Data"+", ";

                    }
                    else {

                        not_c  = not_c + " Mobile Data"+", ";

                    }

                    if (is_soundbool) {

                        c  = c + " Sound"+", ";

                    }
                    else {

                        not_c  = not_c + " Sound"+", ";

                    }

                    if (is_bluetooth) {

                        c  = c +  " BlueTooth"+", ";

                    }
                    else {

                        not_c  = not_c +  " BlueTooth"+", ";

                    }


                    if (is_wifi) {

                        c  = c +  " Wifi"+", ";

                    }
                    else {

                        not_c  = not_c +  " Wifi"+", ";

                    }

                    if (is_vibration) {

                        c  = c +  " Vibration ";

                    }
                    else {

                        not_c  = not_c +  " Vibration ";

                    }

                    // A list left at its bare prefix becomes empty. With only autosync on, the
                    // summary reads Enable Auto Sync, then " and ", then Disable followed by the
                    // other five labels. With every flag off it starts with " and ", and with
                    // every flag on it ends with " and ".
                    if (c.equals("Enable ")){

                        c = "";
                    }

                    if (not_c.equals("Disable ")){

                        not_c = "";
                    }

                    modesModel1.setChecka(c +" and "+ not_c);

                    // Only the name is cleared after saving; icon, slider values and flags stay
                    // set, so the next add reuses them unless they are changed.
                    db.addContact(modesModel1);
                    et_mode_name.setText("");

                    Toast.makeText(AddMode.this,"Succesfully Added",Toast.LENGTH_SHORT).show();
                }

                break;


        }

    }


    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity; returns null for a
     * null context or for a chain that ends in a non-Activity.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity)cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)cont).getBaseContext());

        return null;
    }

    /**
     * Callback from DialogCenterModeIconSelect; the index becomes the mode's checkint when the
     * mode is saved.
     */
    public void getIconString(Activity activity, int position) {

        position_draw = position;

    }

    /**
     * Called by DialogSeekbarPopUp on every slider change, so the last value before the dialog
     * closes wins; a value of 40 shows as "40 %>" on the button.
     */
    public void getSeekbarprogress(Activity activity, int pos, String code) {

        if (code.equals("Sound")){
            sound_progress = pos;
            txt_btn_sound.setText(sound_progress+" %>");
        }
        else {

            brightness_profress = pos;
            txt_btn_brightness.setText(brightness_profress+" %>");

        }


    }


    /**
     * Below API 23 it returns false without asking. From API 23 it returns true only when this app
     * may write system settings; otherwise it opens the grant page and returns false.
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
            // The package: URI opens the page for this app rather than the full list of apps.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Pattern entries alternate off and on times in milliseconds, so after the commented entries
     * it vibrates for 300 and pauses for 400.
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

    public void stopVibrate(View view) {
        // Fetches the service again, so cancel works even when startVibrate has not run on this
        // instance.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }


    private void bluetoothoff() {


        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Calls disable only when the adapter reports Bluetooth as enabled.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    private void wifioff() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        wifiManager.isWifiEnabled();

    }

    /**
     * Maps choice 0–5 to 15 s, 30 s, 1 min, 2 min, 10 min or 30 min in milliseconds; for example,
     * 3 gives 2*60*1000 = 120000. Any other choice writes -1 unchanged. Writing needs the grant
     * that checkSystemWritePermission asks for.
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



}
