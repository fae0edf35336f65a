/*
 * Reports user actions to Umeng analytics: each public static method builds a new HashMap of
 * string attributes from its arguments and passes it, with a fixed event ID, to
 * MobclickAgent.onEvent. The methods keep no state and need no call order. Every call is wrapped
 * in a try block whose catch is empty, so any exception while building or sending the event is
 * discarded and the caller never sees it. The event ID and attribute keys are the strings actually
 * sent, so changing one changes what is reported, while renaming a method does not.
 */
package com.platform.units;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventUtil {
	//精品列表轮播图
	public static void boutiqueFlgure(Context context,String Pid, String PName){
		try {
			// A new map per call, so the attributes of one event never carry into the next; the
			// braced block below only limits scope and has no effect at run time.
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// Pid and PName are stored as given; a null argument becomes a null map value,
				// since HashMap accepts nulls.
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "boutiqueFlgure", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表热推荐
	public static void boutiqueRecomend(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "boutiqueRecomend", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表热推荐更多
	public static void boutiqueRecomendMore(Context context,String name){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// The suffix marks the more variant of the section; for example, name "热门" is sent
				// as "热门-更多", and a null name becomes "null-更多" through string concatenation.
				allDownload_map.put("name", name+"-更多");
				MobclickAgent.onEvent(context, "boutiqueRecomendMore", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表人气推荐
	public static void boutiquePopur(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "boutiquePopur", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表人气推荐更多
	public static void boutiquePopurMore(Context context,String name){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("name", name+"-更多");
				MobclickAgent.onEvent(context, "boutiquePopurMore", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表最新推荐
	public static void boutiqueNew(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "boutiqueNew", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表最新推荐更多
	public static void boutiqueNewMore(Context context,String name){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("name", name+"-更多");
				// boutiqueRecomendMore, boutiquePopurMore and boutiqueNewMore build the same
				// name-plus-suffix value and differ only in event ID.
				MobclickAgent.onEvent(context, "boutiqueNewMore", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品列表分类
	public static void boutiqueClassify(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// Uses classifyId and classifyName keys instead of the CartoonId and CartoonName
				// pair that the comic-level events send.
				allDownload_map.put("classifyId", Pid);
				allDownload_map.put("classifyName", PName);
				MobclickAgent.onEvent(context, "boutiqueClassify", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//精品排行榜列表
	public static void boutiqueRanklist(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// Ranking-list taps send the same CartoonId and CartoonName shape as the other
				// comic events.
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "boutiqueRanklist", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//搜索的事件
	public static void searchButton(Context context,String searchName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// searchButton and searchKey send the same searchName key and differ only in event
				// ID.
				allDownload_map.put("searchName", searchName);
				MobclickAgent.onEvent(context, "searchButton", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//搜索界面关键字事件
	public static void searchKey(Context context,String searchName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("searchName", searchName);
				MobclickAgent.onEvent(context, "searchKey", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//搜索结果查看的事件
	public static void searchLook(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "searchLook", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//得到漫画详情的分享事件
	public static void comicDetailShare(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("CartoonId", Pid);
				allDownload_map.put("CartoonName", PName);
				MobclickAgent.onEvent(context, "comicDetailShare", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//阅读界面的切换事件
	public static void readPageTurnToHori(Context context){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// The two reading-orientation events take no arguments and send fixed attribute
				// values, so only the event ID and the constant text tell them apart.
				allDownload_map.put("event", "转为横向");
				MobclickAgent.onEvent(context, "readPageTurnToHori", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	public static void readPageTurnToVert(Context context){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("event", "转为纵向");
				MobclickAgent.onEvent(context, "readPageTurnToVert", allDownload_map);
			}
		} catch (Exception e) {
		}
	}


	//轮播图
	public static void consultatFlgure(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// Consultation events use consultatId and consultatName keys; consultatFlgure,
				// consultatList and consultatDetailShare share that shape and differ only in event
				// ID.
				allDownload_map.put("consultatId", Pid);
				allDownload_map.put("consultatName", PName);
				MobclickAgent.onEvent(context, "consultatFlgure", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//咨询列表点击
	public static void consultatList(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("consultatId", Pid);
				allDownload_map.put("consultatName", PName);
				MobclickAgent.onEvent(context, "consultatList", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//咨询分享
	public static void consultatDetailShare(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("consultatId", Pid);
				allDownload_map.put("consultatName", PName);
				MobclickAgent.onEvent(context, "consultatDetailShare", allDownload_map);
			}
		} catch (Exception e) {
		}
	}



	//视屏专辑
	public static void videoSpecial(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				allDownload_map.put("videoSpecialId", Pid);
				allDownload_map.put("videoSpecialName", PName);
				// The event ID sent is videoSpecialList, not the method name, with videoSpecialId
				// and videoSpecialName keys.
				MobclickAgent.onEvent(context, "videoSpecialList", allDownload_map);
			}
		} catch (Exception e) {
		}
	}


	//壁纸
	public static void wallpaperList(Context context){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// A constant attribute is sent, so the event carries only the fact of the call and
				// no item data.
				allDownload_map.put("paperlist", "click");
				MobclickAgent.onEvent(context, "wallpaperList", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
	//点赞
	public static void jokesDianzan(Context context,String Pid, String PName){
		try {
			Map<String, String> allDownload_map = new HashMap<String, String>();
			{
				// Sent under event ID jokesListlike, with the keys wallpaperId and wallpaperName
				// holding the Pid and PName arguments.
				allDownload_map.put("wallpaperId", Pid);
				allDownload_map.put("wallpaperName", PName);
				MobclickAgent.onEvent(context, "jokesListlike", allDownload_map);
			}
		} catch (Exception e) {
		}
	}
}
