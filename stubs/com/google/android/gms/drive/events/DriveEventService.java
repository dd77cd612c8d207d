// Stand-in for the Google Drive API (Google Play services), written for this project: only the members the app calls.
package com.google.android.gms.drive.events;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

/**
 * Base of the app's service for Drive events. The app declares its subclass in the manifest
 * with an intent filter for ACTION_HANDLE_EVENT; deliverCompletion hands each event to it.
 */
public abstract class DriveEventService extends Service {
    public static final String ACTION_HANDLE_EVENT = "com.google.android.gms.drive.events.HANDLE_EVENT";

    public abstract void onCompletion(CompletionEvent event);

    /**
     * Events are not delivered through binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Calls onCompletion on a new instance of each of the app's services declaring
     * ACTION_HANDLE_EVENT, on the calling thread, with the application context as the service's
     * context.
     */
    public static void deliverCompletion(Context context, CompletionEvent event) {
        final Intent intent = new Intent(ACTION_HANDLE_EVENT).setPackage(context.getPackageName());
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentServices(intent, 0)) {
            final DriveEventService service;
            try {
                service = (DriveEventService) Class.forName(resolveInfo.serviceInfo.name, true, context.getClassLoader())
                        .getConstructor()
                        .newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attachBaseContext(context.getApplicationContext());
            service.onCompletion(event);
        }
    }
}
