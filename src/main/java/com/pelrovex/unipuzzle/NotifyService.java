/*
 * Waits in a background thread until the local hour is 10 or 11, then posts one notification whose
 * title matches the device language, and stops itself. onCreate picks the title and gets the
 * notification manager, and onStartCommand starts the thread. The thread checks the hour every 20
 * seconds. The shared isRunning flag stops the loop after the notification is posted, or when
 * onDestroy clears it.
 */
package com.pelrovex.unipuzzle;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.HashMap;

public class NotifyService extends Service{
	
public static final String ID = "uniPuzzle";
public static final String SETTINGS_FILE = "Nimpha_notify_service";

final String LOG_TAG = "myLogs";
private Context context;

NotificationManager notificationManager;
private boolean vibro = true;
private boolean sound = true;
private String notifTitle = "A new puzzle game!";
/**
 * Volatile so the worker thread sees the value that onDestroy writes on the main thread.
 */
private volatile boolean isRunning = false;

@Override
public IBinder onBind(Intent intent) {
        return null;
}
	
@SuppressLint("NewApi")
@Override
public void onCreate() {
    setLanguage();
    context = this;
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    super.onCreate();

}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    // A Thread may be started only once, so repeated start commands must not call start() again,
    // or it throws IllegalThreadStateException.
    if (!isRunning) {
        isRunning = true;
        task.start();
    }
    return START_STICKY;
}


@Override
public void onDestroy() {
    // Interrupting the sleep ends the loop now, not after up to 20 s, so nothing is posted later.
    isRunning = false;
    task.interrupt();
    super.onDestroy();
}


Thread task = new Thread(new Runnable() {
    @Override
    public void run() {
        while (isRunning) {
                try {
                    // An interrupt from onDestroy ends this sleep with InterruptedException, which
                    // is caught below, and the loop then sees isRunning is false.
                    Thread.sleep(20000);
                    if (!isOutsideNotifyHours()) {
                    	notif();
                    	// Clearing the flag after posting ends the loop, so each run posts at most
                    	// one notification.
                    	isRunning = false;
                    }
                } catch (Exception e){
                e.printStackTrace();
                }
        }
        // Reached both after posting and after onDestroy, so the service stops in either case.
        stopSelf();
    }
});


public void notif() { 
    Notification notif = new Notification(R.drawable.ic_launcher, notifTitle,
        System.currentTimeMillis());
    Intent i = new Intent("com.YOZHStudio.UPuzzleRect.newLevel"); 

    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
    notif.setLatestEventInfo(context, notifTitle,"", pendingIntent);
    // Auto-cancel removes the notification once the user taps it.
    notif.flags |= Notification.FLAG_AUTO_CANCEL;
    if (sound)   
        notif.defaults |= Notification.DEFAULT_SOUND;
    if (vibro)   
        notif.defaults |= Notification.DEFAULT_VIBRATE;

    // The fixed id 1 makes a new post replace any earlier one instead of adding a second.
    notificationManager.notify(1, notif);
}

private boolean isOutsideNotifyHours() {
    // At 10:45 the hour is 10, so this returns false and the notification is posted; at 12:05 it
    // returns true and the thread keeps waiting.
    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) != 10 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) != 11)
    	return true;
    return false;
}

private void setLanguage() {	   
    HashMap<String, String> titles = new HashMap<String, String>();
	   titles.put("zho","新的益智遊戲");
	   titles.put("dan","Nyt puslespil!");
	   titles.put("eng","A new puzzle game!");
	   titles.put("fin","Uusi pulmapeli!");
	   titles.put("fra","Nouveau jeu de puzzle!");
	   titles.put("deu","Neue Puzzle-Spiel!!");
	   titles.put("ell","Νέο παιχνίδι παζλ!");
	   titles.put("hin","नई पहेली खेल को");
	   titles.put("ita","Nuovo gioco rompicapo!");
	   titles.put("jpn","新パズルゲーム");
	   titles.put("nld","Nieuw puzzelspel!");
	   titles.put("nor","Nytt puslespill!");
	   titles.put("pol","Nowa gra logiczna!");
       titles.put("por","Novo jogo de quebra-cabeça!");
       titles.put("ron","Nou joc de puzzle!");
       titles.put("rus","Новая игра-головоломка!");
       titles.put("spa","Nuevo juego de puzzle!");
       titles.put("swe","Ny pusselspel!");
       titles.put("tur","Yeni puzzle oyunu!");
       titles.put("ara","لعبة لغز جديدة");
       titles.put("ukr","Нова гра-головоломка!");
       titles.put("kor","새로운 퍼즐 게임");
       titles.put("ind","Permainan puzzle Baru!");
       titles.put("heb","משחק פאזל חדש");
       titles.put("ces","Nové puzzle hra!");
       titles.put("tha","ใหม่เกมปริศนา");

    // The three-letter ISO code, such as "rus", is looked up among the keys above, and any
    // language not listed falls back to the "eng" title.
    String lang = getApplicationContext().getResources().getConfiguration().locale.getISO3Language();
    if (titles.containsKey(lang)) {
        notifTitle = titles.get(lang);
    } else {
        notifTitle = titles.get("eng");
    }
}
}
