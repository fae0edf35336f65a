/*
 * Shows advert notifications for entries in the shared list ContantAdUtil.push_dverts. Broadcasts
 * of ContantAdUtil.pushFlag, accepted only from holders of ".permission.PUSH", carry the index in
 * "pushNumber". CreateNotification fetches the advert's icon on a worker thread, falling back to
 * the app icon, then posts the notification. A tap restarts this service with the same index:
 * clicktype 1 opens the advert URL in a viewer, and any other value passes the advert to
 * DownClasCar.downloadApp. Both the receiver and the tap read push_dverts by index, so the entry
 * at that index must still be the same advert when the tap happens.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelrera.util.AdvertCar;
import com.pelrera.util.AppUtilPush;
import com.pelrera.util.ContantAdUtil;
import com.pelrera.util.DownClasCar;
import com.pelrera.util.UtilRongCar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushServiceCar extends Service {
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private PushBroadcastReceiver notificationReceivet;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(notificationReceivet);
		super.onDestroy();
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();              
		notificationReceivet = new PushBroadcastReceiver();
		IntentFilter pushFilter = new IntentFilter();
		pushFilter.addAction(ContantAdUtil.pushFlag);
		registerReceiver(notificationReceivet,pushFilter,getPackageName()+".permission.PUSH",null);    
	}
	private class PushBroadcastReceiver extends BroadcastReceiver {
		private String action = null; 
		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if(ContantAdUtil.pushFlag.equals(action)){
				int pushNumber=intent.getIntExtra("pushNumber", 0);
				AdvertCar adv=ContantAdUtil.push_dverts.get(pushNumber);
				// A null entry at the index produces no notification.
				if(adv!=null){
					CreateNotification(context, adv, pushNumber);
				}
			}
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		if(intent!=null){
			boolean notificationFlag = intent.getBooleanExtra("notification", false); 		
			if (notificationFlag) {
				int pushNumber=intent.getIntExtra("pushNumber", 0);
				// A null or empty advert list makes a tap do nothing.
				if(ContantAdUtil.push_dverts!=null&&ContantAdUtil.push_dverts.size()!=0){
					AdvertCar adv=ContantAdUtil.push_dverts.get(pushNumber);
					if(adv.getClicktype()==1){
						// The catch covers URIs that fail to parse or have no activity to view
						// them, so a bad advert URL does not stop the service.
						try {
							Uri uri=Uri.parse(adv.getAdurl());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						DownClasCar.downloadApp(this, adv, null);
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	public void CreateNotification(final Context context,final AdvertCar adv,final int pushNumber) {
		if(adv!=null){
			// onReceive runs on the main thread, so the icon download is moved to a new thread;
			// showNotification is then called from that thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap=null;
					try {
						// With no icon URL the app's own icon is used, skipping the network
						// entirely.
						if(adv.getIcon()==null||"".equals(adv.getIcon())){
							bitmap = AppUtilPush.drawableToBitmap(AppUtilPush.getIconDrable(context, context.getPackageName()));
							showNotification(bitmap,adv, pushNumber);
						}else{
							URL url = new URL(adv.getIcon());
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							// Connection attempts give up after 6 seconds.
							conn.setConnectTimeout(6000); 
							conn.setDoInput(true);
							conn.setUseCaches(false);	
							conn.connect();
							int response = conn.getResponseCode();
							// A non-200 response or data BitmapFactory cannot decode leaves bitmap
							// null, which the check below turns into the app-icon fallback.
							if(response == HttpURLConnection.HTTP_OK){    
								InputStream is = conn.getInputStream();		 
								bitmap = BitmapFactory.decodeStream(is);
								is.close();
							}
							conn.disconnect();
							if(bitmap!=null){
								showNotification(bitmap,adv, pushNumber); 
							}else{
								bitmap = AppUtilPush.drawableToBitmap(AppUtilPush.getIconDrable(context, context.getPackageName()));
								showNotification(bitmap, adv, pushNumber);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}	
	@SuppressWarnings("deprecation")
	private void showNotification(Bitmap bitmap,AdvertCar adv,int pushNumber) {
		// The advert's pname is the title and src is the description; only empty strings are
		// rejected here.
		if (!"".equals(adv.getPname()) && !"".equals(adv.getSrc())) { 
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Intent intent = new Intent(this, PushServiceCar.class);  
			intent.putExtra("pushNumber", pushNumber);
			intent.putExtra("notification", true); 
			// The unique data URI keeps each advert's PendingIntent, and its pushNumber, separate
			// under the shared request code 0.
			intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews view_custom = new RemoteViews(getPackageName(), UtilRongCar.getR(this, ".R$layout", "xg_pl_download_notice"));
			view_custom.setImageViewBitmap(UtilRongCar.getR(PushServiceCar.this, ".R$id", "flcustom_icon"), bitmap);
			view_custom.setTextViewText(UtilRongCar.getR(PushServiceCar.this, ".R$id", "fltv_custom_title"), adv.getPname());
			view_custom.setTextViewText(UtilRongCar.getR(PushServiceCar.this, ".R$id", "fllvw_custom_description"), adv.getSrc());
			NotificationCompat.Builder noti = new NotificationCompat.Builder(this)
			.setLargeIcon(bitmap)
			.setSmallIcon(android.R.drawable.stat_sys_download)
			.setTicker(adv.getPname())
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)
			.setContent(view_custom);
			// Ids come from the advert URL, so a new advert with the same URL replaces the earlier
			// notification.
			int notificationId = adv.getAdurl().hashCode();  
			manager.notify(notificationId, noti.build());
		}
	}  
}
