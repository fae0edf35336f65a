package com.pelrera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrera.util.CalendarMyUtil;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.ClassifyDetaitAct;
import com.platform.cartoon.MainActivity;
import com.platform.cartoon.R;
import com.platform.cartoon.VideoDetailListAact;
import com.platform.cartoon.WebViewAct;
import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 推送的几条链：推送服务送来的消息 → 通知 → 点通知打开的界面；广告推送；每周提醒；开机广播。
 * 服务都由应用自己发出的启动 intent 按系统的方式创建。
 */
@RunWith(RobolectricTestRunner.class)
public class PushChainTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/** App.onCreate 请求启动的服务，像系统那样创建并启动 */
	private Map<Class<?>, Service> startedServices() throws Exception {
		Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			services.put(cls, Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
		}
		return services;
	}

	/** 点通知：系统发出它的 PendingIntent，把启动服务的 intent 交给正在运行的服务 */
	private Intent tap(Notification notification, Service service) throws Exception {
		notification.contentIntent.send();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(service.getClass().getName(), started.getComponent().getClassName());
		service.onStartCommand(started, 0, 2);
		return shadowOf(app).getNextStartedActivity();
	}

	private String shown(Notification notification, int id) {
		View view = notification.contentView.apply(app, null);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void push(String message) {
		PushAgent.getInstance(app).deliver(message);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedMessageNotifiesAndItsTapOpensTheScreenOfItsFlag() throws Exception {
		Service service = startedServices().get(LaunchActService.class);
		String appName = app.getString(R.string.app_name);
		Object[][] rows = {
				// function, flag, screen opened, id extra
				{ "homepage", 1, MainActivity.class, "home" },
				{ "rank/list", 2, MainActivity.class, "rank" },
				{ "boutique/list", 3, null, null },
				{ "popular/list", 4, null, null },
				{ "newest/list", 5, null, null },
				{ "sort/list", 6, MainActivity.class, "sort" },
				{ "sortmylistid/2", 7, ClassifyDetaitAct.class, "2" },
				{ "special/list", 8, null, null },
				{ "specialmylistid/3", 9, null, null },
				{ "detail/101", 10, ChapterListAct.class, "101" },
				{ "headline/list", 11, MainActivity.class, "headline" },
				{ "headlinemylistid/501", 12, WebViewAct.class, "501" },
				{ "wallpaper/list", 13, MainActivity.class, "wallpaper" },
				{ "jokes/list", 14, MainActivity.class, "jokes" },
				{ "videospecial/list", 15, MainActivity.class, "videospecial" },
				{ "videospecialmylistid/31", 16, VideoDetailListAact.class, "31" } };
		for (Object[] row : rows) {
			int flag = (Integer) row[1];
			// 偶数 flag 的消息不带标题和内容：通知显示应用名和默认文字
			String title = flag % 2 == 0 ? "" : "标题" + flag;
			String content = flag % 2 == 0 ? "" : "内容" + flag;
			push("{'title': '" + title + "', 'content': '" + content
					+ "', 'function': 'bpq://platform." + row[0] + "'}");
			Notification notification = shadowOf(manager).getNotification(
					(app.getPackageName() + flag).hashCode());
			assertNotNull(row[0].toString(), notification);
			assertEquals(flag % 2 == 0 ? appName : title, shown(notification, R.id.fltv_custom_title));
			assertEquals(flag % 2 == 0 ? "您有一条新消息，点击查看" : content,
					shown(notification, R.id.fllvw_custom_description));
			Intent opened = tap(notification, service);
			if (row[2] == null) {
				assertNull(row[0].toString(), opened);
			} else {
				assertEquals(((Class<?>) row[2]).getName(), opened.getComponent().getClassName());
				assertEquals(row[3], opened.getStringExtra("id"));
				assertEquals(row[3], opened.getStringExtra("itemid"));
			}
		}
	}

	@Test
	public void messageWithoutFunctionOrNotJsonIsDropped() throws Exception {
		startedServices();
		for (String message : Arrays.asList("{'title': '标题', 'content': '内容'}", "bpq://platform.homepage")) {
			push(message);
		}
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void advertPushNotifiesAndItsTapOpensTheLinkOrDownloads() throws Exception {
		Service service = startedServices().get(PushServiceCar.class);
		String link = "http://ads.example/page.html";
		push("{'function': '" + link + "'}");
		Ui.waitUntil(() -> shadowOf(manager).getNotification(link.hashCode()) != null);
		Intent opened = tap(shadowOf(manager).getNotification(link.hashCode()), service);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link, opened.getDataString());

		// 带图标的广告：图标从内容服务替身下载（90×120 的 PNG）
		String apk = "http://ads.example/app.apk";
		push("{'function': '{\"adurl\": \"" + apk + "\", \"clicktype\": 2, \"pname\": \"好游戏\", \"src\": \"快来玩\", "
				+ "\"icon\": \"http://img.comic-server.example/ad/1.png\"}'}");
		Ui.waitUntil(() -> shadowOf(manager).getNotification(apk.hashCode()) != null);
		Notification notification = shadowOf(manager).getNotification(apk.hashCode());
		ImageView icon = notification.contentView.apply(app, null).findViewById(R.id.flcustom_icon);
		assertEquals(90, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertEquals("好游戏", shown(notification, R.id.fltv_custom_title));
		assertEquals("快来玩", shown(notification, R.id.fllvw_custom_description));
		assertNull(tap(notification, service));
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void weeklyReminderNotifiesAndItsTapOpensMainActivity() throws Exception {
		LocalLaunchHomeService service = (LocalLaunchHomeService) startedServices()
				.get(LocalLaunchHomeService.class);
		// 定时器到点时做的事
		service.handler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(manager).getNotification(app.getPackageName().hashCode());
		assertEquals(app.getString(R.string.app_name), shown(notification, R.id.fltv_custom_title));
		assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.localpush_key))
				.contains(shown(notification, R.id.fllvw_custom_description)));
		assertEquals(MainActivity.class.getName(), tap(notification, service).getComponent().getClassName());
	}

	@Test
	public void nextTuesdayAndThursdayAtEightPm() {
		for (int day : new int[] { 2, 4 }) {
			long now = System.currentTimeMillis();
			// LocalLaunchHomeService 的算法：本周那天已过就取下周
			long next = CalendarMyUtil.getDayOfWeekAt20(0, day);
			if (next - now < 0) {
				next = CalendarMyUtil.getDayOfWeekAt20(1, day);
			}
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(next);
			assertEquals(day + 1, at.get(Calendar.DAY_OF_WEEK));
			assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, at.get(Calendar.MINUTE));
			assertEquals(0, at.get(Calendar.SECOND));
			assertTrue(next > now && next - now <= CalendarMyUtil.oneWeekPeriod);
		}
	}

	@Test
	public void bootCompletedStartsTheFourServices() {
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTheFourServicesStarted(app);
	}

	/** 自上次清空以来启动过的服务正是推送的四个（开机广播和 App.onCreate 都启动它们） */
	public static void assertTheFourServicesStarted(Application app) {
		Set<String> started = new HashSet<String>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			started.add(intent.getComponent().getClassName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(PushServiceCar.class.getName(),
				LaunchActService.class.getName(), LocalLaunchHomeService.class.getName(),
				DownReceiverServiceCar.class.getName())), started);
	}
}
