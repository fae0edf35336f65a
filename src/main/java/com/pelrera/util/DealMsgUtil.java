/*
 * Turns a pushed JSON message into an app action. analasySelfMsg parses the text, pulls the
 * optional title, content and function fields, and passes them on only when function is non-empty.
 * analasyMsgFunction then matches the function link. Links starting with bpq become a broadcast
 * with action ContantAdUtil.launchActFlag carrying an int flag, an id, the title and the content.
 * Any other link is handed whole to ResponseCar.analyticalScreenJSON. Nothing is returned, and
 * failures are dropped without a trace.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class DealMsgUtil {
	/**
	 * Null or empty input is ignored. Each missing key leaves its value as an empty string, so
	 * title and content may be blank in the broadcast. A blank or absent function stops all
	 * further work; for example, {'title':'a'} sends nothing.
	 */
	public static void analasySelfMsg(Context context,String result){
		if(result!=null&&!"".equals(result)){
		  try {
		  // Text that is not valid JSON makes this constructor throw, and the catch below then
		  // ends the call with no broadcast.
		  JSONObject jobj=new JSONObject(result);
		  String mTitle="";
		   if(jobj.has("title")){
		     mTitle=jobj.getString("title");
		   }
		   String mContent="";
		   if(jobj.has("content")){
		     mContent=jobj.getString("content");
		   }
		   String functionMsg="";
		   if(jobj.has("function")){
		     functionMsg=jobj.getString("function");
		   }
		   if(functionMsg!=null&&!"".equals(functionMsg))
		     analasyMsgFunction(context,mTitle, mContent, functionMsg);
		  } catch (Exception e) {
		  }
			
		}
		
	}
	/**
	 * 推送消息解析
	 */
	
	private static void analasyMsgFunction(Context context,String mTitle,String mContent,String msg){
		//可能有bpq  http 两种格式
		if(msg.startsWith("bpq")){
		   // Branches are tested top to bottom with contains, so the first pattern found anywhere
		   // in the link wins. List links map to a fixed id from DealMsgIdMarks and a flag:
		   // homepage 1, rank 2, boutique 3, popular 4, newest 5, sort 6, special 8, headline 11,
		   // wallpaper 13, jokes 14, videospecial 15. Links ending in an item id use flags 7, 9,
		   // 10, 12 and 16 and send that id instead. A bpq link matching none of these sends
		   // nothing.
		   if(msg.contains("bpq://platform.homepage")){//首页
			   String id=DealMsgIdMarks.home; 
			   int flag=1;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         // Receivers get this intent only if their filter matches this action string, so
		         // it must stay equal to the action the receiving side registers for.
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.rank/list")){//排行榜
			   String id=DealMsgIdMarks.rank;
			   int flag=2;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.boutique/list")){//精品
			   String id=DealMsgIdMarks.boutique;
			   int flag=3;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.popular/list")){//人气
			   String id=DealMsgIdMarks.popular;
			   int flag=4;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.newest/list")){//最新
			   String id=DealMsgIdMarks.newest;
			   int flag=5;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.sort/list")){//分类
			   String id=DealMsgIdMarks.sort;
			   int flag=6;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.sortmylistid")){//分类详情
			   int i=msg.lastIndexOf("/");
			   try {
			   String detailId=msg.substring(i+1);
			   if(detailId!=null&&!detailId.contains("platform.sortmylistid")&&detailId.length()>0){
			    int flag=7;
			    Intent intent=new Intent();
				  intent.putExtra("flag",flag);
				  intent.putExtra("id",detailId);
				  intent.putExtra("title",mTitle);
				  intent.putExtra("content",mContent);
		          intent.setAction(ContantAdUtil.launchActFlag);
			    context.sendBroadcast(intent);
			   }
			   }catch (Exception e) {
				}
		   }else if(msg.contains("bpq://platform.special/list")){//专题列表
			   String id=DealMsgIdMarks.special;
			   int flag=8;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.specialmylistid")){//专题列详情
			   // Same last-slash extraction as the sort detail branch; a non-empty item id goes
			   // out with flag 9.
			   int i=msg.lastIndexOf("/");
			   try {
			   String detailId=msg.substring(i+1);
			   if(detailId!=null&&!detailId.contains("platform.specialmylistid")&&detailId.length()>0){
			    int flag=9;
			    Intent intent=new Intent();
				  intent.putExtra("flag",flag);
				  intent.putExtra("id",detailId);
				  intent.putExtra("title",mTitle);
				  intent.putExtra("content",mContent);
		          intent.setAction(ContantAdUtil.launchActFlag);
			    context.sendBroadcast(intent);
			   }
			   }catch (Exception e) {
				}
		   }else if(msg.contains("bpq://platform.detail")){//播放列表
			   int i=msg.lastIndexOf("/");
			   try {
			   String detailId=msg.substring(i+1);
			   if(detailId!=null&&!detailId.contains("platform.detail")&&detailId.length()>0){
			    int flag=10;
			    Intent intent=new Intent();
				  intent.putExtra("flag",flag);
				  intent.putExtra("id",detailId);
				  intent.putExtra("title",mTitle);
				  intent.putExtra("content",mContent);
		          intent.setAction(ContantAdUtil.launchActFlag);
			    context.sendBroadcast(intent);
			   }
			   }catch (Exception e) {
				}
		   }else if(msg.contains("bpq://platform.headline/list")){//headline
			   String id=DealMsgIdMarks.headline;
			   int flag=11;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   } 
		   else if(msg.contains("bpq://platform.headlinemylistid")){//headline列详情
			   int i=msg.lastIndexOf("/");
			   try {
			   String detailId=msg.substring(i+1);
			   if(detailId!=null&&!detailId.contains("platform.headlinemylistid")&&detailId.length()>0){
			    int flag=12;
			    Intent intent=new Intent();
				  intent.putExtra("flag",flag);
				  intent.putExtra("id",detailId);
				  intent.putExtra("title",mTitle);
				  intent.putExtra("content",mContent);
		          intent.setAction(ContantAdUtil.launchActFlag);
			    context.sendBroadcast(intent);
			   }
			   }catch (Exception e) {
				}
		   }else if(msg.contains("bpq://platform.wallpaper/list")){//wallpaper
			   String id=DealMsgIdMarks.wallpaper;
			   int flag=13;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.jokes/list")){//jokes
			   String id=DealMsgIdMarks.jokes;
			   int flag=14;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.videospecial/list")){//videospecial
			   String id=DealMsgIdMarks.videospecial;
			   int flag=15;
			   Intent intent=new Intent();
				 intent.putExtra("flag",flag);
				 intent.putExtra("id",id);
				 intent.putExtra("title",mTitle);
				 intent.putExtra("content",mContent);
		         intent.setAction(ContantAdUtil.launchActFlag);
			   context.sendBroadcast(intent);
		   }else if(msg.contains("bpq://platform.videospecialmylistid")){//videospecialmylistid
			   int i=msg.lastIndexOf("/");
			   try {
			   String detailId=msg.substring(i+1);
			   if(detailId!=null&&!detailId.contains("platform.videospecialmylistid")&&detailId.length()>0){
			    int flag=16;
			    Intent intent=new Intent();
				  intent.putExtra("flag",flag);
				  intent.putExtra("id",detailId);
				  intent.putExtra("title",mTitle);
				  intent.putExtra("content",mContent);
		          intent.setAction(ContantAdUtil.launchActFlag);
			    context.sendBroadcast(intent);
			   }
			   }catch (Exception e) {
				}
		   }
		}else{
			// Links without the bpq prefix, including upper-case BPQ since startsWith is
			// case-sensitive, are passed here unparsed along with the context, and this class
			// sends no broadcast for them.
			ResponseCar.analyticalScreenJSON(context, msg);
		}
	}
}
