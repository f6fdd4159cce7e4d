/*
 * Declares four private string fields, with no constructors or accessors.
 */
package com.ralbenex.photoretouch.bean;

public class UploadBean {

    private String baseUri;
    private String suffixUri;
    private String uploadFilePath;
    private String uuid;
}
