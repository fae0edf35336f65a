/*
 * Turns JSON text from the server into lists of entity objects: video zones and their items,
 * wallpapers, home-page categories and sections, news items, jokes, comic chapters and search
 * keywords. Every method is static, creates its result list before parsing, copies known keys
 * through setters, and catches any exception, so the caller gets whatever was built before the
 * failure, which is often an empty list. getHomePageClassifyData and getHomePageData hand array
 * parsing to getClassifyList and getListClassifyId. getHomePageData and getChapterList also write
 * header text into static fields of Fragment_home_new and ChapterListAct, and getJokesList reads
 * collect and like state through two DAOs.
 */
package com.platform.units;

import android.content.Context;

import com.platform.cartoon.ChapterListAct;
import com.platform.database.JokesCollectDao;
import com.platform.database.JokesLikeDao;
import com.platform.entity.CategoryListEntity;
import com.platform.entity.ChapterListEntity;
import com.platform.entity.ClassifyEntity;
import com.platform.entity.ConsultationEntity;
import com.platform.entity.JokesEntity;
import com.platform.entity.PicListEntity;
import com.platform.entity.VideoDetailListEntity;
import com.platform.entity.VideoSpecialEntity;
import com.platform.fragment.Fragment_home_new;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods. The only shared state its methods touch lives in
 * Fragment_home_new and ChapterListAct, and those are written as a side effect of parsing.
 */
