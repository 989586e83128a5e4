/*
 * Carries the user's QR code reply: the status code and message, a code string, a Base64-encoded
 * image string, terms, a title image and a hint, plus the same cache bookkeeping as GetUserPoints.
 * getQRImage turns the encoded string into an Android Bitmap on first use and keeps the Bitmap.
 * The encoded and decoded forms are therefore not held at the same time.
 */
package com.quadadex.fugu.data.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.controllers.response.ICachableResponse;

public class GetUserQrCode implements IBaseResponse, ICachableResponse{

    private int     m_Code;
    private String  m_CodeMsg;
    private String  m_QRCode;
    private String  m_QRImg;
    /**
     * Cached result of getQRImage. It stays null until the first call finds a non-null m_QRImg.
     */
    private Bitmap  mQrImage;
    private String  m_LTerms;
    private String  m_TitleImage;
    private String  m_Hint;
    private long mUpdateTime;
    private boolean mIsCache;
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

    public void setQRCode(String p_QRCode) {
        this.m_QRCode = p_QRCode;
    }

    public String getQRCode() {
        return this.m_QRCode;
    }

    public void setQRImg(String p_QRImg) {
        this.m_QRImg = p_QRImg;
    }

    /**
     * Returns null once getQRImage has decoded the image, because the decode clears m_QRImg.
     */
    public String getQRImg() {
        return this.m_QRImg;
    }

    public void setLTerms(String p_LTerms) {
        this.m_LTerms = p_LTerms;
    }

    public String getLTerms() {
        return this.m_LTerms;
    }
    
    public void setTitleImage(String titleImage) {
        this.m_TitleImage = titleImage;
    }
    
    public String getTitleImage() {
        return this.m_TitleImage;
    }
    
    public void setHint(String hint) {
        this.m_Hint = hint;
    }
    
    public String getHint() {
        return m_Hint;
    }

    // Decodes the Base64 image once and drops the encoded string afterwards; with no image it
    // returns null
    public Bitmap getQRImage() {
        if (mQrImage == null && m_QRImg != null) {
            byte[] decodedString = Base64.decode(m_QRImg, Base64.DEFAULT);
            // The string is cleared only after Base64.decode returns, so if decoding throws, the
            // encoded data is kept for another try. If BitmapFactory then yields null, the string
            // is already gone and later calls return null.
            m_QRImg = null;
            mQrImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        return mQrImage;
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
