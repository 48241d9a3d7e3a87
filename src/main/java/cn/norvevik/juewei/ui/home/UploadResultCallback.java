/*
 * Receives the outcome of a portrait upload; the success call carries the portrait value from the
 * server reply.
 */
package cn.norvevik.juewei.ui.home;

interface UploadResultCallback {
    void onUploadFailed();
    void onUploadSuccess(String portrait);
}
