/*
 * Read-only response with a code, a message, QR code text, a link, a timeout and a Base64 image
 * string, which getQRImage turns into a Bitmap on first use.
 */
package com.quadadex.fugu.data.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetCouponImg implements IBaseResponse {

	private int m_Code;
	private String m_CodeMsg;
	private String m_QRCode;
	private String m_QRImg;
	private String m_Link;
	private int m_TimeOut;
	private Bitmap mQrImage;

	@Override
	public int getCode() {
		return m_Code;
	}

	@Override
	public String getCodeMsg() {
		return m_CodeMsg;
	}

	public String getQRCode() {
		return m_QRCode;
	}

	public String getLink() {
		return m_Link;
	}

	public int getTimeout() {
		return m_TimeOut;
	}

	/**
	 * Decodes only once and then drops the string; if BitmapFactory returns null, the string is
	 * already gone, so later calls also return null.
	 */
	public Bitmap getQRImage() {
		if (mQrImage == null && m_QRImg != null) {
			byte[] bytes = Base64.decode(m_QRImg, Base64.DEFAULT);
			m_QRImg = null;
			mQrImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return mQrImage;
	}
}
