/*
 * Carries the reply for one perk: the IBaseResponse status code and message, and one Result
 * describing the perk's name, images, text, counters, flags, type, validity window and terms.
 * Values go in through the setters and come out unchanged. The start and end times are the
 * exception: their getters multiply by 1000.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetPerkInfo implements IBaseResponse {
    /**
     * Non-static inner class, so an instance needs an enclosing GetPerkInfo and is created as
     * outer.new Result() or by a deserializer that can supply one. Unlike GetNewsInfo.Result it
     * declares no constructor and relies on the implicit no-argument one.
     */
    public class Result {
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
        /**
         * Used and can-use are kept as two independent booleans. The class does not derive one
         * from the other, so each must be set on its own.
         */
        private boolean m_UsedFlag;
        private int     m_Type;
        private long    m_StartTime;
        private long    m_EndTime;
        private boolean m_CanUsedFlag;
        private String  m_LTerms;

        public void setPerkId(String p_PerkId) {
            this.m_PerkId = p_PerkId;
        }
        public String getPerkId() {
            return this.m_PerkId;
        }

        public void setName(String p_Name) {
            this.m_Name = p_Name;
        }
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
        public String getInfoImg() {
            return this.m_InfoImg;
        }

        public void setContent(String p_Content) {
            this.m_Content = p_Content;
        }
        public String getContent() {
            return this.m_Content;
        }

        public void setDescribe(String p_Describe) {
            this.m_Describe = p_Describe;
        }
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

        public void setUsedFlag(boolean p_UsedFlag) {
            this.m_UsedFlag = p_UsedFlag;
        }
        public boolean getUsedFlag() {
            return this.m_UsedFlag;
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
        /**
         * Reads back as the stored value times 1000, e.g. stored 1600000000 becomes 1600000000000.
         * setStartTime takes the unscaled value, so passing this result back into it would scale
         * it twice.
         */
        public long getStartTime() {
            return this.m_StartTime*1000;
        }

        public void setEndTime(long p_EndTime) {
            this.m_EndTime = p_EndTime;
        }
        /**
         * Same scaling as getStartTime: the stored end time times 1000, while the setter still
         * takes the unscaled value.
         */
        public long getEndTime() {
            return this.m_EndTime*1000;
        }

        public void setCanUsedFlag(boolean p_CanUsedFlag) {
            this.m_CanUsedFlag = p_CanUsedFlag;
        }
        public boolean getCanUsedFlag() {
            return this.m_CanUsedFlag;
        }

        public void setLTerms(String p_LTerms) {
            this.m_LTerms = p_LTerms;
        }
        public String getLTerms() {
            return this.m_LTerms;
        }

    }

    /**
     * Public int constants with the distinct values 1, 2 and 3, for callers to compare against.
     * The class only declares them and ties them to none of its own fields.
     */
    public static final int ALL = 1;
    public static final int MEMBER_ONLY = 2;
    public static final int FAVORITE = 3;
    private int    m_Code;
    private String m_CodeMsg;
    /**
     * Stays null until setResult is called. getResult then returns the same object reference that
     * was passed in.
     */
    private Result m_Result;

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

    public void setResult(Result p_Result) {
        this.m_Result = p_Result;
    }
    public Result getResult() {
        return this.m_Result;
    }
}
