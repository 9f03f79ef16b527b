/*
 * Plain holder for a download count, a subtract count and their limits, plus a subtract time and
 * an upload date-time string. Getters and setters only, with no checks or derived values.
 */
package com.rallevik.textureformcpe.model;

public class DownloadCountModel {
    /**
     * The capitalised fields are assigned without this. in the setters, which works because the
     * parameter names start lower-case.
     */
    private int SubtractCount, SubtractCountLimit;
    private String SubtractTime;
    private int downloadCount;

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getDownloadCountLimit() {
        return downloadCountLimit;
    }

    public int getSubtractCount() {

        return SubtractCount;
    }

    public int getSubtractCountLimit() {
        return SubtractCountLimit;
    }

    public String getSubtractTime() {
        return SubtractTime;
    }

    public String getUploadDateTime() {
        return uploadDateTime;
    }



    /**
     * Declared after the getters but behaves like the other fields: the limit reads 0 and the
     * upload time null until set.
     */
    private int downloadCountLimit;
    private String uploadDateTime;

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadCountLimit(int downloadCountLimit) {
        this.downloadCountLimit = downloadCountLimit;
    }

    public void setSubtractCount(int subtractCount) {
        SubtractCount = subtractCount;
    }

    public void setSubtractCountLimit(int subtractCountLimit) {
        SubtractCountLimit = subtractCountLimit;
    }

    public void setSubtractTime(String subtractTime) {
        SubtractTime = subtractTime;
    }

    public void setUploadDateTime(String uploadDateTime) {
        this.uploadDateTime = uploadDateTime;
    }


}
