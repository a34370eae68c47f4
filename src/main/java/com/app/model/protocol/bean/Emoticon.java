package com.app.model.protocol.bean;

/**
 * An emoticon: the code it stands for in text and the local file of its image.
 */
public class Emoticon {
    public String code;
    public String path;

    public Emoticon(String code, String path) {
        this.code = code;
        this.path = path;
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }
}
