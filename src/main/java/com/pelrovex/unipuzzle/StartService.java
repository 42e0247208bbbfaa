package com.pelrovex.unipuzzle;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class StartService { // класс запуска сервиса уведомлений

@SuppressLint("NewApi")
public static void startServ(Context context) {

	    // Starts only at 12:00 or later. Example: started at 15:00, the service notifies the next
	    // day at 10:00.
	    if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 11) { // если текущее время 12.00 или позже

		    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); // диспетчер активити 

		    // Only up to 200 running services are checked. If no match is found, the service is
		    // started again; onStartCommand ignores repeat starts.
		    List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200); // получение информации об активных сервисах
		    Iterator<ActivityManager.RunningServiceInfo> i = services.iterator(); // итератор активных сервисов
		    boolean found = false; 

		    while(i.hasNext()) { // проверка, есть ли процесс приложения среди активных сервисов
		        ActivityManager.RunningServiceInfo info = i.next();
		        // Matched by a substring of the process name.
		        if(info.process.contains("ezhstudio.yozh.unipuzzle")) 
		        	found = true;
		    } 

		    if(!found){ // если required servis ne naiden
		        Intent myIntent = new Intent(context, NotifyService.class);
		        context.startService(myIntent);
		    }
	    }
}




}
