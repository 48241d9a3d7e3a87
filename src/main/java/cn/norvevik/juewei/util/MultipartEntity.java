/*
 * Adds convenience overloads to httpmime's MultipartEntity: text fields are declared as UTF-8
 * text/plain, and streams are added with a given or a default content type. Each overload wraps
 * its value in a body and passes it to the inherited addPart(String, ContentBody).
 */
package cn.norvevik.juewei.util;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/** Multipart form body of RequestParams: text fields in UTF-8 and file streams, on httpmime. */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public void addPart(String key, String value) {
        addPart(key, new StringBody(value, ContentType.create("text/plain", Charset.forName("UTF-8"))));
    }

    public void addPart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
        addPart(key, new InputStreamBody(in, ContentType.create(contentType), fileName));
    }

    public void addPart(String key, String fileName, InputStream in, boolean isLast) {
        // With no type given, the part is sent as application/octet-stream.
        addPart(key, new InputStreamBody(in, ContentType.DEFAULT_BINARY, fileName));
    }
}
