/*
 * Stand-in for the app server (not served anywhere): reads a multipart/form-data body into its
 * text fields and its file parts (the avatar upload sends "l" and "sign" as parts beside the
 * picture).
 */
package com.jd.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart {

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" right after a delimiter ends the body
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                return;
            }
            readPart(Arrays.copyOfRange(body, partStart, next), fields, files);
            start = next;
        }
    }

    /** A part is CRLF, headers, an empty line, the content and a CRLF before the next delimiter. */
    private static void readPart(byte[] part, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headersEnd = indexOf(part, gap, 0);
        if (headersEnd < 0) {
            return;
        }
        String headers = new String(part, 0, headersEnd, StandardCharsets.UTF_8);
        int contentEnd = part.length;
        if (contentEnd >= 2 && part[contentEnd - 2] == '\r' && part[contentEnd - 1] == '\n') {
            contentEnd -= 2;
        }
        byte[] content = Arrays.copyOfRange(part, headersEnd + gap.length, Math.max(contentEnd, headersEnd + gap.length));
        String name = attribute(headers, "name");
        if (name == null) {
            return;
        }
        if (attribute(headers, "filename") != null) {
            files.put(name, content);
        } else {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** The value of attribute (e.g. name="l") in the Content-Disposition header. */
    private static String attribute(String headers, String attribute) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String param : line.split(";")) {
                param = param.trim();
                if (param.startsWith(attribute + "=")) {
                    return param.substring(attribute.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
