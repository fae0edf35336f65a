/*
 * Holds the server and share-page URL templates the app requests, as static strings built once,
 * when the class is initialized, from fixed hosts, AppUtil.lingkendString and the page-size
 * constant. Paged templates carry the literal token MYPAGE. Those that need an item also carry
 * MYID. Both tokens match the ID and MYPAGE constants below, so a request URL is made by putting
 * real values in place of those tokens in the template text. The three share-page URLs embed
 * MYH5ID the same way. Non-final fields can be reassigned at run time; final ones cannot.
 */
package com.platform.units;

public final class ConstantsUrl {

	//排行地址
	public static String rankurl = "http://api.comic-server.example/api/mh/getCartoonRankingMore.php?type=4"+AppUtil.lingkendString+"&page=MYPAGE&limit=20";

	//分类漫画列表地址
	public static String listclassifyId = "http://api.comic-server.example/api/mh/getClassificationCartoon.php?"+AppUtil.lingkendString+"&id=MYID&page=MYPAGE&limit="+ConstantsUrl.COUNT;		//MYID代替

	//所有分类列表地址
	public static String classifyUrl = "http://api.comic-server.example/api/mh/getClassification.php?"+AppUtil.lingkendString;

	//漫画章节图片地址
    public static String chapterPic = "http://api.comic-server.example/api/mh/getCartoonChapter.php?number=MYID&id="+ConstantsUrl.COMIC_ITEMID+"&page=MYPAGE&limit=1000000"+AppUtil.lingkendString;//COMIC_ITEMID代替

	//漫画信息地址
	public static String chapterList = "http://api.comic-server.example/api/mh/getCartoonInfo.php?"+AppUtil.lingkendString+"&id=";

	//关键字列表地址
	public static final String KEY_WORDS_NEW = "http://api.comic-server.example/api/mh/getSearch.php?"+AppUtil.lingkendString;

	//搜索地址
    public static final String SEARCH = "http://api.comic-server.example/api/mh/getSearchCartoon.php?"+AppUtil.lingkendString+"&limit=20";

	//精品界面热门地址
	public static String hoturl = "http://api.comic-server.example/api/mh/getBoutique.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit="+ConstantsUrl.COUNT;

	//精品界面最新更新地址
	public static String newest_today = "http://api.comic-server.example/api/mh/getCartoonNew.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit="+ConstantsUrl.COUNT;
	
	//人气排行榜
	public static String rankurl_today = "http://api.comic-server.example/api/mh/getCartoonRankingMore.php?type=1"+AppUtil.lingkendString+"&page=MYPAGE&limit=20";

	//搜索和宝典下面的热门列表
	public static String fragment_search_comic ="http://api.comic-server.example/api/mh/getBoutique.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit=100000000";

	//发现界面下面的热门地址
	public static String hoturl_home ="http://api.comic-server.example/api/mh/getBoutique.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit="+ConstantsUrl.COUNT;

	//发现界面上面的轮播图地址
	public static final String w_special_list_home ="http://api.comic-server.example/api/mh/getCarouselFigure.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit=6";

	//发现界面下面的人气排行榜地址
	public static String rankurl_today_home ="http://api.comic-server.example/api/mh/getCartoonRankingMore.php?type=1"+AppUtil.lingkendString+"&page=MYPAGE&limit=6";

	//发现界面下面的最近更新榜地址
	public static String newest_today_home = "http://api.comic-server.example/api/mh/getCartoonNew.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit=6";

	//发现上面的多个接口地址集合
	public static final String homeUrl_new = "http://api.comic-server.example/api/mh/getCartoonHomePageAll.php?"+AppUtil.lingkendString;

	//作者页面地址
	public static String authorSearch = "http://api.comic-server.example/api/mh/getSearchAuthor.php?"+AppUtil.lingkendString+"&key=MYID&page=MYPAGE&limit="+ConstantsUrl.COUNT;

	/**
	 * Token text for an item id, found in listclassifyId, chapterPic (as number=MYID),
	 * authorSearch (as key=MYID) and video_detail_list; it has to stay equal to the MYID text
	 * written inside those strings.
	 */
	public static final String ID = "MYID";

	public static final String MYPAGE = "MYPAGE";

	/**
	 * chapterPic concatenates this constant, so its URL contains the literal text id=COMIC_ITEMID;
	 * being a compile-time constant, it is inlined there even though it is declared after that
	 * field.
	 */
	public static final String COMIC_ITEMID = "COMIC_ITEMID";

	/**
	 * Default page size. As a compile-time constant it is inlined into the earlier templates that
	 * reference it, so they read limit=20 rather than the zero a forward-referenced non-constant
	 * would give. The wallpaper and video-album templates use a literal 12 instead, and the
	 * ranking and search templates a literal 20.
	 */
	public static final int COUNT = 20;

	/**
	 * Token in the share and detail H5 page URLs, where it stands in the path just before .html.
	 */
	public static final String MYH5ID = "MYH5ID";

	//咨询分享地址
	public static final String ConsultationShareH5Url = "http://h5.comic-site.example/index.php/Index/zxdetail/id/"+MYH5ID+".html";
	//咨询h5页
	public static final String ConsultationH5Url = "http://h5.comic-site.example/index.php/Index/zxdetail1/id/"+MYH5ID+".html";
	//漫画分享地址
	public static final String cartoonH5Url = "http://h5.comic-site.example/index.php/Index/intro/id/"+MYH5ID+".html";

	//咨询
	public static  String Consultation = "http://api.comic-server.example/api/mh/getConsultation.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit="+COUNT;

	//笑话接口地址
	public static String jokesUrl = "http://api.comic-server.example/api/mh/getJokes.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit="+COUNT;

	//笑话点赞接口
	public static String jokes_dianzanUrl = "http://api.comic-server.example/api/mh/getPraiseJokes.php?"+AppUtil.lingkendString+"&id=";

	//壁纸接口
	public static String wallpaperUrl =  "http://api.comic-server.example/api/mh/getCartoonWallpaper.php?id=1"+AppUtil.lingkendString+"&page=MYPAGE&limit="+(12);

	//视频专辑列表接口
	public static String video_special_list = "http://api.comic-server.example/api/mh/getVideoClassification.php?"+AppUtil.lingkendString+"&page=MYPAGE&limit="+(12);

	//视频详情列表
	public static String video_detail_list = "http://api.comic-server.example/api/mh/getVideo.php?"+AppUtil.lingkendString+"&id=MYID&page=MYPAGE&limit="+COUNT;

}
