package cn.norvevik.juewei.net;

/**
 * <p>
 * 接口响应抽象
 * 
 */
public class ApiResponse {

    /** 接口返回码 */
    public int ret;

}
