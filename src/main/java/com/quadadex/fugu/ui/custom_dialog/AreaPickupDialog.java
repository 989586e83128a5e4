/*
 * Builds a bottom-sheet picker with three linked wheels for province, city and area, filled from a
 * JSON document. initWheel parses that JSON into a nested table of {id, name} rows and fills the
 * wheels. Its change listeners refill the lower wheels and keep mCityId in step with the current
 * selection. setWheelValue uses findStringKeys to move the wheels to a saved id string, and
 * getArea turns such a string into names. The confirm button passes mCityId to the listener, so
 * initWheel must run before show for the wheels to hold data.
 */
package com.quadadex.fugu.ui.custom_dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.DelayHandler;
import com.quadadex.fugu.ui.custom_view.wheel.OnWheelChangedListener;
import com.quadadex.fugu.ui.custom_view.wheel.StrericWheelAdapter;
import com.quadadex.fugu.ui.custom_view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址弹窗
 */
public class AreaPickupDialog {
    /**
     * wheel1 lists provinces, wheel2 lists the cities of the current province, and wheel3 lists
     * the areas of the current city.
     */
    private WheelView wheel1, wheel2, wheel3;
    private View mPickup;
    private ButtomDialogView apdialog;
    /**
     * Maps each province row to a table that maps each of its city rows to that city's list of
     * area rows. Every row is a String[]{id, name}. Java arrays use identity for equals and
     * hashCode, so get only finds an entry when given the exact array instance that was stored as
     * the key.
     */
    private Hashtable<String[], Hashtable<String[], ArrayList<String[]>>> locateOption;
    private DelayHandler dlh;
    private OnAreaConfirmedListener choiceClickListener;
    /**
     * Selected ids as "provinceId,cityId,areaId". The confirm button reports this string, and
     * getArea and setWheelValue parse the same format. It keeps this initial value until
     * setWheelValue or a wheel change rewrites it.
     */
    private String mCityId = "208,73,817";

