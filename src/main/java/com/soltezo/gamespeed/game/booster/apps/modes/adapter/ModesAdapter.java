/*
 * Shows saved device modes as expandable rows in a list, lets the user edit each mode's toggles,
 * brightness and volume in place, and applies a chosen mode to the phone's system settings. Each
 * row is bound from the shared list in onBindViewHolder, and that method attaches every click and
 * seek-bar listener. Toggle and slider changes only change the in-memory mode objects. The edit
 * button writes a mode to the database handler and the delete button removes it from there. The
 * play button pushes the mode into Bluetooth, mobile data, Wi-Fi, sync, ringer, brightness, volume
 * and timeout through the private helpers further down. The field viewHolderprevious is shared
 * across rows so that only one play button at a time shows as on.
 */
package com.soltezo.gamespeed.game.booster.apps.modes.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.javamainpac.config.TinyDB;
import com.soltezo.gamespeed.game.booster.apps.sqlite.DatabaseHandler;
import com.soltezo.gamespeed.game.booster.apps.sqlite.ModesModel1;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Holds one ModesModel1 per row. The rows read from and write into the same list objects, so edits
 * made in one row are kept when that row is rebound.
 */
public class ModesAdapter extends RecyclerView.Adapter<ModesAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list reference, not a copy, so clearAll and addAll also empty or refill
     * the list the caller passed in.
     */
    private ArrayList<ModesModel1> mNewsList;
    Vibrator vibrator;
    /**
     * Remembers the holder whose play button was last pressed, so the next press can reset that
     * button's image to off.
     */
    ViewHolder viewHolderprevious;
    /**
     * Read by toggle to decide whether the bottom panel ends up shown or gone; the arrow handlers
     * set it just before calling toggle.
     */
    boolean show = false;
    private AudioManager mAudioManager;
    TinyDB tinyDB;
    DatabaseHandler databaseHandler;


    /**
     * Creates the database handler once here; the delete and edit buttons of every row share it.
     */
    public ModesAdapter(Context mContext, ArrayList<ModesModel1> mNewsList) {

        this.mContext = mContext;
        this.mNewsList = mNewsList;
        this.tinyDB = new TinyDB(mContext);
        this.databaseHandler = new DatabaseHandler(this.mContext);
    }

    /**
     * Icon for each mode, picked by the model's getCheckint value. That value must be 0 to 8 or
     * the lookup throws an out-of-bounds exception.
     */
    int[] mydrawables = {
            R.drawable.mode1,
            R.drawable.mode2,
            R.drawable.mode3,
            R.drawable.mode4,
            R.drawable.mode5,
            R.drawable.mode6,
            R.drawable.mode7,
            R.drawable.mode8,
            R.drawable.mode9
    };

    @Override
    public ModesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_adapter_modes_lay, parent, false);
        ModesAdapter.ViewHolder holder = new ModesAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    /**
     * Called on every bind and rebind. It resets the row's views from the model and replaces all
     * of the row's listeners. Each listener captures the position passed in at bind time.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The first four rows hide the expand arrow, so their bottom panel cannot be opened from
        // here. Rows 4 and later show the arrow.
        if (position < 4) {

            holder.img_down_arrow.setVisibility(View.GONE);
        } else {

            holder.img_down_arrow.setVisibility(View.VISIBLE);
        }
        holder.img_mode.setImageDrawable(mContext.getResources().getDrawable(mydrawables[mNewsList.get(position).getCheckint()]));
        ColorStateList colorStateList1 = AppCompatResources.getColorStateList(mContext, R.color.white);
        ImageViewCompat.setImageTintList(holder.img_mode, colorStateList1);
        holder.txt_title.setText(mNewsList.get(position).getModename());
        holder.txt_description.setText(mNewsList.get(position).getChecka());
        // Every bind resets the play button to off. Any notifyDataSetChanged, including those
        // fired by the toggles below, clears the on image of the selected row.
        holder.lngpaly_on.setImageResource(R.drawable.radio_button_off);
        holder.txt_sound.setText("" + mNewsList.get(position).getSound());

        holder.txt_bright.setText("" + mNewsList.get(position).getBrightness());

        if (mNewsList.get(position).isVibration()) {
            holder.img_vibration_toggle.setImageResource(R.drawable.toggle_button);
        } else {
            holder.img_vibration_toggle.setImageResource(R.drawable.toggle_button_off);
        }

        if (mNewsList.get(position).isAutosync()) {
            holder.img_autosynctoggle.setImageResource(R.drawable.toggle_button);
        } else {
            holder.img_autosynctoggle.setImageResource(R.drawable.toggle_button_off);
        }

        if (mNewsList.get(position).isBluetooth()) {
            holder.img_bluetooth_toggle.setImageResource(R.drawable.toggle_button);
        } else {
            holder.img_bluetooth_toggle.setImageResource(R.drawable.toggle_button_off);
        }
        if (mNewsList.get(position).isMobiledata()) {
            holder.img_mobiledata_toggle.setImageResource(R.drawable.toggle_button);
        } else {
            holder.img_mobiledata_toggle.setImageResource(R.drawable.toggle_button_off);
        }

        // Slider moves write straight into the model, so the new brightness is kept in memory but
        // is only saved to the database when edit is pressed.
        holder.mySeekBar_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                holder.txt_bright.setText("" + progress);

                mNewsList.get(position).setBrightness(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same as the brightness slider: each change updates the label and the model's sound
        // value.
        holder.mySeekBar_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                holder.txt_sound.setText("" + progress);
                mNewsList.get(position).setSound(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set after this row's listeners: a recycled row's old listeners would write into their own row.
        holder.mySeekBar_bright.setProgress(mNewsList.get(position).getBrightness());
        // Calling setProgress fires onProgressChanged. This call lands in the listener just
        // attached, which writes the same value back to the model.
        holder.mySeekBar_sound.setProgress(mNewsList.get(position).getSound());

        // Tapping the sound label switches between showing only the sound slider and hiding both
        // sliders. The brightness slider is always hidden here, so only one slider panel is open
        // at a time.
        holder.txt_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mySeekBar_sound.getVisibility() == view.VISIBLE) {

                    holder.mySeekBar_sound.setVisibility(view.INVISIBLE);
                    holder.mySeekBar_bright.setVisibility(view.INVISIBLE);
                    holder.lin_brightness.setVisibility(view.INVISIBLE);
                    holder.lin_sound.setVisibility(view.INVISIBLE);
                } else {

                    holder.mySeekBar_sound.setVisibility(view.VISIBLE);
                    holder.lin_sound.setVisibility(view.VISIBLE);
                    holder.mySeekBar_bright.setVisibility(view.INVISIBLE);
                    holder.lin_brightness.setVisibility(view.INVISIBLE);
                }

            }
        });

        // Mirror of the sound label handler: it either shows only the brightness slider and its
        // panel or hides both panels.
        holder.txt_bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mySeekBar_bright.getVisibility() == view.VISIBLE) {

                    holder.mySeekBar_bright.setVisibility(view.INVISIBLE);
                    holder.mySeekBar_bright.setVisibility(view.INVISIBLE);
                    holder.lin_brightness.setVisibility(view.INVISIBLE);
                    holder.lin_sound.setVisibility(view.INVISIBLE);
                } else {

                    holder.mySeekBar_bright.setVisibility(view.VISIBLE);
                    holder.mySeekBar_sound.setVisibility(view.INVISIBLE);
                    holder.lin_brightness.setVisibility(view.VISIBLE);
                    holder.lin_sound.setVisibility(view.INVISIBLE);
                }

            }
        });

        // Flips the model's Bluetooth flag and the toggle image. Nothing on the device changes
        // until the play button applies the mode.
        holder.img_bluetooth_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mNewsList.get(position).isBluetooth()) {
                    holder.img_bluetooth_toggle.setImageResource(R.drawable.toggle_button_off);
                    mNewsList.get(position).setBluetooth(false);
                } else {
                    holder.img_bluetooth_toggle.setImageResource(R.drawable.toggle_button);
                    mNewsList.get(position).setBluetooth(true);
                }
                // A full rebind redraws all rows from their models, which also resets every play
                // button to off.
                notifyDataSetChanged();


            }
        });

        holder.img_mobiledata_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNewsList.get(position).isMobiledata()) {

                    holder.img_mobiledata_toggle.setImageResource(R.drawable.toggle_button_off);
                    mNewsList.get(position).setMobiledata(false);
                } else {
                    holder.img_mobiledata_toggle.setImageResource(R.drawable.toggle_button);
                    mNewsList.get(position).setMobiledata(true);
                }
                notifyDataSetChanged();
            }

        });

        holder.img_autosynctoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNewsList.get(position).isAutosync()) {
                    holder.img_autosynctoggle.setImageResource(R.drawable.toggle_button_off);
                    mNewsList.get(position).setAutosync(false);
                } else {
                    holder.img_autosynctoggle.setImageResource(R.drawable.toggle_button);
                    mNewsList.get(position).setAutosync(true);
                }
                notifyDataSetChanged();
            }
        });

        holder.img_vibration_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNewsList.get(position).isVibration()) {
                    holder.img_vibration_toggle.setImageResource(R.drawable.toggle_button_off);
                    mNewsList.get(position).setVibration(false);
                } else {
                    holder.img_vibration_toggle.setImageResource(R.drawable.toggle_button);
                    mNewsList.get(position).setVibration(true);
                }
                notifyDataSetChanged();
            }
        });

        // The row is deleted from the database first and then removed from the list. The full
        // notify rebinds the remaining rows, so their captured positions match the list again.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting single contact
                databaseHandler.deleteContact(mNewsList.get(position));
                mNewsList.remove(position);
                notifyDataSetChanged();
            }
        });

        // Saves the model's current in-memory values, including any slider and toggle changes, and
        // shows the int returned by updateContact in the toast.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updating single contact
                int r = databaseHandler.updateContact(mNewsList.get(position));
                Toast.makeText(mContext, "Updated " +r, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });



        // The up arrow collapses the row's bottom panel with a slide: show is set to false, so
        // toggle makes the panel GONE.
        holder.img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show = false;
                toggle(holder.rel_bottom_main, holder.rel_bottom_main);
            }
        });

        // The down arrow sets show to true, so toggle slides the bottom panel into view.
        holder.img_down_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show = true;
                toggle(holder.rel_bottom_main, holder.rel_bottom_main);
            }
        });

        // Applies the whole mode in this order: bluetooth, mobile data, wifi, sync, ringer mode,
        // then brightness, volume and timeout. If any step throws, the remaining steps in the same
        // try block are skipped and a short message is shown.
        holder.lngpaly_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Marks this row as the selected one before any setting is applied, so the
                    // image changes even if a later step throws.
                    holder.lngpaly_on.setImageResource(R.drawable.radio_button_on);
                    if (viewHolderprevious != null) {

                        viewHolderprevious.lngpaly_on.setImageResource(R.drawable.radio_button_off);
                    }
                    // The stored holder may later be recycled for another position. The next press
                    // then resets whatever row that view is showing at the time.
                    viewHolderprevious = holder;

                    if (mNewsList.get(position).isBluetooth()) {

                        bluetoothon();

                    } else {

                        bluetoothoff();
                    }
                    if (mNewsList.get(position).isMobiledata()) {
                        setMobileDataState(true);
                    } else {
                        setMobileDataState(false);
                    }
                    if (mNewsList.get(position).isWifi()) {
                        wifion();
                    } else {
                        wifioff();
                    }
                    if (mNewsList.get(position).isAutosync()) {
                        syncAutoOn();
                    } else {
                        syncAutoOFF();
                    }
                    if (mNewsList.get(position).isVibration()) {
                        startvib();
                    } else {
                        stopvib();
                    }

                    // The stored brightness is scaled by 2.5 for the system setting, for example
                    // 40 becomes 100 and 100 becomes 250. A stored value of 103 gives 257, which
                    // setScreenBrightness ignores.
                    int brightnessValue = (int) (mNewsList.get(position).getBrightness() * 2.5);
                    // This inner block has its own catch, so a failure in brightness, volume or
                    // timeout shows the message without reaching the outer catch.
                    try {
                        setScreenBrightness(brightnessValue);
                        setSoundVolume(mNewsList.get(position).getSound());
                        // An autosync value of 1000 leaves the screen timeout unchanged; any other
                        // value is passed to setTimeout as a timeout index.
                        if (mNewsList.get(position).getAutosyncvalue() != 1000) {
                            setTimeout(mNewsList.get(position).getAutosyncvalue());
                        }

                    } catch (Exception ex) {
                        Log.e("ModesAdapter", "Error applying mode", ex);
                        Toast.makeText(mContext, "Could not apply all mode settings", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception ex) {
                    Log.e("ModesAdapter", "Error applying mode", ex);
                    Toast.makeText(mContext, "Could not apply all mode settings", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * Empties the shared list in place and redraws, leaving no rows.
     */
    public void clearAll() {
        mNewsList.clear();
        notifyDataSetChanged();
    }


    /**
     * Clears the list first and then copies the given items into it. The adapter keeps the same
     * list object, so a caller holding that reference sees the new contents.
     */
    public void addAll(ArrayList<ModesModel1> list) {
        mNewsList.clear();
        mNewsList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Caches the row's views once per inflated layout, so binds do not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup rel_parent;
        RelativeLayout rel_bottom_main;
        ImageView img_up, img_mode, img_down_arrow, lngpaly_on;
        TextView txt_description, txt_title;
        SeekBar mySeekBar_sound;
        SeekBar mySeekBar_bright;
        TextView txt_sound, txt_bright;
        ImageView img_vibration_toggle, img_autosynctoggle, img_mobiledata_toggle, img_bluetooth_toggle, img_delete, img_edit, img_back;
        Vibrator vibrator;
        LinearLayout lin_brightness, lin_sound;

        ViewHolder(View view) {
            super(view);

            rel_parent = view.findViewById(R.id.rel_parent);
            rel_bottom_main = view.findViewById(R.id.rel_bottom_main);
            img_mode = view.findViewById(R.id.img_mode);
            img_down_arrow = view.findViewById(R.id.img_down_arrow);
            lngpaly_on = view.findViewById(R.id.lngpaly_on);
            txt_description = view.findViewById(R.id.txt_description);
            txt_title = view.findViewById(R.id.txt_title);
            mySeekBar_sound = view.findViewById(R.id.mySeekBar_sound);
            mySeekBar_bright = view.findViewById(R.id.mySeekBar_bright);

            txt_sound = view.findViewById(R.id.txt_sound);
            txt_bright = view.findViewById(R.id.txt_bright);
            img_vibration_toggle = view.findViewById(R.id.img_vibration_toggle);
            img_autosynctoggle = view.findViewById(R.id.img_autosynctoggle);
            img_mobiledata_toggle = view.findViewById(R.id.img_mobiledata_toggle);
            img_bluetooth_toggle = view.findViewById(R.id.img_bluetooth_toggle);
            img_delete = view.findViewById(R.id.img_delete);
            img_edit = view.findViewById(R.id.img_edit);
            img_up = view.findViewById(R.id.img_up);
            lin_brightness = view.findViewById(R.id.lin_brightness);
            lin_sound = view.findViewById(R.id.lin_sound);


        }


    }

    /**
     * Unlike addAll, this swaps in the given list object itself. Later edits then write into the
     * caller's new list.
     */
    public void setList(ArrayList<ModesModel1> list) {

        mNewsList = list;

        notifyDataSetChanged();

    }

    /**
     * vibrate with repeat index 0 loops the pattern until cancel is called, as stopVibrate does.
     */
    public void startVibrate(View view) {
        // Initial delay followed by alternating on/off durations, repeated from index 0
        long[] pattern = {0, 100, 200, 300, 400};
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, 0);
    }

    /**
     * Fetches the vibrator service again instead of relying on the field, so it works even if
     * startVibrate was never called.
     */
    public void stopVibrate(View view) {

        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();

    }

    /**
     * Calls disable only while the adapter reports enabled, so an adapter that is already off is
     * left alone.
     */
    private void bluetoothoff() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * Calls enable only when the adapter is currently off.
     */
    private void bluetoothon() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Asks the Wi-Fi service of the application context to turn Wi-Fi off.
     */
    private void wifioff() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);

        wifiManager.isWifiEnabled();

    }

    /**
     * Same lookup as wifioff, but requests Wi-Fi on.
     */
    private void wifion() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Maps a choice index to a timeout in milliseconds: 0 gives 15 s, 1 gives 30 s, 2 gives one
     * minute, 3 gives two minutes, 4 gives ten minutes and 5 gives thirty minutes. Any other index
     * leaves currentSleepTime at -1, and that is the value written.
     */
    private void setTimeout(int i) {
        int currentSleepTime = -1;
        switch (i) {
            case 0:
                currentSleepTime = 15000;
                break;
            case 1:
                currentSleepTime = 30000;
                break;
            case 2:
                currentSleepTime = 60000;
                break;
            case 3:
                currentSleepTime = 120000;
                break;
            case 4:
                currentSleepTime = 600000;
                break;
            case 5:
                currentSleepTime = 1800000;
                break;
        }
        // Writing to Settings.System throws a SecurityException when the app may not change system
        // settings. That exception reaches the inner catch in the play handler.
        android.provider.Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                currentSleepTime);
    }

    /**
     * When a mode's vibration flag is off, the ringer is set to silent, not normal.
     */
    private void stopvib() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * When a mode's vibration flag is on, the ringer is set to vibrate-only.
     */
    private void startvib() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * Turns on the device-wide automatic sync switch for all accounts, not for one account.
     */
    private void syncAutoOn() {
        ContentResolver.setMasterSyncAutomatically(true);
    }

    private void syncAutoOFF() {
        ContentResolver.setMasterSyncAutomatically(false);

    }

    /**
     * Looks up setDataEnabled by name on the runtime TelephonyManager class through reflection.
     * Any failure, such as a missing method or denied access, is logged and swallowed, so the play
     * handler carries on.
     */
    public void setMobileDataState(boolean mobileDataEnabled) {
        try {
            TelephonyManager telephonyService = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod searches only the runtime class itself, not its superclasses.
            Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
            if (null != setDataEnabled) {
                setDataEnabled.invoke(telephonyService, mobileDataEnabled);
            }
        } catch (Exception ex) {
            Log.e("Constraints", "Error setting mobile data state", ex);
        }
    }

    /**
     * Reads the data state through the same reflective lookup and casts the result to Boolean.
     */
    public boolean getMobileDataState() {
        try {
            TelephonyManager telephonyService = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            Method getDataEnabled = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getDataEnabled) {
                return (Boolean) getDataEnabled.invoke(telephonyService);
            }
        } catch (Exception ex) {
            Log.e("Constraints", "Error getting mobile data state", ex);
        }
        // Reached when the lookup or the call fails, so false also stands for an unknown state.
        return false;
    }

    /**
     * Sets the music stream to the mode's sound value as is, without scaling it against the
     * stream's maximum volume. FLAG_SHOW_UI shows the system volume panel.
     */
    public void setSoundVolume(int pe) {

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, pe,
                AudioManager.FLAG_SHOW_UI);

    }

    /**
     * Values outside 0 to 255 are dropped without any message, so the current brightness stays as
     * it is.
     */
    public void setScreenBrightness(int brightnessValue) {
        // Make sure brightness value between 0 to 255
        if (brightnessValue >= 0 && brightnessValue <= 255) {
            android.provider.Settings.System.putInt(mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    brightnessValue);
        }
    }

    /**
     * Returns 0 when the brightness setting has never been stored.
     */
    protected int getScreenBrightness() {
        return android.provider.Settings.System.getInt(
                mContext.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Runs a 600 ms slide from the bottom on v, scoped to container p. Callers pass the same panel
     * for both arguments, and they must set show first, because the final visibility comes from
     * that field.
     */
    private void toggle(View v, ViewGroup p) {
        int gravity = Gravity.BOTTOM;
        Transition s = new Slide(gravity);
        s.setDuration(600);
        s.addTarget(v);
        TransitionManager.beginDelayedTransition(p, s);
        // The visibility change made after beginDelayedTransition is what the slide animates.
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the view at once, then runs a 10 ms slide to the visibility given by show, so the
     * change looks almost instant.
     */
    private void toggle_first(View v, ViewGroup p) {
        v.setVisibility(View.INVISIBLE);
        int gravity = Gravity.BOTTOM;
        Transition s = new Slide(gravity);
        s.setDuration(10);
        s.addTarget(v);
        TransitionManager.beginDelayedTransition(p, s);
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the view visible and moves it from one view height below its place up to its place
     * over 500 ms.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(500);
        // setFillAfter keeps the view drawn at the end position after the animation ends.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public void slideDown(View view) {
        // Moves the view down by its own height over 500 ms. Its visibility stays unchanged, so it
        // is still visible, only drawn lower.
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,                 // fromYDelta
                view.getHeight()); // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }


}
