/*
 * Handles share and delete requests for one captured media item, sent as start commands whose
 * intent data is the item's URI. The share path wraps the URI in a one-element list and hands it
 * to BaseAction.shareBA. The delete path hands the same kind of list to BaseAction.deleteBA along
 * with a callback that reports the result as a toast. Both paths first replace the process-wide
 * StrictMode VM policy. After any non-null action, it posts TranferRemovePopupNotifi(true) on the
 * default EventBus.
 */
package com.soltezo.gamespeed.game.booster.apps.recorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.soltezo.gamespeed.game.booster.apps.R;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recorder.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recorder.model.tranfer.TranferRemovePopupNotifi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceHandlingCapture extends Service {

    public static final String ACTION_SHARE = "share_image";
    public static final String ACTION_DELETE = "delete_image";
    Context context;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be driven through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service receives a null intent
        String action = intent != null ? intent.getAction() : null;
        Log.d("vah", "onStartCommand: " + action);
        // Stored in a field so the delete callback, which runs later, can build its toasts from
        // the application context.
        context = getApplicationContext();
        if (action != null) {
            if (action.equals(ACTION_SHARE)) {
                List<String> stringList = new ArrayList<>();
                Uri uri = intent.getData();
                if (uri != null) {
                    stringList.add(uri.toString());
                    Log.d("vah", "onStartCommand: " + stringList.get(0));
                    // A builder with no checks enabled replaces whatever VM policy is active in
                    // the whole process, including any file URI exposure detection, before the URI
                    // is handed on.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    // The list holds exactly one entry here, the string form of the intent's URI.
                    BaseAction.shareBA(context, 101, stringList, true);
                    this.onDestroy();
                }

            }

            // This is a separate if rather than an else-if, but the two action strings differ, so
            // at most one branch runs for a given action.
            if (action.equals(ACTION_DELETE)) {
                List<String> stringList = new ArrayList<>();
                if (intent.getData() != null) {
                    stringList.add(intent.getDataString());
                    DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                        @Override
                        public void deleteSuccess(boolean success, int deleteSuccess, ArrayList<String> deleteFailures) {
                            // The callback may be invoked off the main thread, so the toasts are
                            // posted to the main looper, where Toast must be shown.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        // Both the success and failure messages format the deleted
                                        // count into their string resource.
                                        Toast.makeText(context, getString(R.string.xoa_thanh_cong, deleteSuccess), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, getString(R.string.xoa_that_bai, deleteSuccess), Toast.LENGTH_SHORT).show();
                                    }
                                    onDestroy();
                                }
                            });
                        }
                    };
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    BaseAction.deleteBA(context, deleteMediaSuccess, stringList);
                }

            }
            // Posted for every non-null action, including unknown actions and requests whose data
            // is null.
            EventBus.getDefault().post(new TranferRemovePopupNotifi(true));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void showNotifiSuccess(Context context, String des) {
    }
}
