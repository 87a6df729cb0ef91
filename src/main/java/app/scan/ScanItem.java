package app.scan;

/**
 * One row of the instance list: a found host (type 8) or the trailing "Hinzufügen" row (type 7,
 * no ip, header set).
 */
public final class ScanItem {
    public final String ip;
    public final boolean https;
    public final boolean certTrusted;
    public final boolean header;

    public ScanItem(String ip, boolean https, boolean certTrusted, int type) {
        this.ip = ip;
        this.https = https;
        this.certTrusted = certTrusted;
        // Only type 7 is remembered, as header. Every other type gives a host row.
        this.header = type == 7;
    }
}
