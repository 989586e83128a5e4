/*
 * Holds one news-item reply: the IBaseResponse status code and message, plus a single Result with
 * the item's titles, description, image, like count, like flag and creation time. Values go in
 * through the setters and come back out unchanged through the getters. The one exception is
 * getCreateTime, which scales the value on the way out.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetNewsInfo implements IBaseResponse {
    /**
     * Result is a non-static inner class. Each instance therefore belongs to an enclosing
     * GetNewsInfo and must be created from one, for example outer.new Result(), or by a tool that
     * supplies the outer object.
     */
    public class Result {
        private int     m_NewsId;
        private String  m_BigTitle;
        private String  m_SmallTitle;
        private String  m_Describe;
        private String  m_Img;
        private int     m_LoveCount;
        private boolean m_LoveFlag;
        private long    m_CreateTime;
        
        public Result() {}

        public void setNewsId(int p_NewsId) {
            this.m_NewsId = p_NewsId;
        }
        public int getNewsId() {
            return this.m_NewsId;
        }

        public void setBigTitle(String p_BigTitle) {
            this.m_BigTitle = p_BigTitle;
        }
        public String getBigTitle() {
            return this.m_BigTitle;
        }

        public void setSmallTitle(String p_SmallTitle) {
            this.m_SmallTitle = p_SmallTitle;
        }
        public String getSmallTitle() {
            return this.m_SmallTitle;
        }

        public void setDescribe(String p_Describe) {
            this.m_Describe = p_Describe;
        }
        public String getDescribe() {
            return this.m_Describe;
        }

        public void setImg(String p_Img) {
            this.m_Img = p_Img;
        }
        public String getImg() {
            return this.m_Img;
        }

        public void setLoveCount(int p_LoveCount) {
            this.m_LoveCount = p_LoveCount;
        }
        public int getLoveCount() {
            return this.m_LoveCount;
        }

        public void setLoveFlag(boolean p_LoveFlag) {
            this.m_LoveFlag = p_LoveFlag;
        }
        public boolean getLoveFlag() {
            return this.m_LoveFlag;
        }

        public void setCreateTime(long p_CreateTime) {
            this.m_CreateTime = p_CreateTime;
        }
        /**
         * Returns the stored value times 1000, so a setter value of 1700000000 reads back as
         * 1700000000000. Feeding this result back into setCreateTime would scale it a second time.
         */
        public long getCreateTime() {
            return this.m_CreateTime*1000;
        }
    }

    private int    m_Code;
    private String m_CodeMsg;
    private Result m_Result;

    public GetNewsInfo() {}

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
