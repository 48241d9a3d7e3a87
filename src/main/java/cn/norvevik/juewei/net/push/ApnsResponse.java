/*
 * Sync reply. Each versioned group carries a version and items to insert; labels and watermarks
 * also carry a CSV of ids to delete. ApnsPresenter applies a group only when its version is higher
 * than the one sent.
 */
package cn.norvevik.juewei.net.push;

import cn.norvevik.juewei.db.entity.Advert;
import cn.norvevik.juewei.db.entity.ImageItem;
import cn.norvevik.juewei.db.entity.ItemStatus;
import cn.norvevik.juewei.db.entity.UpdateInfo;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class ApnsResponse extends ApiResponse {
    public int labelVer;
    public List<ItemStatus> labels;
    public String labelDels;
    public int watermarkedVer;
    public List<ImageItem> watermarkeds;
    public String watermarkedDels;
    public String gradeUrl;
    public int gradeVer;
    public UpdateInfo upgrade;
    public Advert startImg;
}
