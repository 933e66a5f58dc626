package com.easy.course.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The app's background service. It runs while a user is logged in: started after the IM login
 * (StartActivity, LoginAc) and stopped on logout, on the forced offline and on exit.
 */
public class TaskService extends Service {
    private static final String TAG = "TaskService";

    public static void startService(Context context) {
        context.startService(new Intent(context, TaskService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, TaskService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
