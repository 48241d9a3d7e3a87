/*
 * Downloads one file in the background for UpdateService, showing progress in a notification, then
 * adds an .apk suffix and hands the file to the service to install. onPreExecute shows the
 * notification and sets isDownloading to true. doInBackground streams the bytes and pushes
 * percentages into the service's shared builder. onPostExecute cancels notification 111, clears
 * the flag and reports success or failure.
 */
package cn.norvevik.juewei;

import android.app.Notification;
import android.os.AsyncTask;

import cn.norvevik.juewei.UpdateService.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载任务
 * 
 */
class DownloadTask extends AsyncTask<DownloadFile, Integer, Boolean> {

    /** 所属服务 */
    final UpdateService service;

    /** 下载文件结构 */
    private DownloadFile fileStruct;

    /**
     * 创建任务
     * 
     * @param self
     *            所属服务
     */
    DownloadTask(UpdateService self) {
        super();
        this.service = self;
    }

    @Override
    protected Boolean doInBackground(DownloadFile... params) {
        // Only the first DownloadFile is used; it is kept in a field because onPostExecute needs
        // its path and name.
        fileStruct = params[0];
        try {
            URL url = new URL(fileStruct.fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();

            File savePath = new File(fileStruct.fileSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            // Written without an extension; the .apk suffix is added only after a successful
            // download.
            File saveFile = new File(savePath, fileStruct.fileName);
            FileOutputStream os = new FileOutputStream(saveFile);
            InputStream is = connection.getInputStream();

            long total = connection.getContentLength();
            long downloadedBytes = 0;

            int len = -1;
            byte[] bytes = new byte[500 << 10];
            while ((len = is.read(bytes)) != -1) {
                downloadedBytes += len;
                os.write(bytes, 0, len);
                // Computed in long so downloadedBytes * 100 cannot overflow int: with total
                // 2,048,000, the first full 512,000-byte read gives 25.
                onProgressUpdate((int) (downloadedBytes * 100 / total));
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();

            // 下载失败，并删除已下载的部分文件
            File failFile = new File(fileStruct.fileSavePath, fileStruct.fileName);
            // A half-written file is deleted so it never remains under the download name.
            if (failFile.exists()) {
                failFile.delete();
            }

            service.putPrefBoolean("isDownloading", false); // 保存下载状态
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Same id 111 that onProgressUpdate posts under, so the progress notification goes on both
        // success and failure.
        service.notificationManager.cancel(111); // 取消进度通知
        service.putPrefBoolean("isDownloading", false); // 保存下载状态

        // 下载刷新完成
        if (result) {

            // 下载完成，给文件加上.apk后缀
            File newfile = new File(fileStruct.fileSavePath, fileStruct.fileName);
            if (newfile.exists()) {
                newfile.renameTo(new File(fileStruct.fileSavePath, fileStruct.fileName + ".apk"));
            }

            // 通知用户下载完成，并执行安装程序
            service.showDownloadComplete(fileStruct);
            service.installApk(fileStruct);
            service.stopSelf(); // 结束服务
        }

        // 下载失败
        else {
            // 通知用户下载失败
            service.showDownloadFailed();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        service.showDownloadProgress(); // 显示进度

        service.putPrefBoolean("isDownloading", true); // 保存下载状态
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        service.builder.setContentText(values[0] + "%"); // 设置比例数字
        service.builder.setProgress(100, values[0], false); // 设置比例
        service.notification = service.builder.build();
        // contentIntent and flags are set on the built Notification, so they must be set again
        // after every build().
        service.notification.contentIntent = service.pendingIntent; // 设置通知点击跳转
        service.notification.flags = Notification.FLAG_ONGOING_EVENT; // 设置下载进度不可取消
        service.notificationManager.notify(111, service.notification);
    }
}