public class ReturnList {
	/**
	 * 影视专区二级数据
	 * @param result
	 * @param c
	 * @return
	 */
	public static List<VideoSpecialEntity> getVideoSpecilList(String result,Context c){
		// The list is created before the try block, so the caller never gets null. An empty, null
		// or malformed input returns this empty list.
		List<VideoSpecialEntity> list = new ArrayList<VideoSpecialEntity>();
		try {
			// Skips parsing for null or "" input. Without this check, new JSONArray would throw,
			// and the empty list would come back from the catch block anyway.
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				// A zero-length array leaves the list empty.
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						// getJSONObject throws if an element is not an object. The outer catch
						// then ends the loop, so that element and every later one are dropped.
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						VideoSpecialEntity info = new VideoSpecialEntity();
						  // Each field follows the same two-step pattern. has() is checked first
						  // because getString throws on a missing key. The value is then stored
						  // only when it is non-empty, otherwise "". After a successful element,
						  // every field here is either the server text or "".
						  if(jsonInfo.has("id")){
	                    	   if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
	                       		info.setId(jsonInfo.getString("id"));
	                       	  }else{
	                       		info.setId("");
	                       	  }
	                        }else{
	                       		info.setId("");
	                       	  }
						  if(jsonInfo.has("name")){
		                       	if(jsonInfo.getString("name") != null && !"".equals(jsonInfo.getString("name"))){
		                    		info.setName(jsonInfo.getString("name"));
		                    	  }else{
		                    		info.setName("");
		                    	  }
		                } else {
		                	info.setName("");
		                }
						if(jsonInfo.has("total")){
		                       	if(jsonInfo.getString("total") != null && !"".equals(jsonInfo.getString("total"))){
		                    		info.setTotal(jsonInfo.getString("total"));
		                    	  }else{
		                    		info.setTotal("");
		                    	  }
		                } else {
		                	info.setTotal("");
		                }
						if(jsonInfo.has("favCount")){
		                       	if(jsonInfo.getString("favCount") != null && !"".equals(jsonInfo.getString("favCount"))){
		                    		info.setFavCount(jsonInfo.getString("favCount"));
		                    	  }else{
		                    		info.setFavCount("");
		                    	  }
		                } else {
		                	info.setFavCount("");
		                }
						if(jsonInfo.has("update")){
		                       	if(jsonInfo.getString("update") != null && !"".equals(jsonInfo.getString("update"))){
		                    		info.setUpdate(jsonInfo.getString("update"));
		                    	  }else{
		                    		info.setUpdate("");
		                    	  }
		                } else {
		                	info.setUpdate("");
		                }
						if(jsonInfo.has("picture")){
		                       	if(jsonInfo.getString("picture") != null && !"".equals(jsonInfo.getString("picture"))){
		                    		info.setPicture(jsonInfo.getString("picture"));
		                    	  }else{
		                    		info.setPicture("");
		                    	  }
		                } else {
		                	info.setPicture("");
		                }
						
						// The entity is added only after all of its fields are read, so an element
						// that throws part-way is never half-added.
						list.add(info);
					}
				}
			}
		} catch (Exception e) {
			
		}
		// On failure this returns the elements parsed before the exception. For example, if the
		// third of five elements is not an object, the list holds the first two.
		return list;
	}
	/**
	 * 专区二级下的影视ID数据
	 * @param result
	 * @param c
	 * @return
	 */
	public static List<VideoDetailListEntity> getSpecilIdDetailList(String result,Context c){
		// Same shape as getVideoSpecilList. It parses a JSON array of video items and defaults
		// each string field to "" when the key is missing or empty.
		List<VideoDetailListEntity> list = new ArrayList<VideoDetailListEntity>();
		try {
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						VideoDetailListEntity info = new VideoDetailListEntity();
						 // The id, read through the has()/non-empty pattern. A missing id gives ""
						 // rather than an exception, so the item is still added.
						 if(jsonInfo.has("id")){
	                    	   if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
	                       		info.setId(jsonInfo.getString("id"));
	                       	  }else{
	                       		info.setId("");
	                       	  }
	                        }else{
	                       		info.setId("");
	                       	  }
						  if(jsonInfo.has("title")){
		                       	if(jsonInfo.getString("title") != null && !"".equals(jsonInfo.getString("title"))){
		                    		info.setTitle(jsonInfo.getString("title"));
		                    	  }else{
		                    		info.setTitle("");
		                    	  }
		                } else {
		                	info.setTitle("");
		                }
						if(jsonInfo.has("total")){
		                       	if(jsonInfo.getString("total") != null && !"".equals(jsonInfo.getString("total"))){
		                    		info.setTotal(jsonInfo.getString("total"));
		                    	  }else{
		                    		info.setTotal("");
		                    	  }
		                } else {
		                	info.setTotal("");
		                }
						if(jsonInfo.has("favCount")){
		                       	if(jsonInfo.getString("favCount") != null && !"".equals(jsonInfo.getString("favCount"))){
		                    		info.setFavCount(jsonInfo.getString("favCount"));
		                    	  }else{
		                    		info.setFavCount("");
		                    	  }
		                } else {
		                	info.setFavCount("");
		                }
						if(jsonInfo.has("duration")){
		                       	if(jsonInfo.getString("duration") != null && !"".equals(jsonInfo.getString("duration"))){
		                    		info.setDuration(jsonInfo.getString("duration"));
		                    	  }else{
		                    		info.setDuration("");
		                    	  }
		                } else {
		                	info.setDuration("");
		                }
						// imgUrl and the url further down are copied as raw text. No format check
						// is made here, so any non-empty string is accepted.
						if(jsonInfo.has("imgUrl")){
		                       	if(jsonInfo.getString("imgUrl") != null && !"".equals(jsonInfo.getString("imgUrl"))){
		                    		info.setImgUrl(jsonInfo.getString("imgUrl"));
		                    	  }else{
		                    		info.setImgUrl("");
		                    	  }
		                } else {
		                	info.setImgUrl("");
		                }
						if(jsonInfo.has("watchCount")){
		                       	if(jsonInfo.getString("watchCount") != null && !"".equals(jsonInfo.getString("watchCount"))){
		                    		info.setWatchCount(jsonInfo.getString("watchCount"));
		                    	  }else{
		                    		info.setWatchCount("");
		                    	  }
		                } else {
		                	info.setWatchCount("");
		                }
						if(jsonInfo.has("url")){
		                       	if(jsonInfo.getString("url") != null && !"".equals(jsonInfo.getString("url"))){
		                    		info.setUrl(jsonInfo.getString("url"));
		                    	  }else{
		                    		info.setUrl("");
		                    	  }
		                } else {
		                	info.setUrl("");
		                }
						
						// Added only after all eight fields (id, title, total, favCount, duration,
						// imgUrl, watchCount, url) are set.
						list.add(info);	
					}
				}
			}
		} catch (Exception e) {
			
		}
		return list;
	}
	/**
	 * 壁纸
	 * @param result
	 * @param c
	 * @return
	 */
	public static List<PicListEntity> getWallPaperList(String result,Context c){
		// Parses a JSON array of wallpaper items into PicListEntity objects, one per element, in
		// array order.
		List<PicListEntity> list = new ArrayList<PicListEntity>();
		try {
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						PicListEntity info = new PicListEntity();
						  if(jsonInfo.has("id")){
	                    	   if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
	                       		info.setId(jsonInfo.getString("id"));
	                       	  }else{
	                       		info.setId("");
	                       	  }
	                        }else{
	                       		info.setId("");
	                       	  }
						  if(jsonInfo.has("title")){
		                       	if(jsonInfo.getString("title") != null && !"".equals(jsonInfo.getString("title"))){
		                    		info.setTitle(jsonInfo.getString("title"));
		                    	  }else{
		                    		info.setTitle("");
		                    	  }
		                } else {
		                	info.setTitle("");
		                }
						if(jsonInfo.has("classify")){
		                       	if(jsonInfo.getString("classify") != null && !"".equals(jsonInfo.getString("classify"))){
		                    		info.setClassify(jsonInfo.getString("classify"));
		                    	  }else{
		                    		info.setClassify("");
		                    	  }
		                } else {
		                	info.setClassify("");
		                }
						// picture_x and picture_d are two separate image fields. Each is defaulted
						// to "" on its own, so an item can have one set and the other empty.
						if(jsonInfo.has("picture_x")){
		                       	if(jsonInfo.getString("picture_x") != null && !"".equals(jsonInfo.getString("picture_x"))){
		                    		info.setPicture_x(jsonInfo.getString("picture_x"));
		                    	  }else{
		                    		info.setPicture_x("");
		                    	  }
		                } else {
		                	info.setPicture_x("");
		                }
						if(jsonInfo.has("picture_d")){
		                       	if(jsonInfo.getString("picture_d") != null && !"".equals(jsonInfo.getString("picture_d"))){
		                    		info.setPicture_d(jsonInfo.getString("picture_d"));
		                    	  }else{
		                    		info.setPicture_d("");
		                    	  }
		                } else {
		                	info.setPicture_d("");
		                }
						
						// As in the other array parsers, an exception in any element ends the
						// loop, and that element is not added.
						list.add(info);	
					}
				}
			}
		} catch (Exception e) {
			
		}
		return list;
	}
	/**
	 * 获取主页分类数据
	 * @param result
	 * @param context
	 * @return
	 */
	public static List<ClassifyEntity> getHomePageClassifyData(String result,Context context){
		// Returns the category list from the "classification" array of a home-page object. It is
		// empty when the key is absent, empty or unparseable.
		List<ClassifyEntity> list=new ArrayList<ClassifyEntity>();
		try {
				// No null or "" guard here. Input that is not a JSON object throws, the catch
				// block takes over, and the empty list is returned.
				JSONObject jsonInfo = new JSONObject(result);
				if(jsonInfo.has("classification")){
					// getString returns the array as JSON text, and getClassifyList parses that
					// text again into entities.
					String itemsData = jsonInfo.getString("classification");
					if (itemsData != null && !"".equals(itemsData)) {
						// getClassifyList catches its own exceptions and may return a partial
						// list. Whatever it returns is copied in as-is.
						List<ClassifyEntity> items=getClassifyList(itemsData, context);
						 // The size check only avoids an empty addAll. The result is the same
						 // without it.
						 if(items != null && items.size()!=0){
			                		list.addAll(items);
			            }
					}
				}
			
		} catch (Exception e) {
			
		}
		return list;
	}
	
	/**
	 * 获取主页数据
	 * @param result
	 * @param TypeId
	 * @param context
	 * @return
	 */
	public static List<CategoryListEntity> getHomePageData(String result,int TypeId,Context context){
		// Picks one section of the home-page JSON by TypeId: 1 is "carousel_figure", 2 is
		// "boutiques", 3 is "rankings", 4 is "news". Any other TypeId returns an empty list. The
		// matching array goes through getListClassifyId.
		List<CategoryListEntity> list=new ArrayList<CategoryListEntity>();
		try {
				JSONObject jsonInfo = new JSONObject(result);
				 // Type 1 reads the array straight from the top-level key. Types 2 to 4 read a
				 // nested object that holds a display name plus the array under a second key.
				 if(TypeId == 1){
					 if(jsonInfo.has("carousel_figure")){
						 // The carousel value is read as JSON text and passed on. A non-array
						 // value makes getListClassifyId return an empty list.
						 String flgureData = jsonInfo.getString("carousel_figure");
						 if (flgureData != null && !"".equals(flgureData)) {
								List<CategoryListEntity> items=getListClassifyId(flgureData, context);
								 if(items != null && items.size()!=0){
					                		list.addAll(items);
					                	}
								}
					}
				 }else if(TypeId == 2){
					 if(jsonInfo.has("boutiques")){
						      String boutiques = jsonInfo.getString("boutiques");
						      if (boutiques != null && !"".equals(boutiques)) {
								   // The nested value returned by getString is parsed again as an
								   // object. For example,
								   // {"boutiques":{"name":"Picks","boutique":[...]}} sets
								   // boutiquesName to "Picks" and returns the parsed items.
								   JSONObject jsonInfochild = new JSONObject(boutiques);
								   // Fragment_home_new.boutiquesName is written only when the
								   // nested object has a "name" key. Without that key, the static
								   // field keeps the value from any earlier call.
								   if(jsonInfochild.has("name")){
									  String name = jsonInfochild.getString("name");
									  if (name != null && !"".equals(name)) {
										   Fragment_home_new.boutiquesName=name;
										  }else{
											  Fragment_home_new.boutiquesName="";
										  }
									}
								   // The name is stored before the items are parsed.
								   // getListClassifyId catches its own errors, so the name still
								   // changes even if the item array is bad.
								   if(jsonInfochild.has("boutique")){
									   String itemsData = jsonInfochild.getString("boutique");
									   if (itemsData != null && !"".equals(itemsData)) {
											List<CategoryListEntity> items=getListClassifyId(itemsData, context);
											 if(items != null && items.size()!=0){
								                		list.addAll(items);
								                	}
											}
								   }
								} 
					 }
				 }else if(TypeId == 3){
					 // Type 3 follows the same nested layout with keys "rankings", "name" and
					 // "ranking". The name goes into Fragment_home_new.rankings.
					 if(jsonInfo.has("rankings")){
						 String rankings = jsonInfo.getString("rankings");
						 if (rankings != null && !"".equals(rankings)) {
							 // Parsing the nested rankings object can throw, and the exception
							 // skips both the name assignment and the item list.
							 JSONObject jsonInfochild = new JSONObject(rankings);
							 if(jsonInfochild.has("name")){
								  String name = jsonInfochild.getString("name");
								  if (name != null && !"".equals(name)) {
									  Fragment_home_new.rankings=name;
									  }else{
										  Fragment_home_new.rankings="";
									  }
								}
							 if(jsonInfochild.has("ranking")){
								   String itemsData = jsonInfochild.getString("ranking");
								   if (itemsData != null && !"".equals(itemsData)) {
										List<CategoryListEntity> items=getListClassifyId(itemsData, context);
										 if(items != null && items.size()!=0){
							                		list.addAll(items);
							                	}
										}
							   }
						 }
					 }
				 }else if (TypeId ==4){
					 // Type 4 uses keys "news", "name" and "new", and writes the name into
					 // Fragment_home_new.news under the same rules as types 2 and 3.
					 if(jsonInfo.has("news")){
						 String news = jsonInfo.getString("news");
						 if (news != null && !"".equals(news)) {
							 JSONObject jsonInfochild = new JSONObject(news);
							 if(jsonInfochild.has("name")){
								  String name = jsonInfochild.getString("name");
								  if (name != null && !"".equals(name)) {
									  Fragment_home_new.news=name;
									  }else{
										  Fragment_home_new.news="";
									  }
								}
							 if(jsonInfochild.has("new")){
								   String itemsData = jsonInfochild.getString("new");
								   if (itemsData != null && !"".equals(itemsData)) {
										List<CategoryListEntity> items=getListClassifyId(itemsData, context);
										 if(items != null && items.size()!=0){
							                		list.addAll(items);
							                	}
										}
							   }
						 }
					}
				}
			
			
		} catch (Exception e) {
			// Unlike the other methods here, this catch prints the stack trace. It still returns
			// whatever was added to the list before the exception.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取分类数据
	 * 
	 * @param result
	 * @return
	 */
	public static List<ClassifyEntity> getClassifyList(String result,Context c) {
		// Parses an array of categories with id, icon and name. No has() checks are made, so each
		// of the three keys must be present in every element.
		List<ClassifyEntity> classifyEntities = new ArrayList<ClassifyEntity>();
		try {
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						ClassifyEntity info = new ClassifyEntity();
						// A missing "id", "icon" or "name" makes getString throw, which ends the
						// whole loop. With [{full},{no icon},{full}] the result holds only the
						// first category.
						if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
							info.setId(jsonInfo.getString("id"));
						}else{
							info.setId("");
						}
						if(jsonInfo.getString("icon") != null && !"".equals(jsonInfo.getString("icon"))){
							info.setIcon(jsonInfo.getString("icon"));
						}else{
							info.setIcon("");
						}
						if(jsonInfo.getString("name") != null && !"".equals(jsonInfo.getString("name"))){
							info.setName(jsonInfo.getString("name"));
						}else{
							info.setName("");
						}
						// Reached only when all three getString calls succeed.
						classifyEntities.add(info);
					}
				}
			}
		} catch (Exception e) {
			
		}
		return classifyEntities;
	}
	/**
	 * 轮换 和推荐 获取数据通过id
	 * @param result
	 * @param c
	 * @return
	 */
	public static List<CategoryListEntity> getListClassifyId(String result,Context c){
		// Parses carousel or section items into CategoryListEntity objects. It is used by all four
		// branches of getHomePageData, so a change to field mapping affects every home-page
		// section.
		List<CategoryListEntity> classifyEntities = new ArrayList<CategoryListEntity>();
		try {
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						CategoryListEntity info = new CategoryListEntity();
						
						// String fields follow the has()/non-empty pattern and default to "", so
						// the entity always gets a value for each mapped key when the element
						// itself parses.
						if(jsonInfo.has("id")){
	                    	   if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
	                       		info.setId(jsonInfo.getString("id"));
	                       	  }else{
	                       		info.setId("");
	                       	  }
	                        }else{
	                       		info.setId("");
	                       	  }
						 if(jsonInfo.has("name")){
		                       	if(jsonInfo.getString("name") != null && !"".equals(jsonInfo.getString("name"))){
		                    		info.setName(jsonInfo.getString("name"));
		                    	  }else{
		                    		info.setName("");
		                    	  }
		                } else {
		                	info.setName("");
		                }
						if(jsonInfo.has("icon")){
		                       	if(jsonInfo.getString("icon") != null && !"".equals(jsonInfo.getString("icon"))){
		                    		info.setIcon(jsonInfo.getString("icon"));
		                    	  }else{
		                    		info.setIcon("");
		                    	  }
		                } else {
		                	info.setIcon("");
		                }
						if(jsonInfo.has("author")){
		                       	if(jsonInfo.getString("author") != null && !"".equals(jsonInfo.getString("author"))){
		                    		info.setAuthor(jsonInfo.getString("author"));
		                    	  }else{
		                    		info.setAuthor("");
		                    	  }
		                } else {
		                	info.setAuthor("");
		                }
						if(jsonInfo.has("theme")){
		                       	if(jsonInfo.getString("theme") != null && !"".equals(jsonInfo.getString("theme"))){
		                    		info.setTheme(jsonInfo.getString("theme"));
		                    	  }else{
		                    		info.setTheme("");
		                    	  }
		                } else {
		                	info.setTheme("");
		                }
						if(jsonInfo.has("region")){
		                       	if(jsonInfo.getString("region") != null && !"".equals(jsonInfo.getString("region"))){
		                    		info.setRegion(jsonInfo.getString("region"));
		                    	  }else{
		                    		info.setRegion("");
		                    	  }
		                } else {
		                	info.setRegion("");
		                }
						if(jsonInfo.has("ranking")){
		                       	if(jsonInfo.getString("ranking") != null && !"".equals(jsonInfo.getString("ranking"))){
		                    		info.setRanking(jsonInfo.getString("ranking"));
		                    	  }else{
		                    		info.setRanking("");
		                    	  }
		                } else {
		                	info.setRanking("");
		                }
						if(jsonInfo.has("state")){
		                       	if(jsonInfo.getString("state") != null && !"".equals(jsonInfo.getString("state"))){
		                    		info.setState(jsonInfo.getString("state"));
		                    	  }else{
		                    		info.setState("");
		                    	  }
		                } else {
		                	info.setState("");
		                }
						// The JSON key "cover" is stored through setBigicon, not a setter named
						// after the key.
						if(jsonInfo.has("cover")){
		                       	if(jsonInfo.getString("cover") != null && !"".equals(jsonInfo.getString("cover"))){
		                    		info.setBigicon(jsonInfo.getString("cover"));
		                    	  }else{
		                    		info.setBigicon("");
		                    	  }
		                } else {
		                	info.setBigicon("");
		                }
						// The JSON key "introduction" is stored through setDescribtion.
						if(jsonInfo.has("introduction")){
		                       	if(jsonInfo.getString("introduction") != null && !"".equals(jsonInfo.getString("introduction"))){
		                    		info.setDescribtion(jsonInfo.getString("introduction"));
		                    	  }else{
		                    		info.setDescribtion("");
		                    	  }
		                } else {
		                	info.setDescribtion("");
		                }
						// "style" is the only integer field. It has its own try block, so a
						// non-numeric style does not end the outer loop; the item is still added,
						// with setStyle never called.
						if(jsonInfo.has("style")){
		                       	 try { 
		                       		// getInt is called twice on the same key. A non-zero value is
		                       		// stored, and 0 is stored explicitly; both branches give the
		                       		// same result as storing the value.
		                       		if(jsonInfo.getInt("style")!=0){
		 	                    		info.setStyle(jsonInfo.getInt("style"));
		 	                    	}else{
		 	                    		info.setStyle(0);
		 	                    	}
		                    	 }catch (Exception e) {
		 						} 
		                } else {
		                	// A missing "style" key stores 0, the same as an explicit zero.
		                	info.setStyle(0);
		                }
						// Added after the style step, so a style that fails to parse still leaves
						// the rest of the item in the list.
						classifyEntities.add(info);
					}
				}
			}
		} catch (Exception e) {
			
		}
		return classifyEntities;
	}
	/**
	 * 获取资讯数据
	 * 
	 * @param result
	 * @return
	 */
	public static List<ConsultationEntity> getConsultationList(String result,Context context) {
		// Parses news items into ConsultationEntity objects. Only "title" is defaulted to "" when
		// missing.
		List<ConsultationEntity> list = new ArrayList<ConsultationEntity>();
		try {
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						ConsultationEntity info = new ConsultationEntity();
						// When "id" is absent, setId is never called, so the entity keeps its own
						// initial value instead of "".
						if(jsonInfo.has("id")){
	                       	if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
	                    		info.setId(jsonInfo.getString("id"));
	                    	  }else{
	                    		info.setId("");
	                    	  }
	                    }
						// Title is the one field with an else branch for a missing key, so it is
						// always set to a string here.
						if(jsonInfo.has("title")){
	                       	if(jsonInfo.getString("title") != null && !"".equals(jsonInfo.getString("title"))){
	                    		info.setTitle(jsonInfo.getString("title"));
	                    	  }else{
	                    		info.setTitle("");
	                    	  }
	                    } else {
	                    	info.setTitle("");
	                    }
						// cover, createtime, newsauthor_content, newstype_content, popularity and
						// l_picture are set only when their key is present, as "" when the value
						// is empty. An absent key leaves the field untouched.
						if(jsonInfo.has("cover")){
	                       	if(jsonInfo.getString("cover") != null && !"".equals(jsonInfo.getString("cover"))){
	                    		info.setCover(jsonInfo.getString("cover"));
	                    	  }else{
	                    		info.setCover("");
	                    	  }
	                    }
						if(jsonInfo.has("createtime")){
	                       	if(jsonInfo.getString("createtime") != null && !"".equals(jsonInfo.getString("createtime"))){
	                    		info.setCreatetime(jsonInfo.getString("createtime"));
	                    	  }else{
	                    		info.setCreatetime("");
	                    	  }
	                    }
						if(jsonInfo.has("newsauthor_content")){
	                       	if(jsonInfo.getString("newsauthor_content") != null && !"".equals(jsonInfo.getString("newsauthor_content"))){
	                    		info.setNewsauthor_content(jsonInfo.getString("newsauthor_content"));
	                    	  }else{
	                    		info.setNewsauthor_content("");
	                    	  }
	                    }
						if(jsonInfo.has("newstype_content")){
	                       	if(jsonInfo.getString("newstype_content") != null && !"".equals(jsonInfo.getString("newstype_content"))){
	                    		info.setNewstype_content(jsonInfo.getString("newstype_content"));
	                    	  }else{
	                    		info.setNewstype_content("");
	                    	  }
	                    }
						if(jsonInfo.has("popularity")){
	                       	if(jsonInfo.getString("popularity") != null && !"".equals(jsonInfo.getString("popularity"))){
	                    		info.setPopularity(jsonInfo.getString("popularity"));
	                    	  }else{
	                    		info.setPopularity("");
	                    	  }
	                    }
						if(jsonInfo.has("l_picture")){
	                       	if(jsonInfo.getString("l_picture") != null && !"".equals(jsonInfo.getString("l_picture"))){
	                    		info.setL_picture(jsonInfo.getString("l_picture"));
	                    	  }else{
	                    		info.setL_picture("");
	                    	  }
	                    }
						// Each element that parses as an object is added, whether or not any of
						// its keys are present.
						list.add(info);
					}
				}
			}
		} catch (Exception e) {
			
		}
		return list;
	}
	/**
	 * 获取笑话数据
	 * 
	 * @param result
	 * @return
	 */
	public static List<JokesEntity> getJokesList(String result,Context context) {
		// Parses jokes and marks each one with whether it is in the collect table and the like
		// table, using the context to build the DAOs.
		List<JokesEntity> list = new ArrayList<JokesEntity>();
		try {
			if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
				int arrayLen = jsonArrayInfo.length();
				if (arrayLen > 0) {
					for (int i = 0; i < arrayLen; i++) {
						JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
						JokesEntity info = new JokesEntity();
						// The id is parsed first because the two DAO lookups below use
						// info.getId(). A missing id becomes "", and the lookups are run with "".
						if(jsonInfo.has("id")){
	                    	   if(jsonInfo.getString("id") != null && !"".equals(jsonInfo.getString("id"))){
	                       		info.setId(jsonInfo.getString("id"));
	                       	  }else{
	                       		info.setId("");
	                       	  }
	                        }else{
	                       		info.setId("");
	                       	  }
						if(jsonInfo.has("name")){
		                       	if(jsonInfo.getString("name") != null && !"".equals(jsonInfo.getString("name"))){
		                    		info.setName(jsonInfo.getString("name"));
		                    	  }else{
		                    		info.setName("");
		                    	  }
		                } else {
		                	info.setName("");
		                }
						if(jsonInfo.has("commend")){
		                       	if(jsonInfo.getString("commend") != null && !"".equals(jsonInfo.getString("commend"))){
		                    		info.setCommend(jsonInfo.getString("commend"));
		                    	  }else{
		                    		info.setCommend("");
		                    	  }
		                } else {
		                	info.setCommend("");
		                }
						if(jsonInfo.has("createtime")){
		                       	if(jsonInfo.getString("createtime") != null && !"".equals(jsonInfo.getString("createtime"))){
		                    		info.setCreatetime(jsonInfo.getString("createtime"));
		                    	  }else{
		                    		info.setCreatetime("");
		                    	  }
		                } else {
		                	info.setCreatetime("");
		                }
						if(jsonInfo.has("text")){
		                       	if(jsonInfo.getString("text") != null && !"".equals(jsonInfo.getString("text"))){
		                    		info.setText(jsonInfo.getString("text"));
		                    	  }else{
		                    		info.setText("");
		                    	  }
		                } else {
		                	info.setText("");
		                }
						// The collect lookup has its own try block. A DAO failure leaves
						// setCollected uncalled and does not drop the joke or stop the loop.
						try {
							// A new JokesCollectDao is built for every joke in the array, so an
							// array of 20 jokes makes 20 collect lookups and 20 like lookups.
							JokesCollectDao collectDao = new JokesCollectDao(context);
							// isQuery's boolean is copied straight into the flag: true gives
							// collected, false gives not collected.
							boolean query=collectDao.isQuery(info.getId());
							if(!query){
								info.setCollected(false);
							}else{
								info.setCollected(true);
							}
						} catch (Exception e) {
						}
						// The like lookup is independent of the collect lookup. If one DAO throws,
						// the other flag can still be set.
						try {
							JokesLikeDao likeDao = new JokesLikeDao(context);
							boolean query=likeDao.isQuery(info.getId());
							if(!query){
								info.setLiked(false);
							}else{
								info.setLiked(true);
							}
						} catch (Exception e) {
						}
						
						// Added after both lookups, so each joke in the list carries the collect
						// and like state read during this parse.
						list.add(info);
					}
				}
			}
		} catch (Exception e) {
			
		}
		return list;
	}
	
	/**
	 * 章节列表解析 仅仅获取到ICONURL
	 * @param result
	 * @param c
	 * @return
	 */
	public static List<String> getChapterDetail_iconstring(String result,Context c){
		// Returns only the "icon" strings from a chapter array, in array order and without empty
		// ones.
		List<String> list = new ArrayList<String>();
       try {
        	   if (result != null && !"".equals(result)) {
				JSONArray jsonArrayInfo = new JSONArray(result);
					int arrayLen = jsonArrayInfo.length();
						if (arrayLen > 0) {
							 for (int i = 0; i < arrayLen; i++) {
								JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
	                            // Starts as "", so an empty icon leaves it "" and the length check
	                            // below skips it.
	                            String iconurl="";
				                // There is no has() guard. An element without "icon" throws and
				                // ends the loop, so icons of later elements are lost.
				                if(jsonInfo.getString("icon") != null && !"".equals(jsonInfo.getString("icon"))){
				                	iconurl=jsonInfo.getString("icon");
								}
				                // Filters out empty icons. For example,
				                // [{"icon":"a"},{"icon":""},{"icon":"b"}] yields ["a","b"].
				                if(iconurl!=null && iconurl.length()>0){
				                	list.add(iconurl);
				                }
							}
						}
	   	   			}
       			} catch (Exception e) {
       			}
       return list;
	}
	/**
	 * 章节列表解析
	 * @param resultParent
	 * @param c
	 * @return
	 */
	public static List<ChapterListEntity> getChapterList(String resultParent,Context c){
		// Parses a comic's detail object. It writes the header fields into static fields of
		// ChapterListAct and returns its "chapter" array as ChapterListEntity objects.
		List<ChapterListEntity> list = new ArrayList<ChapterListEntity>();
       try {
        		  // No null or "" guard. Input that is not a JSON object throws before any static
        		  // field is written, so ChapterListAct keeps the values from the previous call.
        		  JSONObject jsonParent = new JSONObject(resultParent);
                  // Each of the seven header fields (name, icon, author, theme, state,
                  // introduction, ranking) is always assigned once the object parses: either the
                  // value, or "" when the key is missing or empty.
                  if(jsonParent.has("name")){
                       	if(jsonParent.getString("name") != null && !"".equals(jsonParent.getString("name"))){
                    		ChapterListAct.categoryname=jsonParent.getString("name");
                    	  }else{
                    		 ChapterListAct.categoryname="";
                    	  }
                    } else {
                    	ChapterListAct.categoryname="";
                    }
                  if(jsonParent.has("icon")){
                       	if(jsonParent.getString("icon") != null && !"".equals(jsonParent.getString("icon"))){
                    		ChapterListAct.iconurl=jsonParent.getString("icon");
                    	  }else{
                    		ChapterListAct.iconurl="";
                    	  }
                    } else {
                    	ChapterListAct.iconurl="";
                    }
                  if(jsonParent.has("author")){
                       	if(jsonParent.getString("author") != null && !"".equals(jsonParent.getString("author"))){
                    		ChapterListAct.author=jsonParent.getString("author");
                    	  }else{
                    		ChapterListAct.author="";
                    	  }
                    } else {
                    	ChapterListAct.author="";
                    }
                  if(jsonParent.has("theme")){
                       	if(jsonParent.getString("theme") != null && !"".equals(jsonParent.getString("theme"))){
                    		ChapterListAct.theme=jsonParent.getString("theme");
                    	  }else{
                    		ChapterListAct.theme="";
                    	  }
                    } else {
                    	ChapterListAct.theme="";
                    }
                  if(jsonParent.has("state")){
                       	if(jsonParent.getString("state") != null && !"".equals(jsonParent.getString("state"))){
                    		ChapterListAct.state=jsonParent.getString("state");
                    	  }else{
                    		ChapterListAct.state="";
                    	  }
                    } else {
                    	ChapterListAct.state="";
                    }
                  if(jsonParent.has("introduction")){
                       	if(jsonParent.getString("introduction") != null && !"".equals(jsonParent.getString("introduction"))){
                    		// The JSON key "introduction" goes into ChapterListAct.Description.
                    		ChapterListAct.Description=jsonParent.getString("introduction");
                    	  }else{
                    		ChapterListAct.Description="";
                    	  }
                    } else {
                    	ChapterListAct.Description="";
                    }
                  if(jsonParent.has("ranking")){
                       	if(jsonParent.getString("ranking") != null && !"".equals(jsonParent.getString("ranking"))){
                    		ChapterListAct.ranking=jsonParent.getString("ranking");
                    	  }else{
                    		ChapterListAct.ranking="";
                    	  }
                    } else {
                    	ChapterListAct.ranking="";
                    }
                  // Stays "" when "chapter" is absent or empty, which skips the array step and
                  // returns an empty list.
                  String result = "";
          		if(jsonParent.has("chapter")){
                	   if(jsonParent.getString("chapter") != null && !"".equals(jsonParent.getString("chapter"))){
                		   // The chapter array is read as text here and parsed again as a
                		   // JSONArray below.
                		   result=jsonParent.getString("chapter");
                      	  }else{
                      		result="";
                      	  }
                }
                  // The header statics are already set at this point, so a bad chapter array still
                  // leaves them updated while the list comes back short or empty.
                  if (result != null && !"".equals(result)) {
   				JSONArray jsonArrayInfo = new JSONArray(result);
   					int arrayLen = jsonArrayInfo.length();
   						if (arrayLen > 0) {
   							 for (int i = 0; i < arrayLen; i++) {
   								JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
   								ChapterListEntity info = new ChapterListEntity();
   								 if(jsonInfo.has("title")){
  		                       	if(jsonInfo.getString("title") != null && !"".equals(jsonInfo.getString("title"))){
  		                    		info.setTitle(jsonInfo.getString("title"));
  		                    	  }else{
  		                    		info.setTitle("");
  		                    	  }
  		                } else {
  		                	info.setTitle("");
  		                }
  								if(jsonInfo.has("number")){
  		                       	if(jsonInfo.getString("number") != null && !"".equals(jsonInfo.getString("number"))){
  		                    		info.setNumber(jsonInfo.getString("number"));
  		                    	  }else{
  		                    		info.setNumber("");
  		                    	  }
  		                } else {
  		                	info.setNumber("");
  		                }
  								 // "order" is read with getInt outside any inner try. A
  								 // non-numeric order throws to the outer catch, which ends the
  								 // loop and drops that chapter and all later ones.
  								 if(jsonInfo.has("order")){
  		                       		// An order of 0 is replaced by 1, and a missing key also gives
  		                       		// 1. So {"order":0} and {} both store 1, while {"order":5}
  		                       		// stores 5.
  		                       		if(jsonInfo.getInt("order")!=0){
  		 	                    		info.setOrder(jsonInfo.getInt("order"));
  		 	                    	}else{
  		 	                    		info.setOrder(1);
  		 	                    	}
  		                } else {
  		                	info.setOrder(1);
  		                }
   						// Chapters keep their array order; the order field is stored but not used
   						// for sorting here.
   						list.add(info);
   							}
   					}
   	   			}
       			} catch (Exception e) {
       			}
       return list;
	}

	/**
	 * 解析搜索关键字
	 * @param getcode 返回的数据
	 */
	public static List<String> getKeyWords(String getcode) {
		// Collects the "name" values of a keyword array.
		List<String> keyWordList = new ArrayList<String>();

		JSONArray array;
		try {
			// No null or "" guard. A null or malformed getcode throws and returns the empty list.
			array = new JSONArray(getcode);
			JSONObject object;
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
				// Elements without "name" are skipped and do not stop the loop. Unlike the other
				// parsers here, empty names are kept, so [{"name":""},{"name":"x"}] gives ["",
				// "x"].
				if (object.has("name")) {
					keyWordList.add(object.getString("name"));
				}
			}
		} catch (Exception e) {
		}
		// A non-object element throws and stops the loop, so only the keywords read before it are
		// returned.
		return keyWordList;

	}

}
