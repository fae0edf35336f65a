/*
 * Holds the settings of one advert as a plain mutable bean: every field is private and is read and
 * written only through its own getter and setter pair, with no checks, conversion or side effects
 * in between. Objects are filled field by field after construction, so any field not yet set keeps
 * its Java default: null for strings, arrays and the list, and 0 for ints. Only prepared differs,
 * starting as false.
 */
package com.pelrera.util;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and each instance
 * starts empty until its setters run.
 */
public class AdvertCar {
	/**
	 * The three String arrays here are kept by reference: the setters store the caller's array and
	 * the getters hand back that same array, so element changes made through either side are
	 * visible to both.
	 */
	private String adwh[];// 广告尺寸
	private String adevent[];
	private String adtollgate[];// 广告渠道
	/**
	 * Int fields such as this one read as 0 until their setter runs, so a stored 0 cannot be told
	 * apart from a value that was never set.
	 */
	private int adtype;// 广告类型
	private String openapp;
	private int adsdkid;// 广告组
	private int type;// 下载类型
	private String adan;// 广告名称
	private String packagename;
	private String icon;
	private String pname;
	private int adid;// 广告ID
	/**
	 * Like the arrays, this list is stored and returned as the same object, never copied, and it
	 * stays null until setList_downloadH5 is called.
	 */
	private List<String> list_downloadH5;// 下载地址

	private int sendicon;
	private String adds;
	private String addl;
	private String adcl;

	private String src;
	private String adpt;
	private String adtypes;
	private String downloadPicPath;
	private String md5;
	private int super_download;// 是否高级下载
	private String jarurl;// jar包下载地址
	private String lo;// 经纬度
	private String adurl;// 跳转的列表地址
	private String adlibid;// 跳转栏目ID
	private int srctype;
	private int clicktype;// 跳转类型
	private int loadingmode;
	/**
	 * A boxed Boolean rather than boolean, so it can hold null if setPrepared is given null;
	 * unlike the other fields it starts with an explicit false.
	 */
	private Boolean prepared = false;// 是否已经下载完成

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

	public String getAddl() {
		return addl;
	}

	public void setAddl(String addl) {
		this.addl = addl;
	}

	public String getAdcl() {
		return adcl;
	}

	public void setAdcl(String adcl) {
		this.adcl = adcl;
	}

	public String getAdan() {
		return adan;
	}

	public void setAdan(String adan) {
		this.adan = adan;
	}

	public String getJarurl() {
		return jarurl;
	}

	public void setJarurl(String jarurl) {
		this.jarurl = jarurl;
	}

	public String getAdpt() {
		return adpt;
	}

	public void setAdpt(String adpt) {
		this.adpt = adpt;
	}

	public String getAdtypes() {
		return adtypes;
	}

	public void setAdtypes(String adtypes) {
		this.adtypes = adtypes;
	}

	public String getDownloadPicPath() {
		return downloadPicPath;
	}

	public void setDownloadPicPath(String downloadPicPath) {
		this.downloadPicPath = downloadPicPath;
	}

	public int getSuper_download() {
		return super_download;
	}

	public void setSuper_download(int super_download) {
		this.super_download = super_download;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public int getClicktype() {
		return clicktype;
	}

	public void setClicktype(int clicktype) {
		this.clicktype = clicktype;
	}

	public int getAdid() {
		return adid;
	}

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public String getAdlibid() {
		return adlibid;
	}

	public void setAdlibid(String adlibid) {
		this.adlibid = adlibid;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String[] getAdtollgate() {
		return adtollgate;
	}

	public void setAdtollgate(String[] adtollgate) {
		this.adtollgate = adtollgate;
	}

	public String[] getAdevent() {
		return adevent;
	}

	public void setAdevent(String[] adevent) {
		this.adevent = adevent;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public String getOpenapp() {
		return openapp;
	}

	public void setOpenapp(String openapp) {
		this.openapp = openapp;
	}

	public String[] getAdwh() {
		return adwh;
	}

	public void setAdwh(String[] adwh) {
		this.adwh = adwh;
	}

	public int getAdsdkid() {
		return adsdkid;
	}

	public void setAdsdkid(int adsdkid) {
		this.adsdkid = adsdkid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSendicon() {
		return sendicon;
	}

	public void setSendicon(int sendicon) {
		this.sendicon = sendicon;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public int getSrctype() {
		return srctype;
	}

	public void setSrctype(int srctype) {
		this.srctype = srctype;
	}

	public int getLoadingmode() {
		return loadingmode;
	}

	public void setLoadingmode(int loadingmode) {
		this.loadingmode = loadingmode;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object's state.
	 */
	public List<String> getList_downloadH5() {
		return list_downloadH5;
	}

	public void setList_downloadH5(List<String> list_downloadH5) {
		this.list_downloadH5 = list_downloadH5;
	}

	public Boolean getPrepared() {
		return prepared;
	}

	/**
	 * Assigns the argument as given, null included, replacing the starting false.
	 */
	public void setPrepared(Boolean rrepared) {
		prepared = rrepared;
	}

}
