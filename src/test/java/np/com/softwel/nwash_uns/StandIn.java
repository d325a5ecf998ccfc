package np.com.softwel.nwash_uns;

import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The stand-in server of stubs/, run in its own process as the README starts it. */
final class StandIn implements AutoCloseable {
    final Path uploads;
    private final Process process;

    private StandIn(Process process, Path uploads) {
        this.process = process;
        this.uploads = uploads;
    }

    /** Starts it on the port of the given setting (see the pom) and waits until it answers. */
    static StandIn start(String urlSetting, String dataFile) throws Exception {
        int port = URI.create(System.getProperty(urlSetting)).getPort();
        Path uploads = Files.createTempDirectory("uploads");
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/StandInServer.java", String.valueOf(port), dataFile, uploads.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        for (int tries = 0; tries < 300; tries++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return new StandIn(process, uploads);
            } catch (java.io.IOException notYet) {
                if (!process.isAlive()) {
                    break;
                }
                Thread.sleep(100);
            }
        }
        process.destroy();
        throw new IllegalStateException("the stand-in server did not start on port " + port);
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
