/*
 * Paged news response with a code, a message, total count, total pages and page size, plus an
 * ArrayList of inner List entries. Each entry holds an ID, two titles, an image, a new flag and a
 * change time. The change time is stored in seconds and returned in milliseconds.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

import java.util.ArrayList;

public class GetNews implements IBaseResponse {
	/**
	 * A non-static inner class named List; within this file that name shadows java.util.List.
	 */
	public class List {
		private int m_NewsId;
		private String m_BigTitle;
		private String m_SmallTitle;
		private String m_Img;
		private boolean m_NewFlag;
		private long m_ChangeTime;

		public void setNewsId(int NewsId) {
			this.m_NewsId = NewsId;
		}

		public int getNewsId() {
			return m_NewsId;
		}

		public void setBigTitle(String BigTitle) {
			this.m_BigTitle = BigTitle;
		}

		public String getBigTitle() {
			return m_BigTitle;
		}

		public void setSmallTitle(String SmallTitle) {
			this.m_SmallTitle = SmallTitle;
		}

		public String getSmallTitle() {
			return m_SmallTitle;
		}

		public void setImg(String Img) {
			this.m_Img = Img;
		}

		public String getImg() {
			return m_Img;
		}

		public void setNewFlag(boolean NewFlag) {
			this.m_NewFlag = NewFlag;
		}

		public boolean getNewFlag() {
			return m_NewFlag;
		}

		public void setChangeTime(long ChangeTime) {
			this.m_ChangeTime = ChangeTime;
		}

		/**
		 * Converts seconds to milliseconds in long arithmetic: 90 becomes 90000, with no int
		 * overflow.
		 */
		public long getChangeTime() {
			return m_ChangeTime * 1000;
		}
	}

	private int m_Code;
	private String m_CodeMsg;
	/**
	 * The paging fields are set and returned as given, and nothing here checks them against each
	 * other or against the list size.
	 */
	private int m_TotalCount;
	private int m_TotalPage;
	private int m_PageSize;
	/**
	 * Stays null until setListList stores a list.
	 */
	private ArrayList<List> m_List;

	public void setCode(int Code) {
		this.m_Code = Code;
	}

	public int getCode() {
		return m_Code;
	}

	public void setCodeMsg(String CodeMsg) {
		this.m_CodeMsg = CodeMsg;
	}

	public String getCodeMsg() {
		return m_CodeMsg;
	}

	public void setTotalCount(int TotalCount) {
		this.m_TotalCount = TotalCount;
	}

	public int getTotalCount() {
		return m_TotalCount;
	}

	public void setTotalPage(int TotalPage) {
		this.m_TotalPage = TotalPage;
	}

	public int getTotalPage() {
		return m_TotalPage;
	}

	public void setPageSize(int PageSize) {
		this.m_PageSize = PageSize;
	}

	public int getPageSize() {
		return m_PageSize;
	}

	public void setListList(ArrayList<List> List) {
		this.m_List = List;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<List> getListList() {
		return m_List;
	}
}
