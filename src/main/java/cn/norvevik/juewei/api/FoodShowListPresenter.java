/*
 * Loads the food-show feed and caches the code -1 page in the local database. load executes with
 * code -1 and loadNext with -2. onResult keeps every reply in response, and only for code -1 does
 * it replace the stored FamilyFood and PicUrl rows. loadLocalProducts reads those rows back and
 * attaches pictures by product id.
 */
package cn.norvevik.juewei.api;

import android.content.Context;
import android.util.Log;

import cn.norvevik.juewei.db.dao.FamilyFoodDao;
import cn.norvevik.juewei.db.dao.PicUrlDao;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.PicUrl;
import cn.norvevik.juewei.db.entity.ProductImage;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

import java.util.ArrayList;
import java.util.List;

public class FoodShowListPresenter extends SettingsApiCaller<FoodShowListRequest,FoodShowListResponse>{

    public FoodShowListResponse response;
    private FamilyFoodDao foodDao;
    private PicUrlDao picDao;

    public FoodShowListPresenter(Context context) {
        super(context);
        foodDao = new FamilyFoodDao(context);
        picDao = new PicUrlDao(context);

        response = new FoodShowListResponse();
    }

    @Override
    protected void onPrepare(int requestCode, FoodShowListRequest foodShowListRequest) {
        // Both cases are empty, so nothing is done before either kind of call.
        switch(requestCode){
            case -1:
                break;
            case -2:
                break;
        }

    }

    @Override
    protected void onResult(int requestCode, FoodShowListRequest foodShowListRequest, FoodShowListResponse foodShowListResponse) {
        // This assignment comes before the switch, so after loadNext getProducts and getBanners
        // return that page alone, replacing the earlier list.
        response = foodShowListResponse;
        switch(requestCode){
            case -1:
                // A reply with no product list leaves the cache untouched. Otherwise both tables
                // are cleared first, so rows from older loads do not linger.
                if(foodShowListResponse.products!=null){
                    foodDao.deleteAll();
                    picDao.deleteAll();
                    foodDao.insertAll(foodShowListResponse.products);
                    for(FamilyFood food:foodShowListResponse.products){
                        for(PicUrl url:food.pics){
                            // Each picture gets its product's id as pId. For products 5 (two
                            // pictures) and 7 (one picture), three rows are inserted with pId 5, 5
                            // and 7, which queryByProductId later matches.
                            url.pId = food.id;
                            picDao.insert(url);
                        }

                    }
                }
                break;
            // Later pages are never written to the database.
            case -2:
                break;
        }
    }
    public void load(FoodShowListRequest request, ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }

    /**
     * Returns an empty list instead of null when no reply or no product list is stored.
     */
    public List<FamilyFood> getProducts() {
        return response!=null&&response.products!=null?response.products:new ArrayList<>();
    }

    public void loadNext(FoodShowListRequest request,ApiCallback callback){
        setRequest(request);
        execute(-2,callback);
    }

    public List<ProductImage> getBanners() {
        return response==null?new ArrayList<>():response.banners==null?new ArrayList<>():response.banners;
    }


    /**
     * Runs one picture query per stored product and logs each product's id.
     */
    public List<FamilyFood> loadLocalProducts(){
        List<FamilyFood> foods = foodDao.findAll();
        for(FamilyFood food:foods){
            Log.i("norvevik","food.id  "+food.id);
            food.pics = picDao.queryByProductId(food.id);
        }
        return  foods ;

    }


}
