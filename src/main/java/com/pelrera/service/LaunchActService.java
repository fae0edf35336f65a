/*
 * Turns broadcasts of the ContantAdUtil.launchActFlag action into notifications, then turns taps
 * on those notifications into in-app navigation. The receiver is registered in onCreate and
 * unregistered in onDestroy, so broadcasts are handled only while this service runs. Each
 * broadcast carries a "flag" and an "id". A tap restarts this same service with those values plus
 * notification=true. onStartCommand then maps the flag to one EventUtil navigation call that
 * receives the id.
 */
package com.pelrera.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelrera.util.AppUtilPush;
import com.pelrera.util.ContantAdUtil;
import com.pelrera.util.EventUtil;
import com.pelrera.util.UtilRongCar;

public class LaunchActService extends Service {
	private LaunchAactReceiver notificationReceivet;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means nothing can bind, so the service is only ever started.
		return null;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();              
		notificationReceivet = new LaunchAactReceiver();
		IntentFilter pushFilter = new IntentFilter();
		pushFilter.addAction(ContantAdUtil.launchActFlag);
		// Only senders holding the app's ".permission.PUSH" permission can reach the receiver, and
		// the null handler runs onReceive on the main thread.
		registerReceiver(notificationReceivet,pushFilter,getPackageName()+".permission.PUSH",null);    
	}
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		if(intent!=null){
			// Only intents built by the notification's PendingIntent set notification=true, so
			// plain start requests create the service and dispatch nothing.
			boolean notificationFlag = intent.getBooleanExtra("notification", false); 		
			if (notificationFlag) {
				// Flags 1 to 16 each pick one EventUtil method, for example flag 10 calls
				// todetailPage(this, id); 0 (missing extra) or any other value does nothing.
				int flag=intent.getIntExtra("flag", 0);
				String id=intent.getStringExtra("id");
				if(flag==1){
					EventUtil.toHomepage(this, id);
				}else if (flag==2) {
					EventUtil.toRankpage(this, id);
				}else if (flag==3) {
					EventUtil.toBoutique(this, id);
				}else if(flag==4){
					EventUtil.toPopular(this, id);
				}else if (flag==5) {
					EventUtil.toNewest(this, id);
				}else if (flag==6) {
					EventUtil.toSortpage(this, id);
				}else if(flag==7){
					EventUtil.toSortmylistid(this, id);
				}else if (flag==8) {
					EventUtil.toSpecialpage(this, id);
				}else if (flag==9) {
					EventUtil.toSpecialmylistid(this, id);
				}else if (flag==10) {
					EventUtil.todetailPage(this, id);
				}else if (flag==11) {
					EventUtil.toHeadline(this, id);
				}else if (flag==12) {
					EventUtil.toHeadlinemylistid(this, id);
				}else if (flag==13) {
					EventUtil.toWallpaper(this, id);
				}else if (flag==14) {
					EventUtil.toJokes(this, id);
				}else if (flag==15) {
					EventUtil.videospecial(this, id);
				}else if (flag==16) {
					EventUtil.videospecialmylistid(this, id);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	public void onDestroy() {
		// Must pair with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(notificationReceivet);
		super.onDestroy();
	}
	private class LaunchAactReceiver extends BroadcastReceiver {
		private String action = null; 
		@Override
		public void onReceive(Context context, Intent broadcast) {
			action = broadcast.getAction();
			if(ContantAdUtil.launchActFlag.equals(action)){
				int flag=broadcast.getIntExtra("flag", 0);
				String id=broadcast.getStringExtra("id");
				String title_notifi = broadcast.getStringExtra("title");
				String content_notifi= broadcast.getStringExtra("content");
				// A flag of 0 is dropped here because onStartCommand would have nothing to
				// dispatch for it.
				if(flag!=0){
					Intent intent = new Intent(context, LaunchActService.class);  
					intent.putExtra("flag", flag);
					intent.putExtra("id", id);
					intent.putExtra("notification", true); 
					// A unique data URI makes each Intent distinct under Intent.filterEquals, so
					// request code 0 with FLAG_UPDATE_CURRENT yields a separate PendingIntent per
					// notification instead of rewriting the extras of earlier ones.
					intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
					PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);		  
					// A null or empty title falls back to the app's own name, and an empty content
					// falls back to a fixed default message, so showNotification normally gets
					// non-empty text.
					if(title_notifi == null || "".equals(title_notifi)){
						title_notifi = AppUtilPush.getAppNameFromPackageName(LaunchActService.this, getPackageName());
					}
					if(content_notifi == null || "".equals(content_notifi)){
						content_notifi = "您有一条新消息，点击查看";
					}
					Bitmap bitmap = AppUtilPush.drawableToBitmap(AppUtilPush.getIconDrable(LaunchActService.this, getPackageName()));			
					showNotification(pendingIntent,bitmap,title_notifi,content_notifi,flag);
				}
			}
		}
	}
	/**
	 * Fills a custom layout whose layout and view ids are looked up by name through
	 * UtilRongCar.getR, then posts it at maximum priority with auto-cancel on tap.
	 */
	private void showNotification(PendingIntent pendingIntent,Bitmap bitmap,String title,String description,int type) {
		if (!"".equals(title) && !"".equals(description)) { 
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			RemoteViews view_custom = new RemoteViews(getPackageName(), UtilRongCar.getR(LaunchActService.this, ".R$layout", "xg_pl_download_notice"));
			view_custom.setImageViewBitmap(UtilRongCar.getR(LaunchActService.this, ".R$id", "flcustom_icon"), bitmap);
			view_custom.setTextViewText(UtilRongCar.getR(LaunchActService.this, ".R$id", "fltv_custom_title"), title);
			view_custom.setTextViewText(UtilRongCar.getR(LaunchActService.this, ".R$id", "fllvw_custom_description"), description);
			NotificationCompat.Builder noti = new NotificationCompat.Builder(LaunchActService.this)
			.setLargeIcon(bitmap)
			.setSmallIcon(android.R.drawable.stat_sys_download)
			.setTicker(title)
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)
			.setContent(view_custom);
			noti.setPriority(NotificationCompat.PRIORITY_MAX);
			// The id combines the package name and the flag, so a new notification replaces an
			// older one with the same flag while different flags stay side by side; for flag 3 it
			// hashes the package name followed by "3".
			int notificationId = (getApplicationContext().getPackageName()+type).hashCode();  
			manager.notify(notificationId, noti.build());
		}
	}  
}
