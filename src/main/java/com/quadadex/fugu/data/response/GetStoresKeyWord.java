/*
 * Carries a keyword store-search reply: the IBaseResponse status code and message plus an
 * ArrayList of inner List entries, each with only a store id, a distance and an address. Unlike
 * GetStores it has no paging numbers and no coordinates.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

import java.util.ArrayList;

public class GetStoresKeyWord implements IBaseResponse {

    /**
     * Non-static inner class named List. Within this file the name refers to it rather than to
     * java.util.List.
     */
    public class List {
        private int    m_StoreId;
        private int    m_Distance;
        private String m_Address;

        public void setStoreId(int p_StoreId) {
            this.m_StoreId = p_StoreId;
        }
        public int getStoreId() {
            return this.m_StoreId;
        }

        public void setDistance(int p_Distance) {
            this.m_Distance = p_Distance;
        }
        public int getDistance() {
            return this.m_Distance;
        }

        public void setAddress(String p_Address) {
            this.m_Address = p_Address;
        }
        public String getAddress() {
            return this.m_Address;
        }

    }

    private int             m_Code;
    private String          m_CodeMsg;
    /**
     * Null until setListList runs. The reference passed in is kept as is.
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

    public void setListList(ArrayList<List> p_List) {
        this.m_List = p_List;
    }
    public ArrayList<List> getListList() {
        return this.m_List;
    }
}
