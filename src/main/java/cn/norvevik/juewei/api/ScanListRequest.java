/*
 * Request body for the scan-list path. It has no constructor, so the caller sets productId, type
 * and the long created value.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiRequestV2;

public class ScanListRequest extends ApiRequestV2 {
    public int productId;
    public int type;
    public long created;


    @Override
    protected String getPath() {
         return "/foodstree/scanlist.do?param=";
    }
    @Override
    protected String toJson() {
        return toJson(this);
    }


}
