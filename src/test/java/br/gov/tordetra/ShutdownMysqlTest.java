/*
 * Checks that ShutdownMysqlWizardAction stops a real MariaDB server only when given the right
 * password. The test creates a private data folder and starts mariadbd on loopback at a free port
 * with its own socket. It then creates a user that holds only the shutdown privilege. A symbolic
 * link to mysqladmin is placed under <installLocation>/mysql/bin. The test is skipped unless the
 * server and mysqladmin binaries exist, and stop() kills the server if a failing test leaves it
 * running.
 */
package br.gov.tordetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ShutdownMysqlWizardAction against a MariaDB server that the test starts on loopback. */
public class ShutdownMysqlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process server;

    @After
    public void stop() {
        // A forcible kill makes sure no server outlives a failed test.
        if (server != null) server.destroyForcibly();
    }

    private static void exec(File log, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        // The tool's log becomes the assertion message, so a failing setup command shows its own
        // output.
        assertEquals(Files.exists(log.toPath()) ? new String(Files.readAllBytes(log.toPath())) : "", 0, p.waitFor());
    }

    private int shutdown(String dir, int port, String senha) throws Exception {
        Properties p = new Properties();
        p.setProperty("wizard.beans", "parar");
        p.setProperty("parar.class", "br.gov.tordetra.wizard.action.ShutdownMysqlWizardAction");
        p.setProperty("parar.porta", String.valueOf(port));
        p.setProperty("parar.usuario", "sped");
        p.setProperty("parar.senha", senha);
        p.setProperty("product.installLocation", dir + "/inst");
        Wizard w = new Wizard();
        w.load(p);
        w.setUI(new SilentWizardUI());
        return w.run();
    }

    @Test
    public void shutsTheServerDownWithTheRightPasswordOnly() throws Exception {
        File mysqladmin = new File("/usr/bin/mysqladmin");
        Assume.assumeTrue(new File("/usr/sbin/mariadbd").exists() && mysqladmin.exists());
        String d = tmp.getRoot().getPath();
        File bin = tmp.newFolder("inst", "mysql", "bin");
        Files.createSymbolicLink(new File(bin, "mysqladmin").toPath(), mysqladmin.toPath());
        File log = new File(d, "install.log");
        exec(log, "mariadb-install-db", "--no-defaults", "--datadir=" + d + "/data", "--user=root",
            "--auth-root-authentication-method=normal", "--skip-test-db");
        // Binding to port 0 gets a free port from the OS; the socket is closed before the server
        // binds it, leaving a short window in which another process could take the port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + d + "/data", "--user=root",
            "--bind-address=127.0.0.1", "--port=" + port, "--socket=" + d + "/sock", "--pid-file=" + d + "/pid")
            .redirectErrorStream(true).redirectOutput(new File(d, "server.log")).start();
        // The loop waits up to 100 × 100 ms = 10 s for the socket file; if the file never appears,
        // the next exec fails instead.
        for (int i = 0; i < 100 && !new File(d, "sock").exists(); i++) Thread.sleep(100);
        exec(log, "mariadb", "--no-defaults", "-S", d + "/sock", "-u", "root", "-e",
            "CREATE USER 'sped'@'%' IDENTIFIED BY 'segredo'; GRANT SHUTDOWN ON *.* TO 'sped'@'%';");

        // With the wrong password the wizard still exits 0, and the server must still be running
        // one second later.
        assertEquals(0, shutdown(d, port, "errada"));
        assertFalse(server.waitFor(1, TimeUnit.SECONDS));
        assertEquals(0, shutdown(d, port, "segredo"));
        // With the right password the server must exit within 20 s, and its log must confirm the
        // shutdown.
        assertTrue(server.waitFor(20, TimeUnit.SECONDS));
        assertTrue(new String(Files.readAllBytes(new File(d, "server.log").toPath())).contains("Shutdown complete"));
    }
}
