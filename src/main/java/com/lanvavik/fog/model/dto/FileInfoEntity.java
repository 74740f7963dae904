/*
 * Holds an id, file name and URL describing one file.
 */
package com.lanvavik.fog.model.dto;

public class FileInfoEntity {

    public String id;
    public String fileName;
    public String fileUrl;
}
