// Stand-in for the print library's print record (com.valtaza.print.lib, not served): one printed job.
package com.valtaza.print.lib.db;

public class PrintRecord {
    private long id;
    private String name;
    private String uriStr;
    private PrintType type;
    private long createdTime;

    public PrintRecord(String name, String uriStr, PrintType type, long createdTime) {
        this(0, name, uriStr, type, createdTime);
    }

    PrintRecord(long id, String name, String uriStr, PrintType type, long createdTime) {
        this.id = id;
        this.name = name;
        this.uriStr = uriStr;
        this.type = type;
        this.createdTime = createdTime;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUriStr() {
        return uriStr;
    }

    public PrintType getType() {
        return type;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
