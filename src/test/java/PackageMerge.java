import java.io.File;
import java.io.FileWriter;

/** The package merge of the event install script's tries: writes ROOTDIR into merged.txt there; fails (exit 3) when startup/fail exists. */
public class PackageMerge {
    public static void main(String[] args) throws Exception {
        String root = System.getProperty("ROOTDIR");
        if (new File(root, "startup/fail").exists()) {
            System.out.println("merge failed");
            System.exit(3);
        }
        FileWriter w = new FileWriter(new File(root, "merged.txt"));
        w.write(root);
        w.close();
    }
}
