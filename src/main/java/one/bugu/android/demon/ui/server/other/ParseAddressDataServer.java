package one.bugu.android.demon.ui.server.other;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.bean.exchange.ProvinceBean;
import one.bugu.android.demon.ui.activity.exchange.AddAddressActivity;

/**
 * Reads the province / city / area data bundled in assets (province.json) into the three lists the
 * address picker shows, and tells the given Handler when it is done.
 */
public class ParseAddressDataServer {

    /**
     * The bundled file: a JSON array of {"name": province, "city": [{"name": city, "area": [area,
     * ...]}, ...]}.
     */
    private static final String ADDRESS_FILE = "province.json";

    private volatile static ParseAddressDataServer singleton = null;

    private volatile List<ProvinceBean> options1Items = new ArrayList<>();
    private volatile List<List<String>> options2Items = new ArrayList<>();
    private volatile List<List<List<String>>> options3Items = new ArrayList<>();

    private ParseAddressDataServer() {
    }

    public static ParseAddressDataServer getInstance() {
        if (singleton == null) {
            synchronized (ParseAddressDataServer.class) {
                if (singleton == null) {
                    singleton = new ParseAddressDataServer();
                }
            }
        }
        return singleton;
    }

    /**
     * Parses the bundled file (meant for a worker thread), then sends MSG_LOAD_SUCCESS, or
     * MSG_LOAD_FAILED when the file can't be read or parsed.
     */
    public void initJsonData(Context context, Handler handler) {
        try {
            JSONArray provinces = new JSONArray(readAsset(context, ADDRESS_FILE));
            List<ProvinceBean> provinceList = new ArrayList<>();
            List<List<String>> cityLists = new ArrayList<>();
            List<List<List<String>>> areaLists = new ArrayList<>();
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                provinceList.add(new ProvinceBean(province.getString("name")));
                JSONArray cities = province.getJSONArray("city");
                List<String> cityList = new ArrayList<>();
                List<List<String>> cityAreaLists = new ArrayList<>();
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityList.add(city.getString("name"));
                    JSONArray areas = city.getJSONArray("area");
                    List<String> areaList = new ArrayList<>();
                    for (int k = 0; k < areas.length(); k++) {
                        areaList.add(areas.getString(k));
                    }
                    cityAreaLists.add(areaList);
                }
                cityLists.add(cityList);
                areaLists.add(cityAreaLists);
            }
            options1Items = provinceList;
            options2Items = cityLists;
            options3Items = areaLists;
            handler.sendEmptyMessage(AddAddressActivity.MSG_LOAD_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(AddAddressActivity.MSG_LOAD_FAILED);
        }
    }

    private String readAsset(Context context, String fileName) throws Exception {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The provinces.
     */
    public List<ProvinceBean> getOptions1() {
        return options1Items;
    }

    /**
     * The city names of each province.
     */
    public List<List<String>> getOptions2() {
        return options2Items;
    }

    /**
     * The area names of each city of each province.
     */
    public List<List<List<String>>> getOptions3() {
        return options3Items;
    }
}
