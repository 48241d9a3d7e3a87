package cn.norvevik.juewei.util;

import java.io.InputStream;

/** One file of RequestParams: its stream, name and content type (null = none given). */
public class FilePart {

    public InputStream inputStream;
    public String fileName;
    public String contentType;

    /**
     * No argument is checked. Null values are kept as given.
     */
    public FilePart(InputStream inputStream, String fileName, String contentType) {
        this.inputStream = inputStream;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    /**
     * fileName is also public, so this getter is not the only way to read it.
     */
    public String getFileName() {
        return fileName;
    }
}
