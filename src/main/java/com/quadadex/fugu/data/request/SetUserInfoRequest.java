/*
 * Builds a cacheable SetUserInfo call that carries the stored user ID and an ordered list of
 * action type and value pairs added through addAction. It also gives the URL, version "1.0", token
 * need and a Code-to-response mapping. As an ICachableRequest it keeps an upload time, a cache
 * flag, a cache time and a conflict rule, and getCacheRequest lists the pending cached uploads of
 * this class.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.brivevik.framework.controllers.request.AssemblerRequest;
import com.brivevik.framework.controllers.request.ConflictIntervention;
import com.brivevik.framework.controllers.request.ICachableRequest;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfoRequest extends DDBaseRequest implements ICachableRequest{
	/**
	 * A non-static inner class, so each Action keeps a reference to the request that created it.
	 */
	public class Action {
		private String m_ActionType;
		private String m_Value;

		public void setActionType(String ActionType) {
			this.m_ActionType = ActionType;
		}

		public void setValue(String Value) {
			this.m_Value = Value;
		}
	}

	private int m_UserId;
	private ArrayList<Action> m_Action;

	public SetUserInfoRequest(Context context) {
		super(context);
		if (context == null) {
			throw new NullPointerException();
		}
		setUserId(DunkinPreferences.getUserID(context));
		m_Action = new ArrayList<SetUserInfoRequest.Action>();
	}

	public void setUserId(int UserId) {
		this.m_UserId = UserId;
	}

	/**
	 * Appends without checking for an entry of the same type, so duplicates are kept in insertion
	 * order.
	 */
	public void addAction(String ActionType, String Value) {
		Action at = new Action();
		at.setActionType(ActionType);
		at.setValue(Value);
		m_Action.add(at);
	}

	/**
	 * A linear scan that returns the first match: after addAction("a","1") and addAction("a","2")
	 * it returns "1". It returns null when no action has that type.
	 */
	public String getActionValue(String ActionType) {
		for (Action at : m_Action) {
			if (at.m_ActionType.equals(ActionType)) {
				return at.m_Value;
			}
		}
		return null;
	}

	@Override
	public String getAssemblerShortURL() {
		return null;
	}

	@Override
	public String getResponseModuleName(JSONObject o) {
		try {
			// Code 100 gives CommonResponse; any other code, or a missing or non-integer "Code",
			// gives CommonError.
			switch (o.getInt("Code")) {
			case 100:
				return CommonResponse.class.getName();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonError.class.getName();
	}

	@Override
	public String getURL() {
		return "https://service.example/api2/Account/SetUserInfo.ashx";
	}

	@Override
	public boolean needAccessToken() {
		return true;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}
	
	private long mUploadTime;
	private boolean mIsCache = false;
	/**
	 * Until the setters change them, the cache time is -1 and the conflict rule is MERGE.
	 */
	private int mCacheTime = -1;
	private ConflictIntervention mConflictIntervention = ConflictIntervention.MERGE;
	
	@Override
	public void putDataUploadTime(long uploadTime) {
		mUploadTime = uploadTime;
		mIsCache = true;
	}

	@Override
	public long getDataUploadTime() {
		return mUploadTime;
	}

	@Override
	public boolean isCache() {
		return mIsCache;
	}


	@Override
	public ConflictIntervention getConflictIntervention() {
		return mConflictIntervention;
	}

	@Override
	public void setConflictIntervention(ConflictIntervention conflictIntervention) {
		mConflictIntervention = conflictIntervention;
	}

	@Override
	public int getCacheTime() {
		return mCacheTime;
	}

	@Override
	public void setCacheTime(int cacheTime) {
		mCacheTime = cacheTime;
	}
	
	/**
	 * Delegates to AssemblerRequest.getCachedUpload, keyed by this class's fully qualified name.
	 */
	public static List<ICachableRequest> getCacheRequest(Context context){
		return AssemblerRequest.getCachedUpload(context, SetUserInfoRequest.class.getName());
	}
}
