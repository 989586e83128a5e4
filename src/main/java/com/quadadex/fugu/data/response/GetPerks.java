/*
 * Carries a paged list of perks: the IBaseResponse status code and message, three paging numbers,
 * and an ArrayList of items of the inner type List. Each item also implements CouponItem, so code
 * written against that interface can read the perk id, name, info image, content, description,
 * time window and line id without knowing this response type. Setters store values as given, and
 * the start and end time getters scale by 1000 on the way out.
 */
package com.quadadex.fugu.data.response;

import com.quadadex.fugu.data.CouponItem;
import com.brivevik.framework.controllers.response.IBaseResponse;

import java.util.ArrayList;

public class GetPerks implements IBaseResponse {
    /**
     * The inner class is named List, so inside GetPerks the simple name List means this type
     * rather than java.util.List; ArrayList<List> below is a list of these items. Being
     * non-static, each item needs an enclosing GetPerks instance when created.
     */
    public class List implements CouponItem {
        private String  m_PerkId;
        private String  m_Name;
        private String  m_BgImg;
        private String  m_SmallBgImg;
        private String  m_InfoImg;
        private String  m_Content;
        private String  m_Describe;
        private int     m_FavoriteCount;
        private int     m_LoveCount;
        private boolean m_FavoriteFlag;
        private boolean m_LoveFlag;
        private boolean m_CanUsedFlag;
        private int     m_Type;
        private long    m_StartTime;
        private long    m_EndTime;
        /**
         * Unlike GetPerkInfo.Result, an item carries a time label string and a line id but no used
         * flag or terms.
         */
        private String  m_TimeLabel;
        private String  m_LineId;

        public void setPerkId(String p_PerkId) {
            this.m_PerkId = p_PerkId;
        }
        @Override
        public String getPerkId() {
            return this.m_PerkId;
        }

        public void setName(String p_Name) {
            this.m_Name = p_Name;
        }
        @Override
        public String getName() {
            return this.m_Name;
        }

        public void setBgImg(String p_BgImg) {
            this.m_BgImg = p_BgImg;
        }
        public String getBgImg() {
            return this.m_BgImg;
        }

        public void setSmallBgImg(String p_SmallBgImg) {
            this.m_SmallBgImg = p_SmallBgImg;
        }
        public String getSmallBgImg() {
            return this.m_SmallBgImg;
        }

        public void setInfoImg(String p_InfoImg) {
            this.m_InfoImg = p_InfoImg;
        }
        @Override
        public String getInfoImg() {
            return this.m_InfoImg;
        }

        public void setContent(String p_Content) {
            this.m_Content = p_Content;
        }
        @Override
        public String getContent() {
            return this.m_Content;
        }

        public void setDescribe(String p_Describe) {
            this.m_Describe = p_Describe;
        }
        @Override
        public String getDescribe() {
            return this.m_Describe;
        }

        public void setFavoriteCount(int p_FavoriteCount) {
            this.m_FavoriteCount = p_FavoriteCount;
        }
        public int getFavoriteCount() {
            return this.m_FavoriteCount;
        }

        public void setLoveCount(int p_LoveCount) {
            this.m_LoveCount = p_LoveCount;
        }
        public int getLoveCount() {
            return this.m_LoveCount;
        }

        public void setFavoriteFlag(boolean p_FavoriteFlag) {
            this.m_FavoriteFlag = p_FavoriteFlag;
        }
        public boolean getFavoriteFlag() {
            return this.m_FavoriteFlag;
        }

        public void setLoveFlag(boolean p_LoveFlag) {
            this.m_LoveFlag = p_LoveFlag;
        }
        public boolean getLoveFlag() {
            return this.m_LoveFlag;
        }

        public void setCanUsedFlag(boolean p_CanUsedFlag) {
            this.m_CanUsedFlag = p_CanUsedFlag;
        }
        public boolean getCanUsedFlag() {
            return this.m_CanUsedFlag;
        }

        public void setType(int p_Type) {
            this.m_Type = p_Type;
        }
        public int getType() {
            return this.m_Type;
        }

        public void setStartTime(long p_StartTime) {
            this.m_StartTime = p_StartTime;
        }
        @Override
        public long getStartTime() {
            // Returns the stored start time times 1000, e.g. 1600000000 becomes 1600000000000.
            // setStartTime expects the unscaled number.
            return this.m_StartTime*1000;
        }

        public void setEndTime(long p_EndTime) {
            this.m_EndTime = p_EndTime;
        }
        @Override
        public long getEndTime() {
            // Applies the same scaling to the end time, so callers comparing start and end receive
            // both in the same scaled unit.
            return this.m_EndTime*1000;
        }

        public void setTimeLabel(String p_TimeLabel) {
            this.m_TimeLabel = p_TimeLabel;
        }
        public String getTimeLabel() {
            return this.m_TimeLabel;
        }

        public void setLineId(String p_LineId) {
            this.m_LineId = p_LineId;
        }
        @Override
        public String getLineId() {
            return this.m_LineId;
        }

    }

    private int           m_Code;
    private String        m_CodeMsg;
    /**
     * The three paging numbers are stored as received. Nothing here checks them against each other
     * or against the size of m_List.
     */
    private int           m_TotalCount;
    private int           m_TotalPage;
    private int           m_PageSize;
    /**
     * Null until setListList runs. The setter keeps the caller's list reference, so later changes
     * to that list show through getListList.
     */
    private ArrayList<List> m_List;

    public void setCode(int p_Code) {
        this.m_Code = p_Code;
    }
    @Override
    public int getCode() {
        return this.m_Code;
    }

    public void setCodeMsg(String p_CodeMsg) {
        this.m_CodeMsg = p_CodeMsg;
    }
    @Override
    public String getCodeMsg() {
        return this.m_CodeMsg;
    }

    public void setTotalCount(int p_TotalCount) {
        this.m_TotalCount = p_TotalCount;
    }
    public int getTotalCount() {
        return this.m_TotalCount;
    }

    public void setTotalPage(int p_TotalPage) {
        this.m_TotalPage = p_TotalPage;
    }
    public int getTotalPage() {
        return this.m_TotalPage;
    }

    public void setPageSize(int p_PageSize) {
        this.m_PageSize = p_PageSize;
    }
    public int getPageSize() {
        return this.m_PageSize;
    }

    /**
     * Named setListList/getListList after the List element type. This is the only accessor pair
     * for the item collection.
     */
    public void setListList(ArrayList<List> p_List) {
        this.m_List = p_List;
    }
    public ArrayList<List> getListList() {
        return this.m_List;
    }
}
