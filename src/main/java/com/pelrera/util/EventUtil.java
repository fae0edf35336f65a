/*
 * Opens app screens for push sections: each public method takes a context and an id and either
 * starts a fixed activity through toActivity or does nothing. MainActivity serves the home, rank,
 * sort, headline, wallpaper, jokes and videospecial lists. The detail methods open
 * ClassifyDetaitAct, ChapterListAct, WebViewAct or VideoDetailListAact. The boutique, popular,
 * newest, special and special-detail methods have empty bodies.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.Intent;

import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.ClassifyDetaitAct;
import com.platform.cartoon.MainActivity;
import com.platform.cartoon.VideoDetailListAact;
import com.platform.cartoon.WebViewAct;

public class EventUtil {
	/**
	 * 首页
	 */
	public static void toHomepage(Context context,String id){
		// 到首页
		 toActivity(context, id, MainActivity.class);
	}
	public static void toRankpage(Context context,String id){
		// 到排行榜
		 toActivity(context, id, MainActivity.class);
	}
	public static void toBoutique(Context context,String id){
		// 精品，不跳转
	}
	public static void toPopular(Context context,String id){
		// 人气，不跳转
	}
	public static void toNewest(Context context,String id){
		// 最新，不跳转
	}
	public static void toSortpage(Context context,String id){
		// 到分类
		 toActivity(context, id, MainActivity.class);
	}
	public static void toSortmylistid(Context context,String id){
		// 到分类详情
		toActivity(context, id, ClassifyDetaitAct.class);
	}
	public static void toSpecialpage(Context context,String id){
		// 专题，不跳转
	}
	public static void toSpecialmylistid(Context context,String id){
		// 专题详情，不跳转
	}
	public static void todetailPage(Context context,String id){
		// 到播放详情
		 toActivity(context, id, ChapterListAct.class);
	}
	public static void toHeadline(Context context,String id){
		// 到headline列表
		toActivity(context, id, MainActivity.class);
	}
	public static void toHeadlinemylistid(Context context,String id){
		// 到headline详情
		toActivity(context, id, WebViewAct.class);
	}
	
	public static void toWallpaper(Context context,String id){
		// 到toWallpaper列表
		toActivity(context, id, MainActivity.class);
	}
	public static void toJokes(Context context,String id){
		// 到jokes列表
		toActivity(context, id,MainActivity.class);
	}
	public static void videospecial(Context context,String id){
		// 到videospecial列表
		toActivity(context, id, MainActivity.class);
	}
	public static void videospecialmylistid(Context context,String id){
		// 到videospecial详情
		toActivity(context, id, VideoDetailListAact.class);
	}
	
	/**
	 * The same id goes under both the id and itemid extras, so a target activity may read either
	 * key. FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service or application
	 * context, and on Android, starting an activity from outside an Activity without this flag
	 * fails.
	 */
	public static <T> void toActivity(Context context,String detailId,Class<T> cls){
     //cls 对应的Activity用于接收数据
          Intent intent = new Intent(context, cls);
          intent.putExtra("id", detailId);
          intent.putExtra("itemid", detailId);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
          context.startActivity(intent); 
	}
}
