/*
 * Reply carrying a publish count, the banner images and the product list that
 * FoodShowListPresenter caches and exposes through getProducts and getBanners.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.ProductImage;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class FoodShowListResponse  extends ApiResponse {
    public int publishSum;
    public List<ProductImage> banners;//Array    轮播图
    public List<FamilyFood> products;//Array    作品
}
