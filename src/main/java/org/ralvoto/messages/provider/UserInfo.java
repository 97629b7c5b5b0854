/*
 * Holds one user's record as nullable boxed fields: a row id, jid, eid, cid, phone, name, an
 * update time and a recent-contact time. Final accessors set them and read most of them back.
 * isExpired measures staleness from the update time, and toString prints every field.
 */
package org.ralvoto.messages.provider;

/**
 * 
 * 用户信息的封装类
 */
public final class UserInfo {
	private Integer infoId;
	private String jid;
	private String eid;
	private String cid;
	private String phone;
	private String name;
	private Long updateTime;

	private Long recentContactTime;

	public final Integer getInfoId() {
		return infoId;
	}

	public final void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public final void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setJid(String jid) {
		this.jid = jid;
	}

	public final String getJid() {
		return jid;
	}

	public final void setRecentContactTime(Long recentContactTime) {
		this.recentContactTime = recentContactTime;
	}

	public final void setEid(String eid) {
		this.eid = eid;
	}

	public final String getEid() {
		return eid;
	}

	public final void setCid(String cid) {
		this.cid = cid;
	}

	public final String getCid() {
		return cid;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final Long getRecentContactTime() {
		return recentContactTime;
	}

	/**
	 * 判断该用户的信息是否过期,过期周期为一周
	 * 
	 * @return
	 */
	public final boolean isExpired() {
		// updateTime must be set first, because unboxing a null Long throws NullPointerException.
		// The limit, 1000*60*60*24*7 = 604,800,000 ms, fits in an int. A record updated 8 days ago
		// differs by 691,200,000 and gives true; exactly 7 days gives false because the test is
		// strict.
		return System.currentTimeMillis() - updateTime > 1000 * 60 * 60 * 24 * 7;
	}

	@Override
	public final String toString() {
		// Labels the fields with their column-style names, such as _id and update_time, and prints
		// null fields as the text null.
		return "RalvotoUserInfo [_id=" + this.infoId + ", jid=" + this.jid
				+ ", eid=" + this.eid + ", cid=" + this.cid + ", phone="
				+ this.phone + ", name=" + this.name + ", update_time="
				+ this.updateTime + ",recent_contact_time="
				+ this.recentContactTime + "]";
	}

}
