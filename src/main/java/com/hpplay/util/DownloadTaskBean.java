/*
 * Mutable holder pairing a numeric task code with a download URL and a destination file path;
 * nothing is validated, and after the no-argument constructor the strings stay null and the code 0
 * until the setters run.
 */
package com.hpplay.util;

public class DownloadTaskBean
{
    private String destFilePath;
    private String downUrl;
    private int taskCode;

    public DownloadTaskBean() {}

    public DownloadTaskBean(int taskCode, String downUrl, String destFilePath)
    {
        this.taskCode = taskCode;
        this.downUrl = downUrl;
        this.destFilePath = destFilePath;
    }

    public String getDestFilePath()
    {
        return this.destFilePath;
    }

    public String getDownUrl()
    {
        return this.downUrl;
    }

    public int getTaskCode()
    {
        return this.taskCode;
    }

    public void setDestFilePath(String destFilePath)
    {
        this.destFilePath = destFilePath;
    }

    public void setDownUrl(String downUrl)
    {
        this.downUrl = downUrl;
    }

    public void setTaskCode(int taskCode)
    {
        this.taskCode = taskCode;
    }
}
