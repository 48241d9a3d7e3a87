/*
 * Reads ItemStatus rows through LabelDao without any network call. getAll returns every row, and
 * findByIds returns the rows matching the given id strings.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.db.dao.LabelDao;
import cn.norvevik.juewei.db.entity.ItemStatus;

import java.util.List;

public class LocationRepository {

    LabelDao labelDao;

    public LocationRepository(Context context) {
      labelDao = new LabelDao(context);
    }
    public List<ItemStatus> getAll(){
        return labelDao.queryAll();
    }
    public List<ItemStatus> findByIds(String[] ids){
        return labelDao.queryByIds(ids);
    }

}
