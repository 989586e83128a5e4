/*
 * Carries the user's points reply and supports caching through ICachableResponse. Besides the
 * status code and message it holds points, level, a progress value and text, and two level icons.
 * putDataLastUpdateTime records a timestamp and marks the object as cached, while getCacheTime and
 * setCacheTime hold a separate integer that starts at -1.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.controllers.response.ICachableResponse;

public class GetUserPoints implements IBaseResponse, ICachableResponse{

    private int     m_Code;
    private String  m_CodeMsg;
    private int     m_Pts;
    private String  m_LevelIcon;
    private String  m_MenuLevelIcon;
    private String  m_ProgressText;
    private int     m_Progress;
    private int     m_Level;
    private long mUpdateTime;
    /**
     * False on a fresh object and switched to true only by putDataLastUpdateTime. No method here
     * sets it back to false.
     */
    private boolean mIsCache;
    /**
     * Starts at -1 and keeps that value until setCacheTime is called.
     */
    private int mCacheTime = -1;
    
    public void setCode(int p_Code) {
        this.m_Code = p_Code;
    }

    public int getCode() {
        return this.m_Code;
    }

    public void setCodeMsg(String p_CodeMsg) {
        this.m_CodeMsg = p_CodeMsg;
    }

    public String getCodeMsg() {
        return this.m_CodeMsg;
    }

    public void setPts(int p_Pts) {
        this.m_Pts = p_Pts;
    }

    public int getPts() {
        return this.m_Pts;
    }

    public void setLevelIcon(String p_LevelIcon) {
        this.m_LevelIcon = p_LevelIcon;
    }

    public String getLevelIcon() {
        return this.m_LevelIcon;
    }

    public void setProgressText(String p_ProgressText) {
        this.m_ProgressText = p_ProgressText;
    }

    public String getProgressText() {
        return this.m_ProgressText;
    }

    public void setProgress(int p_Progress) {
        this.m_Progress = p_Progress;
    }

    public int getProgress() {
        return this.m_Progress;
    }

    public void setLevel(int p_Level) {
        this.m_Level = p_Level;
    }

    public int getLevel() {
        return this.m_Level;
    }
    
    public void setMenuLevelIcon(String p_MenuLevelIcon) {
        this.m_MenuLevelIcon = p_MenuLevelIcon;
    }
    
    public String getMenuLevelIcon() {
        return this.m_MenuLevelIcon;
    }

    @Override
    public void putDataLastUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
        mIsCache = true;
    }

    public long getDataLastUpdateTime() {
        return mUpdateTime;
    }

    public boolean isCache() {
        return mIsCache;
    }
    
    @Override
    public int getCacheTime() {
        return mCacheTime;
    }

    @Override
    public void setCacheTime(int time) {
        mCacheTime = time;
    }
}
