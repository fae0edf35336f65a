/*
 * Posts a local notification on two weekly schedules set up by alarm1 and alarm2. Each
 * notification shows the app name and one randomly chosen string from the localpush_key array
 * resource. Timer threads only send an empty message to a Handler, and the Handler builds and
 * posts the notification. Tapping it restarts this service with an "alarm" extra, which opens
 * MainActivity. onCreate loads the keywords before starting either timer, so the list is filled
 * before any trigger fires.
 */
package com.pelrera.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.platform.cartoon.MainActivity;
import com.platform.cartoon.R;
import com.pelrera.util.AppUtilPush;
import com.pelrera.util.CalendarMyUtil;
import com.pelrera.util.UtilRongCar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalLaunchHomeService extends Service{

	/**
	 * Static, so the list and max are shared by every instance; loadKeywords clears and refills
	 * them on each onCreate.
	 */
	static List<String> listkeyWords = new ArrayList<String>();
	private Timer timer;
	private Timer timer2;
	String[] keywords;
	/**
	 * Highest valid index into listkeyWords, which getRandom scales to.
	 */
	static int max;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();			
		loadKeywords();		
		alarm1();	
		alarm2();
	}		
	private void alarm1(){
		// Cancelling the old timer first keeps a single pending schedule if this is called again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		long now = System.currentTimeMillis();
		// The delay runs to the time returned for (0, 4); if that time has already passed the
		// delay is negative, and the time returned for (1, 4) is used instead.
		long nextTime = CalendarMyUtil.getDayOfWeekAt20(0, 4) - now;
		if(nextTime<0){
			nextTime = CalendarMyUtil.getDayOfWeekAt20(1, 4) - now;
		}
		// Fires first after nextTime milliseconds, then every CalendarMyUtil.oneWeekPeriod, on the
		// Timer's own thread.
		timer.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, nextTime, CalendarMyUtil.oneWeekPeriod);	 
	}		
	private void alarm2(){
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}	
		timer2 = new Timer();
		long now = System.currentTimeMillis();
		// Same scheme as alarm1 but with 2 as the second argument, giving a second independent
		// weekly trigger.
		long nextTime2 = CalendarMyUtil.getDayOfWeekAt20(0,2) - now;
		if(nextTime2<0){
			nextTime2 = CalendarMyUtil.getDayOfWeekAt20(1, 2) - now;
		}
		timer2.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, nextTime2,CalendarMyUtil.oneWeekPeriod);        
	}	
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the service, the
	 * main thread; both timers send what=0, which is not checked.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler ()
	{
		public void handleMessage(Message msg)
		{
			// Any exception in lookup or drawing is swallowed, so that trigger simply posts
			// nothing and later triggers still run.
			try{
				String keyword=listkeyWords.get(getRandom());
				String appName = AppUtilPush.getAppNameFromPackageName(LocalLaunchHomeService.this, getPackageName());			
				Bitmap bitmap = AppUtilPush.drawableToBitmap(AppUtilPush.getIconDrable(LocalLaunchHomeService.this, getPackageName()));
				showNotification(LocalLaunchHomeService.this, bitmap, appName, keyword);	
			}catch (Exception e) {
			}
		}	
	};

	private void loadKeywords() {
		listkeyWords.clear();
		keywords=getResources().getStringArray(R.array.localpush_key);
		for(int i=0;i<=keywords.length-1;i++){
			listkeyWords.add(keywords[i]);	
		}
		// For five keywords max is 4.
		max=listkeyWords.size()-1;
	}

	public static int getRandom(){ 
		// Rounding spreads results over 0..max, but the end values get half the share of inner
		// ones; with max=4, 0 comes from [0, 0.5) and 4 from [3.5, 4].
		return (int)Math.round(Math.random()*max); 
	} 
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		if(intent!=null){
			boolean notificationFlag = intent.getBooleanExtra("notification", false); 	
			if (notificationFlag) {
				String flag=intent.getStringExtra("alarm");
				// Only the "alarm" value set in showNotification opens MainActivity;
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
				if("alarm".equals(flag)){
					Intent mainIntent = new Intent(this,MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);	
				}	
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}  
	@SuppressWarnings("static-access")
	public void onDestroy() {
		// Both timers are cancelled so no further weekly messages reach the handler after the
		// service ends.
		timer.cancel();
		timer2.cancel();
		super.onDestroy();

	}
	@SuppressWarnings("deprecation")
	private static void showNotification(Context context,Bitmap bitmap,String title,String description) {
		if (!"".equals(title) && !"".equals(description)) {    
			Intent intent = new Intent(context, LocalLaunchHomeService.class);  			
			intent.putExtra("alarm", "alarm");
			intent.putExtra("notification", true); 
			// The unique data URI gives each notification its own PendingIntent despite the shared
			// request code 0.
			intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), UtilRongCar.getR(context, ".R$layout", "xg_pl_download_notice"));
			view_custom.setImageViewBitmap(UtilRongCar.getR(context, ".R$id", "flcustom_icon"), bitmap);
			view_custom.setTextViewText(UtilRongCar.getR(context, ".R$id", "fltv_custom_title"), title);
			view_custom.setTextViewText(UtilRongCar.getR(context, ".R$id", "fllvw_custom_description"), description);
			NotificationCompat.Builder noti = new NotificationCompat.Builder(context)
			.setLargeIcon(bitmap)
			.setSmallIcon(android.R.drawable.stat_sys_download)
			.setTicker(title)
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)
			.setContent(view_custom);
			noti.setPriority(NotificationCompat.PRIORITY_MAX);
			// The id comes from the package name alone, so each new local notification replaces
			// the previous one.
			int notificationId = context.getApplicationContext().getPackageName().hashCode();  
			manager.notify(notificationId, noti.build()); 
		}
	} 
}
