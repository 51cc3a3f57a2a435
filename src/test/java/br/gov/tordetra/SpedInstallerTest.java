/*
 * Runs the SPED installer's conditions, actions and destination panel through the wizard runtime,
 * using definitions written as property lines in which "@T" becomes the per-test temporary folder.
 * setUp fakes user.name, user.home and is.data.home into that folder, and tearDown puts the saved
 * values back, so installs registered by one run are seen by later runs in the same test. A run
 * happens either here, with a silent interface that collects the messages it would show, or in a
 * child JVM started at this class's main. The child can run a definition or hold a file lock, and
 * may run as another user or with extra environment variables.
 */
package br.gov.tordetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.product.ProductBean;
import com.installshield.wizard.SilentWizardUI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.WizardServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SPED installer's conditions, actions and destination panel run by the wizard runtime. */
public class SpedInstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are the keys whose values setUp overwrites; their order matches the saved array.
     */
    private static final String[] SAVED = {"user.name", "user.home", "is.data.home"};
    private String[] saved = new String[SAVED.length];
    private String t;
    /**
     * Filled only by run's silent interface and never cleared, so messages accumulate across runs
     * within one test.
     */
    private List messages = new ArrayList();
    /**
     * The wizard of the latest run, which product() reads.
     */
    private Wizard wizard;

    @Before
    public void setUp() {
        for (int i = 0; i < SAVED.length; i++) saved[i] = System.getProperty(SAVED[i]);
        t = tmp.getRoot().getPath();
        new File(t, "home").mkdirs();
        System.setProperty("user.name", "tester");
        System.setProperty("user.home", t + "/home");
        System.setProperty("is.data.home", t);
    }

    @After
    public void tearDown() {
        for (int i = 0; i < SAVED.length; i++) {
            if (saved[i] == null) System.clearProperty(SAVED[i]); else System.setProperty(SAVED[i], saved[i]);
        }
    }

    /** A wizard definition from lines, @T standing for the temp folder. */
    private Properties def(String... lines) throws IOException {
        Properties p = new Properties();
        // The lines are joined and parsed by Properties.load, so properties escaping applies. The
        // Java literal "C:\\\\x" is the text C:\\x, which loads as C:\x.
        p.load(new StringReader(String.join("\n", lines).replace("@T", t)));
        return p;
    }

    /** Runs the definition in silent mode; the messages shown are kept. */
    private int run(Properties p) throws Exception {
        wizard = new Wizard();
        wizard.load(p);
        wizard.setUI(new SilentWizardUI() {
            public void displayUserMessage(String title, String message, int type) {
                messages.add(message);
            }
        });
        // Returns the wizard's exit code; a refusing panel gives 1, as the destination tests
        // assert.
        return wizard.run();
    }

    private Object product(String property) throws Exception {
        // Reads a property of the product tree's root bean, such as installLocation after an
        // install.
        return WizardServices.getBeanProperty(wizard.getProductTree().getRoot(), property);
    }

    private File dir(String name) {
        File f = new File(t, name);
        // mkdirs also creates missing parents, and a folder that already exists is fine.
        f.mkdirs();
        return f;
    }

    /** A folder with a file in it, for ApagarDiretoriosWizardAction to delete when its condition holds. */
    private File marker() throws IOException {
        File f = dir("marca/sub");
        new File(f, "x.txt").createNewFile();
        // Returns the "marca" folder; whether it still exists afterwards shows whether the delete
        // action ran.
        return f.getParentFile();
    }

    private static Properties xml(File f) throws IOException {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(f);
        // The XML properties format matches the record that the gravar action writes and the test
        // forges.
        p.loadFromXML(in);
        in.close();
        return p;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** This class's main in a child JVM (as "nobody" when asked); "-D" arguments go to the JVM. */
    private ProcessBuilder java(boolean nobody, String... args) {
        List cmd = new ArrayList();
        // setpriv switches the child to uid and gid 65534 with no supplementary groups; doing so
        // requires the test to run as root.
        if (nobody) cmd.addAll(Arrays.asList("setpriv", "--reuid=65534", "--regid=65534", "--clear-groups"));
        // Absolute class path entries keep the child independent of its working folder, and
        // freshly built classes come first.
        String cp = new File("target/test-classes").getAbsolutePath() + File.pathSeparator
            + new File("target/classes").getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path");
        cmd.addAll(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", cp,
            "-Dis.data.home=" + t));
        int i = 0;
        // Leading "-D" arguments go before the class name so the JVM takes them as system
        // properties. For example, ("-Duser.name=tester", "run", c) becomes "java …
        // -Duser.name=tester SpedInstallerTest run c".
        for (; i < args.length && args[i].startsWith("-D"); i++) cmd.add(args[i]);
        cmd.add(SpedInstallerTest.class.getName());
        cmd.addAll(Arrays.asList(args).subList(i, args.length));
        return new ProcessBuilder(cmd).redirectErrorStream(true);
    }

    private String child(Map env, boolean nobody, String... args) throws Exception {
        ProcessBuilder pb = java(nobody, args);
        if (env != null) pb.environment().putAll(env);
        Process p = pb.start();
        // The "\A" delimiter makes the whole stream one token, read before waitFor; a child that
        // prints nothing makes next() throw NoSuchElementException.
        String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        p.waitFor();
        return out;
    }

    /** Child modes: "run <wizard.properties>" runs it silently; "lock <file>" holds the lock until stdin ends. */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("lock")) {
            // The lock is held for as long as this process lives, and printing "locked" tells the
            // parent that it is in place.
            new RandomAccessFile(args[1], "rw").getChannel().lock();
            System.out.println("locked");
            System.out.flush();
            // The loop blocks until the parent closes stdin; returning then ends the JVM, which
            // releases the lock.
            while (System.in.read() >= 0) { }
            return;
        }
        Wizard w = new Wizard();
        w.load(new File(args[1]));
        w.setUI(new SilentWizardUI());
        // Prints one line, "exit=<code>" followed by " <beanId>=<convertedString>" for each
        // product bean, for example "exit=0 conv=null nconv=C\:\\x".
        String out = "exit=" + w.run();
        ProductBean[] beans = w.getProductTree().getBeans();
        for (int i = 0; i < beans.length; i++) out += " " + beans[i].getBeanId() + "=" + WizardServices.getBeanProperty(beans[i], "convertedString");
        System.out.println(out);
    }

    private File write(String name, Properties p) throws IOException {
        File f = new File(t, name);
        FileOutputStream out = new FileOutputStream(f);
        // store escapes the definition so the child reads back the same values.
        p.store(out, null);
        out.close();
        return f;
    }

    // AdminCondition (wizard and product): the security service, else the writable-/bin test.
    @Test
    public void adminConditionsGateTheInstallAndItsProductActions() throws Exception {
        Properties p = def("wizard.beans=install,apagar",
            "install.class=com.installshield.product.wizardbeans.InstallAction",
            "apagar.class=br.gov.tordetra.wizard.action.ApagarDiretoriosWizardAction", "apagar.diretoriosApagar=@T/marca",
            "apagar.conditions=adm", "adm.class=com.installshield.extras.wizard.condition.AdminCondition", "adm.evaluate=2",
            "product.beans=conv,nconv", "conv.class=FilePathValueInPropertiesFileConverter", "conv.stringToConvert=C:\\\\x",
            "conv.conditions=admp", "admp.class=com.installshield.extras.product.condition.AdminCondition",
            "nconv.class=FilePathValueInPropertiesFileConverter", "nconv.stringToConvert=C:\\\\x",
            "nconv.conditions=nadmp", "nadmp.class=com.installshield.extras.product.condition.AdminCondition", "nadmp.evaluate=2");
        File marca = marker();
        // The marker exists before the assumption, but the test body runs only when the tests run
        // as root and setpriv is present.
        Assume.assumeTrue("root".equals(saved[0]) && new File("/usr/bin/setpriv").exists());
        // "nobody": not an administrator, /bin not writable; nor can it delete root's folder
        tmp.getRoot().setReadable(true, false);
        tmp.getRoot().setExecutable(true, false);
        String out = child(null, true, "run", write("wizard.properties", p).getPath());
        // As the other user, conv (no evaluate setting) gets no converted string, while nconv
        // (evaluate=2) converts C:\x into C\:\\x.
        assertTrue(out, out.contains("exit=0 conv=null nconv=C\\:\\\\x"));
        // The delete action could not remove root's folder and showed the manual-removal message,
        // naming that folder.
        assertTrue(out, out.contains(" apagar o diret") && out.contains(marca.getPath() + ".\nApague-o manualmente."));
        assertTrue(marca.exists());
        // this process's user is not "root" for the security service, but /bin is writable
        assertEquals(0, run(p));
        // Run in-process, the outcome is reversed: conv converts, nconv does not, the marker
        // folder stays, and nothing is shown.
        assertEquals("C\\:\\\\x", WizardServices.getBeanProperty(wizard.getProductTree().getBean("conv"), "convertedString"));
        assertNull(WizardServices.getBeanProperty(wizard.getProductTree().getBean("nconv"), "convertedString"));
        assertTrue(marca.exists());
        assertTrue(messages.isEmpty());
    }

    // GravarDados records the user kind, UsuarioDesinstalacaoCondition lets the uninstall run or not.
    @Test
    public void uninstallIsAllowedForAdminsAndForWhatACommonUserInstalled() throws Exception {
        File dat = new File(dir("inst/desinstalar"), "desinstalacao.dat");
        Properties gravar = def("wizard.beans=gravar",
            "gravar.class=br.gov.tordetra.uninstall.GravarDadosParaDesinstalacaoWizardAction", "product.installLocation=@T/inst");
        Properties desinstalar = def("wizard.beans=apagar",
            "apagar.class=br.gov.tordetra.wizard.action.ApagarDiretoriosWizardAction", "apagar.diretoriosApagar=@T/marca",
            "apagar.conditions=pode", "pode.class=br.gov.tordetra.wizard.condition.UsuarioDesinstalacaoCondition",
            "product.installLocation=@T/inst");
        // no record: allowed
        File marca = marker();
        // With no record present, the condition lets the delete run.
        run(desinstalar);
        assertFalse(marca.exists());

        Properties old = new Properties();
        old.setProperty("outra", "1");
        FileOutputStream out = new FileOutputStream(dat);
        // A record that holds only "outra" lacks the usuario key.
        old.storeToXML(out, "");
        out.close();
        // a record without the user kind: not allowed (and no failure)
        marker();
        run(desinstalar);
        assertTrue(marca.exists());

        // gravar keeps the existing "outra" entry and adds usuario=c for user.name "tester".
        run(gravar);
        assertEquals("c", xml(dat).getProperty("usuario"));
        assertEquals("1", xml(dat).getProperty("outra"));
        run(desinstalar);
        assertFalse(marca.exists());

        System.setProperty("user.name", "root");
        // With user.name "root", the record holds usuario=a; after that, "tester" may not
        // uninstall while "root" may.
        run(gravar);
        assertEquals("a", xml(dat).getProperty("usuario"));
        System.setProperty("user.name", "tester");
        marker();
        run(desinstalar);
        assertTrue(marca.exists());
        System.setProperty("user.name", "root");
        run(desinstalar);
        assertFalse(marca.exists());
    }

    // SPEDExecutandoCondition: true while another program holds the lock file.
    @Test
    public void runsOnlyWhileNoOtherProgramHoldsTheLock() throws Exception {
        Properties p = def("wizard.beans=apagar",
            "apagar.class=br.gov.tordetra.wizard.action.ApagarDiretoriosWizardAction", "apagar.diretoriosApagar=@T/marca",
            "apagar.conditions=livre", "livre.class=br.gov.tordetra.wizard.condition.SPEDExecutandoCondition",
            "livre.nomeDiretorioArquivoTryLock=.sped", "livre.evaluate=2");
        // The lock file sits in the ".sped" folder under the faked user.home, matching
        // nomeDiretorioArquivoTryLock.
        File lock = new File(dir("home/.sped"), "TryLock.txt");
        File marca = marker();
        // A separate JVM holds the lock because FileChannel locks belong to the whole process; a
        // second lock attempt within this JVM would throw OverlappingFileLockException rather than
        // report that another program holds it.
        Process other = java(false, "lock", lock.getPath()).start();
        try {
            // Waiting for "locked" makes sure the run happens while the lock is held.
            assertEquals("locked", new Scanner(other.getInputStream()).nextLine());
            run(p);
            assertTrue(marca.exists());
        } finally {
            // Closing the child's stdin ends its read loop, and waitFor makes sure the lock is
            // released before the next run.
            other.getOutputStream().close();
            other.waitFor();
        }
        // With the lock free, the condition lets the delete run.
        run(p);
        assertFalse(marca.exists());
    }

    // The desktop menu entries are created, recorded and removed again.
    @Test
    public void gnomeShortcutsAreCreatedAndRemoved() throws Exception {
        File sys = dir("xdg/etc/menus");
        Files.write(new File(sys, "applications.menu").toPath(),
            "<Menu><Name>Aplicativos</Name><DefaultAppDirs/></Menu>".getBytes("UTF-8"));
        dir("inst/desinstalar");
        // These settings are shared by the creating and removing definitions;
        // $P(absoluteInstallLocation) resolves to the install folder, so the record lands in
        // inst/desinstalar.
        String[] comum = {"atalhos.nomeSPEDContabil=SPED Contabil", "atalhos.nomePastaSPED=ProgramasSPED",
            "atalhos.caminhoArquivoDadosDesinstalacao=$P(absoluteInstallLocation)/desinstalar/atalhos.properties",
            "product.installLocation=@T/inst"};
        Properties criar = def(comum);
        criar.putAll(def("wizard.beans=atalhos",
            "atalhos.class=br.gov.tordetra.wizard.action.AtalhosGnomeCriarWizardAction",
            "atalhos.iconeSPEDContabil=\"$P(absoluteInstallLocation)/sped.png\"", "atalhos.iconeDesinstalar=@T/inst/d.png",
            "atalhos.comandoSPEDContabil=\"$P(absoluteInstallLocation)/sped.sh\"", "atalhos.comandoDesinstalar=@T/inst/d.sh"));
        Properties remover = def(comum);
        remover.putAll(def("wizard.beans=atalhos",
            "atalhos.class=br.gov.tordetra.wizard.action.AtalhosGnomeRemoverWizardAction"));
        Map env = new HashMap();
        // The first config dir does not exist, so the system menu has to be found in the second
        // entry; the merge line below names that file.
        env.put("XDG_CONFIG_DIRS", t + "/xdg/none:" + t + "/xdg/etc");
        env.put("XDG_CONFIG_HOME", t + "/xdg/cfg");
        env.put("XDG_DATA_HOME", t + "/xdg/data");
        String c = write("criar.properties", criar).getPath();
        // Environment variables cannot be changed for this JVM, so the action runs in a child.
        String out = child(env, false, "-Duser.name=tester", "run", c);
        assertTrue(out, out.contains("exit=0"));

        File menu = new File(t, "xdg/cfg/menus/applications.menu");
        File spedMenu = new File(t, "xdg/cfg/menus/SPED Contabil.menu");
        String m = read(menu);
        assertTrue(m, m.contains("<Name>Aplicativos</Name>") && m.contains("<MergeFile type=\"parent\">" + t + "/xdg/etc/menus/applications.menu</MergeFile>"));
        // Splitting with -1 keeps trailing empty pieces, so the count is exact: one MergeFile line
        // for the SPED menu.
        assertEquals(m, 1, m.split("<MergeFile>" + spedMenu.getPath() + "</MergeFile>", -1).length - 1);
        String s = read(spedMenu);
        assertTrue(s, s.contains("<Name>ProgramasSPED</Name>") && s.contains("<Directory>ProgramasSPED.directory</Directory>")
            && s.contains("<Directory>SPED Contabil.directory</Directory>") && s.contains("<Category>SPED Contabil</Category>"));
        String d = read(new File(t, "xdg/data/applications/SPED Contabil.desktop"));
        // The quotes given for the command stay in Exec, while those given for the icon are
        // stripped from Icon.
        assertTrue(d, d.contains("Exec=\"" + t + "/inst/sped.sh\"\n") && d.contains("Icon=" + t + "/inst/sped.png\n")
            && d.contains("Categories=SPED Contabil;"));
        assertTrue(read(new File(t, "xdg/data/applications/SPED ContabilDesinstalar.desktop")).contains("Exec=" + t + "/inst/d.sh\n"));
        assertTrue(read(new File(t, "xdg/data/desktop-directories/ProgramasSPED.directory")).contains("Name=Programas SPED\n"));
        assertTrue(new File(t, "xdg/data/desktop-directories/SPED Contabil.directory").exists());
        Properties rec = new Properties();
        rec.load(new FileInputStream(new File(t, "inst/desinstalar/atalhos.properties")));
        // The record keeps where the menu and desktop files went; the remover works from it.
        assertEquals(menu.getPath(), rec.getProperty("arquivoMenu"));
        assertEquals(t + "/xdg/data/applications/", rec.getProperty("pastaDesktop"));

        out = child(env, false, "-Duser.name=tester", "run", write("remover.properties", remover).getPath());
        assertTrue(out, out.contains("exit=0"));
        assertFalse(read(menu).contains(spedMenu.getPath()));
        assertFalse(spedMenu.exists());
        assertEquals(0, new File(t, "xdg/data/applications").list().length);
        assertEquals(0, new File(t, "xdg/data/desktop-directories").list().length);
        // Afterwards only cfg, data and etc remain under xdg; the list is sorted because File.list
        // gives no defined order.
        assertEquals(Arrays.asList("cfg", "data", "etc"), Arrays.asList(new File(t, "xdg").list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    // DestinationPanelSPED: proposes a folder, reuses the same version's folder, refuses a folder in use.
    @Test
    public void destinationIsProposedReusedOrRefused() throws Exception {
        // With version 4.1.7 and composicaoVersao=2, the proposed folder name is "SPED" followed
        // by "41".
        String[] produto = {"wizard.beans=dest,install",
            "dest.class=br.gov.tordetra.wizard.panel.DestinationPanelSPED", "dest.nomePasta=SPED", "dest.composicaoVersao=2",
            "install.class=com.installshield.product.wizardbeans.InstallAction",
            "product.key.UID=sped", "product.key.version.major=4", "product.key.version.minor=1",
            "product.key.version.maintenance=7"};
        // nothing registered: $D(install)/Programas_SPED/<nomePasta><version without dots>
        assertEquals(0, run(def(produto)));
        // user.home is faked, so the proposal falls under the temporary home folder.
        assertEquals(t + "/home/Programas_SPED/SPED41", product("installLocation"));
        // same version 4.1 (other maintenance) registered by that install: its folder is reused, the panel skipped
        Properties p = def(produto);
        p.setProperty("product.key.version.maintenance", "9");
        // This destination must be ignored: the same 4.1 version is registered, so its folder is
        // reused.
        p.setProperty("dest.destination", t + "/ignorada");
        assertEquals(0, run(p));
        assertEquals(t + "/home/Programas_SPED/SPED41", product("installLocation"));
        assertTrue(messages.isEmpty());
        // version 4.2 in the folder that the registered copy uses: refused
        p = def(produto);
        p.setProperty("product.key.version.minor", "2");
        p.setProperty("dest.destination", t + "/home/Programas_SPED/SPED41");
        // A 4.2 install may not use the folder registered for 4.1; the wizard exits 1 with the
        // refusal message.
        assertEquals(1, run(p));
        assertEquals("Este diretório já está sendo utilizado, escolha outro.", messages.get(0));
        // a folder that already holds aplicacao/: refused; the proposal is free
        dir("nova/aplicacao");
        p.setProperty("dest.destination", t + "/nova");
        assertEquals(1, run(p));
        // This second refusal is added to the first, giving two messages.
        assertEquals(2, messages.size());
        // Without a given destination, the proposal for 4.2 is SPED42, which is free, so the
        // install goes through.
        p.remove("dest.destination");
        assertEquals(0, run(p));
        assertEquals(t + "/home/Programas_SPED/SPED42", product("installLocation"));
        // vpd.properties in is.data.home records both installs, and never the ignored folder.
        String reg = read(new File(t, "vpd.properties"));
        assertTrue(reg, reg.contains("SPED42") && reg.contains("SPED41") && !reg.contains("ignorada"));
    }

    // The tree of the registered copy of the same version: empty when only another version is registered.
    @Test
    public void softwareObjectsTreeOfTheSameVersionOnly() throws Exception {
        String[] produto = {"wizard.beans=install", "install.class=com.installshield.product.wizardbeans.InstallAction",
            "product.installLocation=@T/SPED41", "product.key.UID=sped", "product.key.version.major=4",
            "product.key.version.minor=1"};
        assertEquals(0, run(def(produto)));
        // The wizard has run, and the registered 4.1 copy yields one entry; for 4.2 the wizard is
        // only loaded, not run, and the tree is empty.
        assertEquals(1, UtilitarioInstalador.getSoftwareObjectsTree(wizard, 2).size());
        Properties p = def(produto);
        p.setProperty("product.key.version.minor", "2");
        wizard = new Wizard();
        wizard.load(p);
        assertTrue(UtilitarioInstalador.getSoftwareObjectsTree(wizard, 2).isEmpty());
    }

    // The folder typed in the console: a folder in use is refused with the message, another one is taken.
    @Test
    public void destinationIsTypedInTheConsole() throws Exception {
        dir("usado/aplicacao");
        Properties p = def("wizard.beans=dest,install",
            "dest.class=br.gov.tordetra.wizard.panel.DestinationPanelSPED", "dest.nomePasta=SPED",
            "install.class=com.installshield.product.wizardbeans.InstallAction", "product.key.UID=sped",
            "product.key.version.major=4");
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Four answers in order: the used folder, 1, the free folder, 1.
        System.setIn(new ByteArrayInputStream((t + "/usado\n1\n" + t + "/livre\n1\n").getBytes("UTF-8")));
        System.setOut(new PrintStream(shown, true, "UTF-8"));
        int code;
        try {
            wizard = new Wizard();
            wizard.load(p);
            wizard.setUI(new ConsoleWizardUI());
            code = wizard.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = shown.toString("UTF-8");
        assertEquals(text, 0, code);
        // With only major version 4, the proposal shown in brackets is SPED4; the used folder is
        // refused before the free one is taken.
        assertTrue(text, text.contains("[" + t + "/home/Programas_SPED/SPED4]")
            && text.contains("Este diretório já está sendo utilizado, escolha outro."));
        assertEquals(t + "/livre", product("installLocation"));
    }
}
