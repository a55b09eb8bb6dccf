package com.dalralor.tevedo.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.dalralor.tevedo.services.AppOpenManagerMain;
import com.google.firebase.FirebaseApp;

/**
 * The Application: it starts Firebase, an uncaught exception opens the crash screen (ActivityError)
 * with its stack trace, and the splash's app-open ad goes through AppOpenManagerMain.
 */
public class MyApplication extends Application {

    private final AppOpenManagerMain appOpenManager = new AppOpenManagerMain();

    @Override
    public void onCreate() {
        super.onCreate();
        // the draw notifications subscribe through Firebase Messaging
        FirebaseApp.initializeApp(this);
        // This catches crashes on every thread and replaces the system crash dialog with
        // ActivityError.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Intent intent = new Intent(this, ActivityError.class);
            intent.putExtra("error_message", Log.getStackTraceString(throwable));
            // NEW_TASK is required to start from the Application context. CLEAR_TASK drops the
            // crashed activities from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The process is killed right after the start request, so the error screen runs in a
            // new process.
            Process.killProcess(Process.myPid());
        });
    }

    public void showAdIfAvailableSplash(Activity activity, ActivitySplash splash) {
        // Once the ad step ends, the splash continues through its continueSplashProcessOnAdOpen.
        appOpenManager.showAdIfAvailable(activity, splash::continueSplashProcessOnAdOpen);
    }
}
