package com.ralbenex.photoretouch.bean;

/**
 * The AI removal server's settings, read by Gson from the downloaded JSON (or R.raw.aidelobject):
 * the base URL, the upload path, and the Basic-auth name and password.
 */
public class AiDelObjectBean {

    private String baseUri;
    private String uri;
    private String name;
    private String password;

    public String getBaseUri() {
        return baseUri;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /** For the log lines only; the password is left out. */
    public String getString() {
        return "baseUri=" + baseUri + ", uri=" + uri + ", name=" + name;
    }
}