    /**
     * Only inflates the views and builds the dialog here. The wheels get adapters and listeners in
     * initWheel.
     */
    public AreaPickupDialog(Context context, LayoutInflater inflater, OnAreaConfirmedListener choiceClickListener) {
        View acontent = inflater.inflate(R.layout.dialog_area_pickup, null);
        mPickup = acontent.findViewById(R.id.pickerup);
        wheel1 = (WheelView) mPickup.findViewById(R.id.passw_1);
        wheel2 = (WheelView) mPickup.findViewById(R.id.passw_2);
        wheel3 = (WheelView) mPickup.findViewById(R.id.passw_3);
        dlh = new DelayHandler();
        this.choiceClickListener = choiceClickListener;
        apdialog = new ButtomDialogView(context, acontent, true, true);
        //确定按钮
        View dConfirm = acontent.findViewById(R.id.confirm_btn);
        dConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives whatever mCityId holds at the moment of the tap, and the
                // dialog closes whether or not a listener was given.
                if(AreaPickupDialog.this.choiceClickListener != null) {
                    AreaPickupDialog.this.choiceClickListener.areaSelected(mCityId);
                }
                apdialog.dismiss();
            }
        });
    }

    /**
     * True only once initWheel has stored at least one province.
     */
    public boolean inited() {
        return locateOption != null && !locateOption.isEmpty();
    }

    public void show() {
        apdialog.show();
    }

    /**
     * Parses the province, city and area arrays of jsonData and then fills the wheels and attaches
     * their listeners. The JSON key names come from string resources. Each province object carries
     * an id, a name and a city array, and each city carries an id, a name and an area array.
     */
    public void initWheel(Context context, String jsonData) {
        try {
            // Clearing the existing table lets a second call replace the data instead of adding to
            // it.
            if (locateOption != null) {
                locateOption.clear();
            } else {
                locateOption = new Hashtable<String[], Hashtable<String[], ArrayList<String[]>>>();
            }
            JSONObject json = new JSONObject(jsonData);
            JSONArray provincejs = json.getJSONArray(context.getResources().getString(R.string.JSO_ATT_PROVINCE));
            for (int i = 0; i < provincejs.length(); i++) {// 遍历省份
                JSONObject provincejo = provincejs.getJSONObject(i);
                // Each level is stored as a two-element row: index 0 holds the id and index 1
                // holds the display name.
                String[] proinfo = new String[2];
                proinfo[0] = provincejo.getString(context.getResources().getString(R.string.JSO_ATT_ID));
                proinfo[1] = provincejo.getString(context.getResources().getString(R.string.JSO_ATT_NAME_LITTLE));
                JSONArray cityjs = provincejo.getJSONArray(context.getResources().getString(R.string.JSO_ATT_CITY_LITTLE));
                Hashtable<String[], ArrayList<String[]>> cityOption = new Hashtable<String[], ArrayList<String[]>>();
                for (int j = 0; j < cityjs.length(); j++) {// 遍历城市
                    JSONObject cityjo = cityjs.getJSONObject(j);
                    String[] cityinfo = new String[2];
                    cityinfo[0] = cityjo.getString(context.getResources().getString(R.string.JSO_ATT_ID));
                    cityinfo[1] = cityjo.getString(context.getResources().getString(R.string.JSO_ATT_NAME_LITTLE));
                    JSONArray areajs = cityjo.getJSONArray(context.getResources().getString(R.string.JSO_ATT_AREA));
                    ArrayList<String[]> areaList = new ArrayList<String[]>();
                    for (int k = 0; k < areajs.length(); k++) {// 遍历地区
                        JSONObject areajo = areajs.getJSONObject(k);
                        String[] area = new String[2];
                        area[0] = areajo.getString(context.getString(R.string.JSO_ATT_ID));
                        area[1] = areajo.getString(context.getResources().getString(R.string.JSO_ATT_NAME_LITTLE));
                        areaList.add(area);
                    }
                    cityOption.put(cityinfo, areaList);
                }
                locateOption.put(proinfo, cityOption);
            }
        } catch (JSONException e) {
            // On a parse error, the rows read before the failure stay in locateOption, and the
            // wheels below are still filled from them.
            e.printStackTrace();
        }
        // The province order on the wheel follows the Hashtable enumeration, not the order in the
        // JSON.
        setWheel(wheel1, getStringKeys(locateOption));
        // A province change refills wheel2 with that province's cities. It resets wheel2 to its
        // first row and then refills wheel3 with that city's areas. The work runs as a Runnable
        // handed to dlh with a delay of 400.
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dlh.callDelay(new Runnable() {
                    @Override
                    public void run() {
                        setWheel(wheel2, getStringKeys(locateOption.get(wheel1.getCurrentItemValue())));
                        // This lookup works because the current item values are the same row
                        // instances that serve as keys in locateOption.
                        ArrayList<String[]> arealistvalue = locateOption.get(wheel1.getCurrentItemValue()).get(wheel2.getCurrentItemValue());
                        String[][] alvalue = new String[arealistvalue.size()][];
                        for (int j = 0; j < alvalue.length; j++) {
                            alvalue[j] = arealistvalue.get(j);
                        }
                        setWheel(wheel3, alvalue);
                        // Joins the ids of the three current rows. For example, province id 1,
                        // city id 2 and area id 3 give "1,2,3".
                        mCityId = ((String[]) wheel1.getCurrentItemValue())[0] + "," +
                                ((String[]) wheel2.getCurrentItemValue())[0] + "," +
                                ((String[]) wheel3.getCurrentItemValue())[0];

                    }
                }, 400);
            }


        });
        // A city change refills wheel3 for the selected province and city.
        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dlh.callDelay(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String[]> arealistvalue = locateOption.get(wheel1.getCurrentItemValue()).get(wheel2.getCurrentItemValue());
                        // Stops without touching wheel3 or mCityId when the current city row has
                        // no entry under the current province.
                        if (arealistvalue == null) {
                            return;
                        }
                        String[][] alvalue = new String[arealistvalue.size()][];
                        for (int j = 0; j < alvalue.length; j++) {
                            alvalue[j] = arealistvalue.get(j);
                        }
                        setWheel(wheel3, alvalue);
                        mCityId = ((String[]) wheel1.getCurrentItemValue())[0] + "," +
                                ((String[]) wheel2.getCurrentItemValue())[0] + "," +
                                ((String[]) wheel3.getCurrentItemValue())[0];
                    }
                }, 400);
            }
        });
        wheel3.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Unlike the other two listeners, an area change updates mCityId at once, with no
                // delay.
                mCityId = ((String[]) wheel1.getCurrentItemValue())[0] + "," +
                        ((String[]) wheel2.getCurrentItemValue())[0] + "," +
                        ((String[]) wheel3.getCurrentItemValue())[0];
            }
        });
    }


    /**
     * 初始化一个滚轮数据
     */
    private void setWheel(WheelView wheel, String[][] arr) {
        // Always installs a new adapter and returns the wheel to its first row, which is row 0 of
        // arr.
        wheel.setAdapter(new StrericWheelAdapter(arr));
        wheel.setCurrentItem(0);
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * 设置三个滚轮的初始状态
     *
     * @param arr      滚轮数据源
     * @param selected 要设置的默认选项
     */
    private void setWheel(WheelView wheel, String[][] arr, String[] selected) {
        // An existing adapter is kept while it holds the same rows as arr, so the index of selected
        // in arr is its index on the wheel; other rows, such as another province's cities, are
        // replaced by arr.
        StrericWheelAdapter adapter = null;
        // A ClassCastException from another adapter type is caught here, leaving adapter null so
        // that a new one is installed.
        try {
            adapter = (StrericWheelAdapter) wheel.getAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter == null || !Arrays.deepEquals(adapter.getStrContents(), arr)) {
            wheel.setAdapter(new StrericWheelAdapter(arr));
            wheel.setCurrentItem(0);
            wheel.setCyclic(true);
            wheel.setInterpolator(new AnticipateOvershootInterpolator());
        }
        // Selects the first row whose id equals selected[0]. If no id matches, the wheel stays on
        // its current row, which is row 0 when the adapter was just replaced.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i][0].equals(selected[0])) {
                wheel.setCurrentItemImm(i);
                break;
            }
        }
    }

    /**
     * Returns the three names as "province,city,area", or "" before initWheel has created the
     * table.
     */
    public String getArea(String ids) {
        if (locateOption == null) {
            return "";
        }
        String[][] strings = findStringKeys(ids);
        return strings[0][1] + "," +
                strings[1][1] + "," +
                strings[2][1];
    }

    /**
     * Moves all three wheels to the rows named by ids, which uses the "provinceId,cityId,areaId"
     * form. It does nothing when ids is empty or no data is loaded.
     */
    public void setWheelValue(String ids) {
        if(TextUtils.isEmpty(ids)) return;
        if (locateOption == null || locateOption.isEmpty()) {
            return;
        }
        mCityId = ids;
        String[][] strings = findStringKeys(ids);
        // findStringKeys returns the stored key instances, so they can be passed straight to
        // locateOption.get for the next level down.
        setWheel(wheel1, getStringKeys(locateOption), strings[0]);
        setWheel(wheel2, getStringKeys(locateOption.get(strings[0])), strings[1]);
        setWheel(wheel3, getStringKeys(locateOption.get(strings[0]).get(strings[1])), strings[2]);
    }

    /**
     * 通过选中的省市区id查找对应省份,城市,地区
     */
    private String[][] findStringKeys(String ids) {
        // ids needs at least three comma-separated parts, or indexing idParts throws
        // ArrayIndexOutOfBoundsException. Example: "1,2,3" looks up province id 1, then city id 2
        // under it, then area id 3 under that city.
        String[] idParts = ids.split(",");
        String[][] keys = new String[3][];
        // Each level is a linear scan that keeps the first row whose id equals the matching part
        // of ids.
        for (Enumeration<String[]> e = locateOption.keys(); e.hasMoreElements(); ) {
            String[] s = e.nextElement();
            if (s[0].equals(idParts[0])) {
                keys[0] = s;
                break;
            }
        }
        for (Enumeration<String[]> e = locateOption.get(keys[0]).keys(); e.hasMoreElements(); ) {
            String[] s = e.nextElement();
            if (s[0].equals(idParts[1])) {
                keys[1] = s;
                break;
            }
        }

        ArrayList<String[]> citylistvalue = locateOption.get(keys[0]).get(keys[1]);
        for (int j = 0; j < citylistvalue.size(); j++) {
            String[] s = citylistvalue.get(j);
            if (s[0].equals(idParts[2])) {
                keys[2] = s;
                break;
            }
        }
        return keys;
    }

    /**
     * Copies the row references into an array, so the list and the array share the same String[]
     * rows.
     */
    public String[][] getStringKeys(ArrayList<String[]> arrlist) {
        String[][] arrlistvalue = new String[arrlist.size()][];
        for (int i = 0; i < arrlistvalue.length; i++) {
            arrlistvalue[i] = arrlist.get(i);
        }
        return arrlistvalue;
    }

    /**
     * An empty table gives an empty array.
     */
    public String[][] getStringKeys(Hashtable<String[], ?> table) {
        // Rows come out in Hashtable enumeration order, which can differ from the order in which
        // they were put.
        String[][] values = new String[table.size()][];
        int i = 0;
        for (Enumeration<String[]> e = table.keys(); e.hasMoreElements(); ) {
            values[i] = e.nextElement();
            i++;
        }
        return values;
    }

    /**
     * Receives the selected ids in the "provinceId,cityId,areaId" form on confirm.
     */
    public interface OnAreaConfirmedListener {
        void areaSelected(String city);
    }
}
