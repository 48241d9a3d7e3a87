package com.baidu.mapapi.search;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the Baidu map/search stand-in (not an SDK class): the small place list that the
 * stand-in's POI searches and the place/geocoder web answers of the backend replacement read.
 * Coordinates are bd09ll.
 */
public class PlaceList {

    public static class Place {
        public String uid, name, address, phone, province, city, district, tags;
        public double lat, lng;
        /** Distance in metres from the centre of the last search. */
        public double distance;
    }

    private static final String[] ROWS = {
        "p1|卤味鸭脖(福华路店)|深圳市福田区福华路38号|0755-83001001|广东省|深圳市|福田区|22.541380|114.059970|美食 鸭脖 卤味 绝味",
        "p2|卤味鸭脖(华强北店)|深圳市福田区华强北路1019号|0755-83001002|广东省|深圳市|福田区|22.546880|114.088050|美食 鸭脖 卤味 绝味",
        "p3|福田口岸茶餐厅|深圳市福田区福强路1011号|0755-83001003|广东省|深圳市|福田区|22.526520|114.070240|美食 茶餐厅",
        "p4|莲花山客家菜馆|深圳市福田区红荔路6030号|0755-83001004|广东省|深圳市|福田区|22.555410|114.060960|美食 客家菜",
        "p5|车公庙潮汕牛肉火锅|深圳市福田区深南大道7006号|0755-83001005|广东省|深圳市|福田区|22.537790|114.029890|美食 火锅",
        "p6|卤味鸭脖(南山店)|深圳市南山区南海大道2008号|0755-86001006|广东省|深圳市|南山区|22.520700|113.930640|美食 鸭脖 卤味 绝味",
        "p7|海岸城烧烤|深圳市南山区文心五路33号|0755-86001007|广东省|深圳市|南山区|22.517560|113.942530|美食 烧烤",
        "p8|卤味鸭脖(五一广场店)|长沙市芙蓉区五一大道368号||湖南省|长沙市|芙蓉区|28.196960|112.983470|美食 鸭脖 卤味 绝味",
        "p9|坡子街臭豆腐|长沙市天心区坡子街125号|0731-85001009|湖南省|长沙市|天心区|28.191640|112.977790|美食 小吃",
        "p10|卤味鸭脖(西单店)|北京市西城区西单北大街120号|010-66001010|北京市|北京市|西城区|39.913460|116.379190|美食 鸭脖 卤味 绝味",
        "p11|前门烤鸭店|北京市东城区前门大街30号|010-67001011|北京市|北京市|东城区|39.899930|116.404720|美食 烤鸭",
    };

    public static List<Place> all() {
        List<Place> list = new ArrayList<Place>();
        for (String row : ROWS) {
            String[] f = row.split("\\|", -1);
            Place p = new Place();
            p.uid = f[0];
            p.name = f[1];
            p.address = f[2];
            p.phone = f[3];
            p.province = f[4];
            p.city = f[5];
            p.district = f[6];
            p.lat = Double.parseDouble(f[7]);
            p.lng = Double.parseDouble(f[8]);
            p.tags = f[9];
            list.add(p);
        }
        return list;
    }

    /**
     * Places whose name, address or tags hold the keyword (any when empty), in the city when one is
     * given ("深圳" matches "深圳市"), within radius metres of the centre when radius > 0, nearest
     * first.
     */
    public static List<Place> search(String keyword, String city, double lat, double lng, double radius) {
        List<Place> result = new ArrayList<Place>();
        for (Place p : all()) {
            if (keyword != null && keyword.length() > 0 && !(p.name.contains(keyword)
                    || p.address.contains(keyword) || p.tags.contains(keyword))) {
                continue;
            }
            if (city != null && city.length() > 0 && !(p.city.startsWith(city) || city.startsWith(p.city))) {
                continue;
            }
            p.distance = DistanceUtil.getDistance(lat, lng, p.lat, p.lng);
            if (radius > 0 && p.distance > radius) {
                continue;
            }
            result.add(p);
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distance, b.distance);
            }
        });
        return result;
    }

    /** The place nearest to a point: the geocoder answers with its province, city and district. */
    public static Place nearest(double lat, double lng) {
        List<Place> list = search(null, null, lat, lng, 0);
        return list.isEmpty() ? null : list.get(0);
    }
}
