// Part of the stand-in servers (KernelServer, StorageServer): an HTTP server on 127.0.0.1 with a folder of files.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class LoopbackServer {

    private final int requestedPort;
    private final String name;
    final File dir;
    private HttpServer server;
    private ExecutorService executor;

    /** port 0 picks a free port; dir null: a new temporary folder named after the server. */
    LoopbackServer(int port, File dir, String name) throws IOException {
        this.requestedPort = port;
        this.name = name;
        this.dir = dir != null ? dir : Files.createTempDirectory(name).toFile();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File dir() {
        return dir;
    }

    abstract void handle(HttpExchange ex) throws IOException;

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
