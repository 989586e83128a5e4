/*
 * Carries a paged list of stores: the IBaseResponse status code and message, paging numbers, and
 * an ArrayList of inner List items. Each item holds a store's id, distance, coordinates, name,
 * address, phone, hours and transit details. Coordinates are kept in the encoded long form they
 * were set with and are decoded through Location.deCodeCoordinate each time a getter is called.
 */
package com.quadadex.fugu.data.response;

import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.response.IBaseResponse;

import java.util.ArrayList;

public class GetStores implements IBaseResponse {
    /**
     * Inner class List shadows java.util.List inside GetStores. As a non-static inner class, each
     * instance needs an enclosing GetStores.
     */
    public class List {
        private int    m_StoreId;
        private int    m_Distance;
        /**
         * Longitude and latitude are stored as longs and are only turned into doubles when read.
         */
        private long   m_Lng;
        private long   m_Lat;
        private String m_Name;
        private String m_Address;
        private String m_Phone;
        private String m_StoreHours;
        private String m_MetroLine;
        private String m_Station;
        private String m_ExitNo;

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

        public void setLng(long p_Lng) {
            this.m_Lng = p_Lng;
        }
        /**
         * Getter and setter are asymmetric: setLng takes the encoded long, while getLng returns
         * the decoded double, so a value read here cannot be passed back to setLng. The decoding
         * runs on every call and nothing is cached.
         */
        public double getLng() {
            return Location.deCodeCoordinate(this.m_Lng);
        }

        public void setLat(long p_Lat) {
            this.m_Lat = p_Lat;
        }
        /**
         * Latitude follows the same encoded-in, decoded-out rule as getLng.
         */
        public double getLat() {
            return Location.deCodeCoordinate(this.m_Lat);
        }

        public void setName(String p_Name) {
            this.m_Name = p_Name;
        }
        public String getName() {
            return this.m_Name;
        }

        public void setAddress(String p_Address) {
            this.m_Address = p_Address;
        }
        public String getAddress() {
            return this.m_Address;
        }

        public void setPhone(String p_Phone) {
            this.m_Phone = p_Phone;
        }
        public String getPhone() {
            return this.m_Phone;
        }

        public void setStoreHours(String p_StoreHours) {
            this.m_StoreHours = p_StoreHours;
        }
        public String getStoreHours() {
            return this.m_StoreHours;
        }

        public void setMetroLine(String p_MetroLine) {
            this.m_MetroLine = p_MetroLine;
        }
        public String getMetroLine() {
            return this.m_MetroLine;
        }

        public void setStation(String p_Station) {
            this.m_Station = p_Station;
        }
        public String getStation() {
            return this.m_Station;
        }

        public void setExitNo(String p_ExitNo) {
            this.m_ExitNo = p_ExitNo;
        }
        public String getExitNo() {
            return this.m_ExitNo;
        }

    }

    private int           m_Code;
    private String        m_CodeMsg;
    /**
     * Paging numbers are stored exactly as set and are not checked against the list length.
     */
    private int           m_TotalCount;
    private int           m_TotalPage;
    private int           m_PageSize;
    /**
     * Null until setListList is called. The setter stores the caller's list reference, not a copy.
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

    public void setListList(ArrayList<List> p_List) {
        this.m_List = p_List;
    }
    public ArrayList<List> getListList() {
        return this.m_List;
    }
}
