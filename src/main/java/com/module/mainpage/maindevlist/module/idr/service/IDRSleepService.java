/*
 * Runs as a started foreground service that adds device serials to a SleepService or removes them,
 * driven by intents built in startOperation. Each start command carries a serial and operation
 * 500, which adds, or 501, which removes. The service keeps running, restarting sticky, until the
 * EventBus String event "IDRSleepService_QUEUE_EMPTY" arrives, which makes it unregister and stop
 * itself.
 */
package com.module.mainpage.maindevlist.module.idr.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.module.mainpage.maindevlist.module.idr.sleep.SleepService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDRSleepService extends Service {

    private SleepService sleepManager;

    /**
     * 启动服务，
     * @param context
     * @param sn
     * @param operation 操作码 (500 或 501)
     */
    public static final void startOperation(Context context,String sn,int operation){
        // An empty serial or any other code returns without starting the service, so intents from
        // this method reach onStartCommand only with 500 or 501.
        if(TextUtils.isEmpty(sn) || (operation != 500 && operation != 501)){
            return;
        }
        Intent intent = new Intent(context,IDRSleepService.class);
        intent.putExtra("sn",sn);
        intent.putExtra("operation",operation);
        context.startService(intent);
    }

    /**
     * The notification id Integer.MAX_VALUE - 1 is shared with InnerService and cancelled again in
     * onDestroy.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate() {
        super.onCreate();
        sleepManager = new SleepService();
        // Below HONEYCOMB_MR2 a bare Notification is used; otherwise a builder notification is
        // posted and InnerService is started, which takes the same id and then removes it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            startForeground(Integer.MAX_VALUE - 1,new Notification());
        }else {
            Notification.Builder builder = new Notification.Builder(this);
            startForeground(Integer.MAX_VALUE-1,builder.build());
            startService(new Intent(this,InnerService.class));
        }
        // Registration has to happen here so that sleepEmpty can receive the queue-empty event.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the system kills the service delivers a null intent, which is
        // ignored here.
        if (intent == null) {
            return START_STICKY;
        }
        String sn = intent.getStringExtra("sn");
        // A missing operation defaults to 0, which matches neither case and changes nothing.
        int operation = intent.getIntExtra("operation",0);
        Log.e("IDRLOG","service start "+sn);
        switch (operation){
            case 500:
                sleepManager.addDevice(sn);
                break;
            case 501:
                sleepManager.removeDevice(sn);
                break;
        }
        return START_STICKY;//资源紧缺本服务会自动删毁，资源恢复待条件程序允许会重建;
        //但要注意在系统资源紧缺被删毁，时如果保留的Intent不为空，再行启动时Intent会为空
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(Integer.MAX_VALUE - 1);
        Log.e("IDRLOG","service destroy ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Receives every String posted on the default EventBus; only the exact queue-empty text
     * unregisters and stops the service.
     */
    @Subscribe
    public void sleepEmpty(String msg){
        if(!TextUtils.isEmpty(msg) && "IDRSleepService_QUEUE_EMPTY".equals(msg)){
            Log.e("IDRLOG","sleepEmpty msg");
            EventBus.getDefault().unregister(this);
            stopSelf();
        }
    }



    /**
     * Goes foreground under the same id as IDRSleepService. After 200 ms, on a Handler created in
     * onCreate, it leaves the foreground state, removing the notification, then cancels that id
     * and stops itself.
     */
    public static class InnerService extends Service{

        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            startForeground(Integer.MAX_VALUE-1,builder.build());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(Integer.MAX_VALUE - 1);
                    stopSelf();
                }
            },200);
        }



        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
