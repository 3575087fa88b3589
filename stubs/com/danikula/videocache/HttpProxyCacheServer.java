/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not served): a small HTTP
 * proxy on 127.0.0.1 (a free port). getProxyUrl gives a file URI for a video already cached, else
 * a proxy URL; the proxy streams the original to the player and, for a whole-file request, keeps
 * a copy in the cache folder, which holds at most maxCacheFilesCount files (least recently used go
 * first). Range requests of uncached videos are passed through uncached. When the proxy cannot
 * listen, getProxyUrl hands back the original URL.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File cacheRoot;
    private final int maxCacheFilesCount;
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "video-cache-proxy");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            pool.execute(this::acceptLoop);
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if (serverSocket == null) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            String range = null;
            for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            OutputStream out = client.getOutputStream();
            File cached = cacheFile(url);
            if (cached.isFile()) {
                serveFile(cached, range, out);
            } else {
                serveOrigin(url, range, cached, out);
            }
        } catch (IOException ignored) {
            // The player closed the connection or the origin failed; it will ask again.
        }
    }

    private void serveFile(File file, String range, OutputStream out) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        boolean partial = matcher != null && matcher.matches();
        if (partial) {
            start = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(matcher.group(2)));
            }
        }
        String head = (partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                + "Accept-Ranges: bytes\r\nContent-Length: " + Math.max(0, end - start + 1) + "\r\n"
                + (partial ? "Content-Range: bytes " + start + "-" + end + "/" + length + "\r\n" : "")
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            for (long left = end - start + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        out.flush();
    }

    private void serveOrigin(String url, String range, File cached, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        try {
            int code = connection.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(connection.getResponseMessage()).append("\r\n");
            for (String name : Arrays.asList("Content-Type", "Content-Length", "Content-Range", "Accept-Ranges")) {
                String value = connection.getHeaderField(name);
                if (value != null) {
                    head.append(name).append(": ").append(value).append("\r\n");
                }
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body == null) {
                return;
            }
            // In this stub only a whole-file 200 answer is kept. The library also fills its cache
            // from range requests that start within what it already holds, and serves those from
            // the partly filled file.
            boolean keep = code == 200;
            File partial = new File(cacheRoot, cached.getName() + ".download");
            try (InputStream in = body; OutputStream copy = keep ? new FileOutputStream(partial) : null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    if (copy != null) {
                        copy.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                partial.delete();
                throw e;
            }
            out.flush();
            if (keep && partial.renameTo(cached)) {
                trim();
            }
        } finally {
            connection.disconnect();
        }
    }

    private synchronized void trim() {
        File[] files = cacheRoot.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null || files.length <= maxCacheFilesCount) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = maxCacheFilesCount; i < files.length; i++) {
            files[i].delete();
        }
    }

    private File cacheFile(String url) {
        try {
            // The file name is just the MD5 hex of the URL here, while the library's default name
            // generator also keeps the URL's file extension.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format(Locale.ROOT, "%02x", b));
            }
            return new File(cacheRoot, name.toString());
        } catch (Exception e) {
            return new File(cacheRoot, Integer.toHexString(url.hashCode()));
        }
    }

    public static final class Builder {

        private final File cacheRoot;
        /**
         * The cap starts at 20 files in this stub, whereas the library's Builder by default limits
         * the cache by total size (512 MB) and only counts files once maxCacheFilesCount is
         * called.
         */
        private int maxCacheFilesCount = 20;

        public Builder(Context context) {
            // Files always go under the app's internal cache folder here, while the library
            // prefers the external cache folder and uses the internal one only when that is not
            // available.
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
