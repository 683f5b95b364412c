/*
 * Finds the IP and DNS addresses reported by a remote page. findDnsInfo fetches a page through
 * fetchIframeSource, cuts an iframe source address out of its HTML, fetches that address with
 * NetUtils.fetchText and scans the text for dotted IPv4 addresses. A failed fetch, empty text or
 * fewer than two matches yields null. stop does nothing.
 */
package app.evrovia.dns;

import app.evrovia.net.EvroViaTask;
import app.evrovia.net.NetUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取当前用户IP地址的工具类
 *
 */
public class IpFinder implements EvroViaTask {

    // 网页中获取ip地址和dns地址的正则表达式
    private final static String IP_PATTERN = "(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})(\\.(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})){3}";
    private final static String IFRAME_PREFIX = "<iframe src='";
    private final static String DOMAIN_SUFFIX = ".com/";

    /**
     * 获得当前用户的ip地址、dns地址
     *
     * @return ip地址和dns地址的对象
     */
    public static DnsInfo findDnsInfo() throws IOException {
        DnsInfo m_dns = null;

        String html = null;
        try {
            html = fetchIframeSource();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (html == null) {
            return null;
        }

        String ip = null;
        String dns = null;
        try {
            String text = NetUtils.fetchText(html);
            if (text == null) {
                return null;
            }
            StringBuilder content = new StringBuilder(text);
            if (content.toString().equals("")) {
                return null;
            }

            Matcher matcher = createIpMatcher(content.toString());
            // The first match becomes ip and each later match overwrites dns, so matches a, b, c
            // give ip a and dns c.
            int i = 0;
            while (matcher.find()) {
                String content1 = matcher.group();
                if (i == 0) {
                    ip = content1;
                } else {
                    dns = content1;
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A single match leaves dns null, so the method returns null rather than a half-filled
        // DnsInfo.
        if (ip != null && dns != null) {
            m_dns = new DnsInfo(ip, dns);
        }
        return m_dns;
    }

    /**
     * 获取http://xx.nstool.netease.com/网页中iframe的src地址
     *
     * @return iframe的src地址
     */
    private static String fetchIframeSource() throws IOException {
        final String site = "http://xx.nstool.netease.com/";
        String contents = NetUtils.fetchText(site);
        if (contents == null) return null;

        int start = contents.indexOf(IFRAME_PREFIX);
        // A prefix found at index 0 is treated the same as a missing one.
        if (start <= 0) return null;
        start += IFRAME_PREFIX.length();

        // The slice ends just past the first ".com/" after the prefix, so the returned address
        // keeps that suffix and drops whatever follows it.
        int end = contents.indexOf(DOMAIN_SUFFIX, start);
        if (end <= 0) return null;
        end += DOMAIN_SUFFIX.length();

        return contents.substring(start, end);
    }

    /**
     * 创建匹配ip地址信息的matcher
     * @param content 要匹配的字符串
     * @return 匹配对象
     */
    public static Matcher createIpMatcher(String content) {
        // Compiles the pattern anew on every call.
        Pattern ipPattern = Pattern.compile(IP_PATTERN);
        return ipPattern.matcher(content);
    }

    @Override
    public void stop() {

    }
}
