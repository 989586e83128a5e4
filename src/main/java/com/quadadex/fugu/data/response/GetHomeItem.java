/*
 * Response holding a code and message, offer and inbox counts, a store address, a distance and an
 * opening time, plus a list of inner List items that implement CouponItem. Item start and end
 * times are stored in seconds and returned in milliseconds. getDescribe and getInfoImg return null
 * for these items.
 */
package com.quadadex.fugu.data.response;

import com.quadadex.fugu.data.CouponItem;
import com.brivevik.framework.controllers.response.IBaseResponse;

import java.util.ArrayList;

public class GetHomeItem implements IBaseResponse {
	public static final int BUTTON_TYPE_NON = 0;
	public static final int BUTTON_TYPE_RED = 1;
	public static final int BUTTON_TYPE_GRY = 2;

	/**
	 * A non-static inner class named List, so inside this file List means this type and not
	 * java.util.List; ArrayList<List> holds these items.
	 */
	public class List implements CouponItem {

		private String m_PerkId;
		private String m_Name;
		private String m_Content;
		private String m_BgImg;
		private int m_Type;
		private long m_StartTime;
		private long m_EndTime;
		private boolean m_IsHaveInfo;
		private boolean m_CanUsedFlag;
		private int m_ButtonType;
		private String m_ButtonText;
		private String m_TimeLabel;
		private String m_LineId;

		public void setPerkId(String PerkId) {
			this.m_PerkId = PerkId;
		}

		@Override
		public String getPerkId() {
			return m_PerkId;
		}

		public void setName(String Name) {
			this.m_Name = Name;
		}

		@Override
		public String getName() {
			return m_Name;
		}

		public void setContent(String Content) {
			this.m_Content = Content;
		}

		@Override
		public String getContent() {
			return m_Content;
		}

		public void setBgImg(String BgImg) {
			this.m_BgImg = BgImg;
		}

		public String getBgImg() {
			return m_BgImg;
		}

		public void setType(int Type) {
			this.m_Type = Type;
		}

		public int getType() {
			return m_Type;
		}

		public void setStartTime(long StartTime) {
			this.m_StartTime = StartTime;
		}

		@Override
		public long getStartTime() {
			// Converts stored seconds to milliseconds: 60 becomes 60000. The multiplication is
			// done in long, so large values do not overflow int.
			return m_StartTime * 1000;
		}

		/**
		 * The int argument widens into the long field.
		 */
		public void setEndTime(int EndTime) {
			this.m_EndTime = EndTime;
		}

		@Override
		public long getEndTime() {
			// Uses the same seconds-to-milliseconds scaling as getStartTime, on the long field.
			return m_EndTime * 1000;
		}

		public void setIsHaveInfo(boolean IsHaveInfo) {
			this.m_IsHaveInfo = IsHaveInfo;
		}

		public boolean getIsHaveInfo() {
			return m_IsHaveInfo;
		}

		public void setCanUsedFlag(boolean CanUsedFlag) {
			this.m_CanUsedFlag = CanUsedFlag;
		}

		public boolean getCanUsedFlag() {
			return m_CanUsedFlag;
		}

		public void setButtonType(int ButtonType) {
			this.m_ButtonType = ButtonType;
		}

		public int getButtonType() {
			return m_ButtonType;
		}

		public void setButtonText(String ButtonText) {
			this.m_ButtonText = ButtonText;
		}

		public String getButtonText() {
			return m_ButtonText;
		}

		public void setTimeLabel(String TimeLabel) {
			this.m_TimeLabel = TimeLabel;
		}

		public String getTimeLabel() {
			return m_TimeLabel;
		}

		public void setLineId(String LineId) {
			this.m_LineId = LineId;
		}

		@Override
		public String getLineId() {
			return m_LineId;
		}

		/**
		 * Always null for this item type, as is getInfoImg below.
		 */
		@Override
		public String getDescribe() {
			return null;
		}

		@Override
		public String getInfoImg() {
			return null;
		}
	}

	private int m_Code;
	private String m_CodeMsg;
	private int m_OffersCount;
	private int m_InboxCount;
	private String m_StoreAddress;
	/**
	 * Kept as the int received; no unit conversion happens here.
	 */
	private int m_Distance;
	private String m_OpenTime;
	/**
	 * Stays null until setListList is called.
	 */
	private ArrayList<List> m_List;

	public void setCode(int Code) {
		this.m_Code = Code;
	}

	@Override
	public int getCode() {
		return m_Code;
	}

	public void setCodeMsg(String CodeMsg) {
		this.m_CodeMsg = CodeMsg;
	}

	@Override
	public String getCodeMsg() {
		return m_CodeMsg;
	}

	public void setOffersCount(int OffersCount) {
		this.m_OffersCount = OffersCount;
	}

	public int getOffersCount() {
		return m_OffersCount;
	}

	public void setInboxCount(int InboxCount) {
		this.m_InboxCount = InboxCount;
	}

	public int getInboxCount() {
		return m_InboxCount;
	}

	public void setStoreAddress(String StoreAddress) {
		this.m_StoreAddress = StoreAddress;
	}

	public String getStoreAddress() {
		return m_StoreAddress;
	}

	public void setDistance(int Distance) {
		this.m_Distance = Distance;
	}

	public int getDistance() {
		return m_Distance;
	}

	public void setOpenTime(String OpenTime) {
		this.m_OpenTime = OpenTime;
	}

	public String getOpenTime() {
		return m_OpenTime;
	}

	public void setListList(ArrayList<List> List) {
		this.m_List = List;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes also show up in this response.
	 */
	public ArrayList<List> getListList() {
		return m_List;
	}
}
