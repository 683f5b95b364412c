/*
 * Value holder for an IP address and a DNS address, both defaulting to empty strings. isEmpty is
 * true only when both are empty, and toString renders both quoted.
 */
package app.evrovia.dns;

public class DnsInfo {

    private String ip = "";
    private String dns = "";

    public DnsInfo() {
    }

    public DnsInfo(String ip, String dns) {
        this.ip = ip;
        this.dns = dns;
    }

    public String getDns() {
        return dns;
    }

    public String getIp() {
        return ip;
    }

    public boolean isEmpty() {
        return "".equals(ip) && "".equals(dns);
    }

    @Override
    public String toString() {
        return "DNSInfo{" +
                "ip='" + ip + '\'' +
                ", dns='" + dns + '\'' +
                '}';
    }
}
