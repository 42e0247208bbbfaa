package com.pelrovex.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

//Класс служит для загрузи и отображения interstitial в мемеджере google и для передачи сообщений в Unity при возникновении событий
public class Interstitial extends UnityPlayerActivity {

	private static String scene = ""; //значение, передаваемое в message Unity вместе с событием
	private static Activity activity = null;
	private static InterstitialAd interstitial = null; //ссылка на рекламное изображение interstitial
	private static boolean isInitAlreadyCalled = false; //проверка, не была ли средство google инициализировано ранее
	private static boolean isLoadAndShow = false; //проверка, не нужно ли отображать рекламу после загрузки
	
	//функция инициализации рекламного измерение interstitial
	public static synchronized void init(Activity activity, String publishingKey) {
		// Runs only once. Later calls are ignored, even with another key, and OnInterInited is
		// sent only on the first call.
		if (!isInitAlreadyCalled) {
			Interstitial.activity = activity;
			isInitAlreadyCalled = true;
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(publishingKey);
			interstitial.setAdListener(new AdListener() { //Событие, возникающие при различных попытках загрузить или отобразить interstitial
				@Override
				public void onAdLoaded() { //при загрузки interstitial 
					UnityPlayer.UnitySendMessage("ManagerGoogle", "OnInterLoaded", scene);
					// loadAndShow sets this flag when no ad was ready. Clearing it before show()
					// means each request shows at most one ad.
					if (isLoadAndShow) {
						isLoadAndShow = false;
						interstitial.show();
					}
				}
					
				@Override
				public void onAdOpened() { //при открытии interstitial view
					UnityPlayer.UnitySendMessage("ManagerGoogle", "OnInterOpened", "OnInterOpened");
				}
				
				@Override
				public void onAdLeftApplication() { //при переходе из игры по рекламной ссылке interstitial
					UnityPlayer.UnitySendMessage("ManagerGoogle", "OnInterLeftApplication", "OnInterLeftApplication");
				}
				
				@Override
				public void onAdClosed() { //при закрытии interstitial view
					UnityPlayer.UnitySendMessage("ManagerGoogle", "OnInterClosed", scene);
					// After a close, later loaded and closed messages carry "0" as the scene.
					scene = "0";
				}
			});
			UnityPlayer.UnitySendMessage("ManagerGoogle", "OnInterInited", "OnInterInited");
		}
	}
	
	//функция загрузки рекламного изображения interstitial
	public static synchronized void load() {
		// Before init(), load() and show() do nothing and report nothing to Unity.
		if (activity != null && interstitial != null) //если interstitial-а inited
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// An ad that is already loaded is kept, not replaced by a new request.
					if (!interstitial.isLoaded()) {
						interstitial.loadAd(new AdRequest.Builder().build());
					}
				}
			});
	}
	
	//функция отображения рекламного изображения interstitial на весь экран
	public static synchronized void show() { 
		if (activity != null && interstitial != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (interstitial.isLoaded()) {
						isLoadAndShow = false;
						interstitial.show();
					}
				}
			});
		}
	}
	
	//функция загрузки и последующего отображения рекламы interstitial
	public static synchronized void loadAndShow() { 
		// The flag is set, then load() asks for an ad unless one is loaded, and show() shows a
		// loaded ad at once. If none is loaded, the flag stays set, so onAdLoaded shows the ad.
		isLoadAndShow = true;
		load();
		show();
	}
}
