/*
 * Part of the stand-in for the app's backend server (which cannot be had): reads the body of a
 * request to POST /fadmin/footshot/web_service into form fields and uploaded files.
 * multipart/form-data as Retrofit/OkHttp send it, and application/x-www-form-urlencoded.
 */
package com.app.footshots.stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {

    /** One uploaded file part. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The fields and files of one request. Absent fields read as "". */
    static final class Req {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        String s(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        Upload file(String name) {
            Upload u = files.get(name);
            return u == null || u.bytes.length == 0 ? null : u;
        }
    }

    private Multipart() {
    }

    static Req parse(String contentType, byte[] body) {
        Req req = new Req();
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/")) {
            String boundary = param(ct, "boundary");
            if (boundary != null) {
                parseMultipart(boundary, body, req);
            }
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    static void parseUrlEncoded(String text, Req req) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String boundary, byte[] body, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the CRLF before a delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end, req);
            pos = next;
        }
    }

    private static void readPart(byte[] body, int start, int end, Req req) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int contentStart;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
            contentStart = headerEnd + 2;
        } else {
            contentStart = headerEnd + 4;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String filename = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = param(line, "name");
                filename = param(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (filename != null) {
            req.files.put(name, new Upload(filename, content));
        } else {
            req.fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** Reads a parameter such as boundary=..., name="..." from a header value. */
    private static String param(String header, String key) {
        String lower = header.toLowerCase();
        int from = 0;
        while (true) {
            int i = lower.indexOf(key + "=", from);
            if (i < 0) {
                return null;
            }
            char before = i == 0 ? ';' : lower.charAt(i - 1);
            from = i + key.length() + 1;
            if (before != ';' && before != ' ' && before != '\t') {
                continue; // e.g. "filename=" when looking for "name="
            }
            if (from < header.length() && header.charAt(from) == '"') {
                int close = header.indexOf('"', from + 1);
                return header.substring(from + 1, close < 0 ? header.length() : close);
            }
            int stop = header.indexOf(';', from);
            return header.substring(from, stop < 0 ? header.length() : stop).trim();
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
