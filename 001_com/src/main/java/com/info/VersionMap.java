/*
 * Bean of the game parameters sent with a version check. gid, sp, qdid, ver and pname have getters
 * and setters. math and vercode only have setters, so they can be set but not read back through
 * this class.
 */
package com.info;

/**
 * 游戏信息（版本检查提交的参数）
 */
public class VersionMap {
	private String gid;
	private String sp;
	private String qdid;
	private String ver;
	private String pname;
	private String math;
	private String vercode;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public String getQdid() {
		return qdid;
	}

	public void setQdid(String qdid) {
		this.qdid = qdid;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setMath(String math) {
		this.math = math;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
}
