package cn.norvevik.juewei.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MultipartUploader {
    /**
     * Address used in place of the target host when useProxy is true; only the target path is
     * appended to it.
     */
    private static String baseUrl = "http://10.0.0.172:80";
    /**
     * Public and static, read by both posting methods on every call, so setting it affects all
     * later uploads.
     */
    public static boolean useProxy = false;

    /**
     * Delimiters are this prefix plus the boundary; the final delimiter appends it again, as in
     * --3sa9dt8r6nw--.
     */
    static String boundaryDash = "--";
    static String newline = "\r\n";
    static String multipartType = "multipart/form-data";
    /**
     * Charset named in each file part header; the short overloads also pass it on.
     */
    static String encoding = "UTF-8";

    /**
     * Returns a complete multipart body holding one PNG part: boundary, headers with name and
     * fileName inserted unquoted, the compressed image and the final delimiter. A null image still
     * yields headers and delimiters around an empty part, and on IOException the trace is printed
     * and the stream is returned as written so far.
     */
    public static ByteArrayOutputStream buildImagePart(Bitmap image, String name, String fileName) {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(10240);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(boundaryDash).append("3sa9dt8r6nw").append(newline);
        stringbuilder.append("Content-Disposition: form-data; name=")
                .append(name + "; ")
                .append("filename=")
                .append(fileName)
                .append(newline);
        // The second newline leaves the blank line that separates the part headers from the image
        // bytes.
        stringbuilder.append("Content-Type: ").append("image/png").append(newline).append(newline);
        byte bytes[] = stringbuilder.toString().getBytes();
        try {
            bytearrayoutputstream.write(bytes);
            if (image != null)
                image.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
            bytearrayoutputstream.write(newline.getBytes());
            bytearrayoutputstream.write((newline + boundaryDash + "3sa9dt8r6nw" + boundaryDash)
                    .getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytearrayoutputstream;
    }

    /**
     * Uses UTF-8 and a 20000 ms timeout.
     */
    public static byte[] postFiles(String url, Map<String, InputStream> contentMap)
                                                                                   throws IOException {
        return postFiles(url, contentMap, encoding, 20 * 1000);
    }

    public static byte[] postFiles(String url, Map<String, InputStream> contentMap,
                                   String encoding, int timeout) throws IOException {
        // A null or empty url returns null before any connection is opened.
        if (url == null || url.length() == 0)
            return null;
        HttpURLConnection httpurlconnection = null;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = ("http://" + url).intern();
        UrlParser urlParser = new UrlParser(url);
        // Through the proxy the path goes to the gateway and the real host travels in X-Online-Host
        httpurlconnection =
                (HttpURLConnection) new URL(useProxy ? baseUrl + urlParser.getPath() : url)
                        .openConnection();
        if (useProxy) {
            String host = urlParser.getHost() + ":" + urlParser.getPort();
            httpurlconnection.setRequestProperty("X-Online-Host", host);
        }
        httpurlconnection.setDoOutput(true);
        httpurlconnection.setDoInput(true);
        httpurlconnection.setRequestMethod("POST");
        httpurlconnection.setUseCaches(false);
        httpurlconnection.setInstanceFollowRedirects(true);
        // The boundary here must match the literal written before each part and at the end.
        httpurlconnection.setRequestProperty("Content-Type", multipartType + "; boundary=3sa9dt8r6nw");
        httpurlconnection.setRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows xp)");
        httpurlconnection.setRequestProperty("Accept", "text/xml");
        httpurlconnection.setConnectTimeout(timeout);
        httpurlconnection.setReadTimeout(timeout);
        httpurlconnection.connect();

        DataOutputStream dos = new DataOutputStream(httpurlconnection.getOutputStream());

        // Send the multipart containing all the file contents
        if (contentMap != null) {
            // Each key becomes the filename while every part shares the field name file[]; parts
            // follow the map's iteration order.
            for (String fileName : contentMap.keySet()) {
                // Add the header of the multipart
                StringBuilder request = new StringBuilder();
                request.append(boundaryDash + "3sa9dt8r6nw" + newline);
                request.append("Content-Disposition: form-data; name=\"file[]\"; filename=\""
                                       + fileName + "\"" + newline);
                request.append("Content-Type: application/octet-stream; charset=" + MultipartUploader.encoding
                                       + newline);
                request.append(newline);
                Log.i("网络访问", "拼接文件字符串   --  " + request.toString());
                // Write the content of the header to the Data OutputStream
                dos.write(request.toString().getBytes());

                // Each stream is read to its end in 1024-byte chunks and closed here, so it can't
                // be reused; a null value throws NullPointerException.
                InputStream is = contentMap.get(fileName);
                final int BUFF_SIZE = 1024;
                byte[] buff = new byte[BUFF_SIZE];
                int len = 0;
                while ((len = is.read(buff)) != -1)
                    dos.write(buff, 0, len);
                is.close();
                // Add the ending of the multipart
                dos.write(newline.getBytes());
            }
        }

        // Written even when contentMap is null or empty, leaving only the final delimiter as the
        // body.
        dos.write((boundaryDash + "3sa9dt8r6nw" + boundaryDash + newline).getBytes());

        dos.flush();
        // The body must be complete before getResponseCode, which waits for the server's status.
        dos.close();
        int code = 0;
        try {
            // Anything but 200, including 201 or 204, returns null, as does an IOException while
            // reading the status, which is printed.
            code = httpurlconnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The response is copied one byte per read call into a buffer presized to 500000 bytes,
        // which grows for larger bodies.
        ByteArrayOutputStream responseBytes = new ByteArrayOutputStream(500000);
        InputStream input = httpurlconnection.getInputStream();
        int c;
        while ((c = input.read()) != -1)
            responseBytes.write(c);
        httpurlconnection.disconnect();

        return responseBytes.toByteArray();
    }

    public static byte[] postBytes(String url, byte[] data) throws IOException {
        return postBytes(url, data, encoding, 20 * 1000);
    }

    /**
     * data goes out unchanged under the multipart Content-Type, so it must already be a whole body
     * using boundary 3sa9dt8r6nw, as buildImagePart produces; null data sends an empty body.
     * Results follow the same rules as postFiles.
     */
    public static byte[] postBytes(String url, byte[] data, String encoding, int timeout)
                                                                                      throws IOException {
        if (url == null || url.length() == 0)
            return null;
        HttpURLConnection httpurlconnection = null;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = ("http://" + url).intern();
        UrlParser urlParser = new UrlParser(url);
        // Through the proxy the path goes to the gateway and the real host travels in X-Online-Host
        httpurlconnection =
                (HttpURLConnection) new URL(useProxy ? baseUrl + urlParser.getPath() : url)
                        .openConnection();
        if (useProxy) {
            String host = urlParser.getHost() + ":" + urlParser.getPort();
            httpurlconnection.setRequestProperty("X-Online-Host", host);
        }
        httpurlconnection.setDoOutput(true);
        httpurlconnection.setDoInput(true);
        httpurlconnection.setRequestMethod("POST");
        httpurlconnection.setUseCaches(false);
        httpurlconnection.setInstanceFollowRedirects(true);
        httpurlconnection.setRequestProperty("Content-Type", multipartType + "; boundary=3sa9dt8r6nw");
        httpurlconnection.setRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows xp)");
        httpurlconnection.setRequestProperty("Accept", "text/xml");
        httpurlconnection.setConnectTimeout(timeout);
        httpurlconnection.setReadTimeout(timeout);
        httpurlconnection.connect();

        DataOutputStream dos = new DataOutputStream(httpurlconnection.getOutputStream());

        if (data != null)
            dos.write(data);

        dos.flush();
        dos.close();
        int code = 0;
        try {
            code = httpurlconnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ByteArrayOutputStream responseBytes = new ByteArrayOutputStream(500000);
        InputStream input = httpurlconnection.getInputStream();
        int c;
        while ((c = input.read()) != -1)
            responseBytes.write(c);
        httpurlconnection.disconnect();

        return responseBytes.toByteArray();
    }
}
