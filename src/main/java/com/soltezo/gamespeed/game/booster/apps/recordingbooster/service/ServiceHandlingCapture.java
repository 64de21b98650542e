/*
 * Handles share and delete requests for one captured media item. Each request is a started-service
 * intent whose action is ACTION_SHARE or ACTION_DELETE and whose data is the item's URI. The URI
 * string is wrapped in a one-element list and handed to BaseAction. The share path stops the
 * service at once. The delete path waits for the DeleteMediaSuccess callback, toasts the outcome
 * on the main thread and then stops. After either request, and after any other non-null action, a
 * TranferRemovePopupNotifi event is posted on the default EventBus.
 */
package com.soltezo.gamespeed.game.booster.apps.recordingbooster.service;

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
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.BaseAction;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.base.base_interface.DeleteMediaSuccess;
import com.soltezo.gamespeed.game.booster.apps.recordingbooster.model.tranfer.TranferRemovePopupNotifi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceHandlingCapture extends Service {
    Context context;
    public static final String ACTION_SHARE = "share_image";
    public static final String ACTION_DELETE = "delete_image";

    @Override
    public IBinder onBind(Intent intent) {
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
        // Kept in a field because the delete callback below builds its toasts from it after this
        // method has returned.
        context = getApplicationContext();

        if (action != null) {
            if (action.equals(ACTION_SHARE)) {
                List<String> listPath = new ArrayList<>();
                Uri uri = intent.getData();
                if (uri != null) {
                    listPath.add(uri.toString());
                    Log.d("vah", "onStartCommand: " + listPath.get(0));
                    // Replaces the process-wide StrictMode VM policy with one built from an empty
                    // builder, which enables no detections, before the path is handed on; the
                    // change lasts for the rest of the process.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    BaseAction.shareBA(context, BaseAction.TYPE_MEDIA, listPath, true);
                    // Reached only when the intent carried data; with a null URI the service is
                    // left running.
                    stopSelf();
                }

            }

            if (action.equals(ACTION_DELETE)) {
                final List<String> listPath = new ArrayList<>();
                Intent intentBB = intent;
                if (intentBB.getData() != null) {
                    listPath.add(intentBB.getDataString());
                    DeleteMediaSuccess deleteMediaSuccess = new DeleteMediaSuccess() {
                        @Override
                        public void deleteSuccess(final boolean deleteSuccess, final int numberDeleted, ArrayList<String> listPathDelete) {
                            // The callback may run on any thread, so the toast and stopSelf are
                            // posted to the main looper, where a Toast can be shown.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (deleteSuccess) {
                                        Toast.makeText(context, getString(R.string.xoa_thanh_cong, numberDeleted), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, getString(R.string.xoa_that_bai, numberDeleted), Toast.LENGTH_SHORT).show();
                                    }
                                    // On the delete path the service stops only here, once the
                                    // result is known.
                                    stopSelf();
                                }
                            });
                        }
                    };
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    BaseAction.deleteBA(context, deleteMediaSuccess, listPath);
                }
            }
            // Posted for every non-null action, including ones neither branch matches, right after
            // the share or delete call returns.
            EventBus.getDefault().post(new TranferRemovePopupNotifi((true)));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void showNotifiSuccess(final Context context, final String content) {
    }
}
