package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Reads and checks the user's licence file. The file is an XML property file in the user's home
 * directory, named after the product, that holds for each product the entries
 * "product.KEY" (USER_LICENSE_NO, USER_TYPE, USER_NAME, USER_RUN_FROM...) and a Base64
 * "SIGNATURE" over the other entries. The signature must verify with a certificate of the
 * trusted key store that ships with the program. Until a licence is valid, no value is given
 * out.
 */
public class LicenseManager {

    /** Key store of the trusted licence certificates, looked up beside the resources. */
    private static final String KEY_STORE = "/JP/co/obnevio/caddies/jomt/resource/license.keystore";

    private static final String SIGNATURE = "SIGNATURE";

    private static LicenseManager instance = null;

    private String licensePath = null;

    /** Entries of the licence, set only once it is valid. */
    private Properties values = new Properties();

    private LicenseManager() {
    }

    public static LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    public String getLicensePath() {
        return licensePath;
    }

    public void setLicensePath(String path) {
        licensePath = path;
    }

    /**
     * Returns the product of the target, such as "JUDE_Professional" for "P", or null.
     */
    private static String getProductCode(String target) {
        String[] targets = {"J", "P", "E", "Z", "S", "ZS"};
        String[] codes = {"JUDE_Community", "JUDE_Professional", "JUDE_Enterprise", "ZIPC-J",
            "JUDE_Server", "ZIPC-J_Server"};
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].equals(target)) {
                return codes[i];
            }
        }
        return null;
    }

    /**
     * Returns the licence file of the target in the user's home directory.
     */
    private static File getDefaultFile(String target) {
        String[] targets = {"J", "P", "E", "Z", "S", "ZS"};
        String[] names = {"Professional", "Professional", "Enterprise", "ZIPC-J", "Server",
            "ZIPC-J_Server"};
        File home = new File(System.getProperty("user.home"));
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].equals(target)) {
                return new File(home, "JUDE_License_User_" + names[i] + ".xml");
            }
        }
        return home;
    }

    /**
     * Reads the licence file and checks it; the entries are kept only when it is valid. A failed
     * check is reported to the user.
     */
    public boolean validateLicense() {
        values = new Properties();
        String target = ResourceLoader.getTarget();
        File file = licensePath != null ? new File(licensePath) : getDefaultFile(target);
        if (!file.isFile()) {
            // The user may choose a licence file, which is copied into place and checked.
            if (AppLog.reportFormatted("app", "noUserLicense", new Object[] {file.getPath()}) != 0) {
                return false;
            }
            LicenseDialog dialog = new LicenseDialog(null);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            if (dialog.getResult() != LicenseDialog.INSTALL
                    || !installLicense(target, new File(dialog.getLicensePath()))) {
                return false;
            }
            file = getDefaultFile(target);
        }
        Properties license = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                license.loadFromXML(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            AppLog.reportWarning("app", "incorrectUserLicense");
            return false;
        }
        KeyStore keyStore = loadKeyStore();
        if (keyStore == null) {
            AppLog.reportWarning("app", "cannnotFindKeyStore");
            return false;
        }
        if (!isSigned(license, keyStore)) {
            AppLog.reportWarning("app", "incorrectUserLicense");
            return false;
        }
        String product = getProductCode(target);
        if (license.getProperty(product + ".USER_LICENSE_NO") == null) {
            AppLog.reportWarning("app", "noProductLicense");
            return false;
        }
        String from = license.getProperty(product + ".USER_RUN_FROM");
        String to = license.getProperty(product + ".USER_RUN_TO");
        if (!isInTerm(from, to)) {
            AppLog.reportFormatted("app", "noRunLicense", new Object[] {from, to});
            return false;
        }
        values = license;
        return true;
    }

    private static KeyStore loadKeyStore() {
        InputStream in = LicenseManager.class.getResourceAsStream(KEY_STORE);
        if (in == null) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(in, null);
            in.close();
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns whether the SIGNATURE entry verifies the other entries, in key order, with one of
     * the trusted certificates.
     */
    private static boolean isSigned(Properties license, KeyStore keyStore) {
        String signature = license.getProperty(SIGNATURE);
        if (signature == null) {
            return false;
        }
        List keys = new ArrayList(license.keySet());
        keys.remove(SIGNATURE);
        Collections.sort(keys);
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            content.append(keys.get(i)).append('=').append(license.getProperty((String) keys.get(i))).append('\n');
        }
        try {
            byte[] signed = Base64Codec.decode(signature);
            for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
                Certificate certificate = keyStore.getCertificate((String) e.nextElement());
                if (certificate == null) {
                    continue;
                }
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(certificate);
                verifier.update(content.toString().getBytes("UTF-8"));
                if (verifier.verify(signed)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorReporter.debugPrint("LicenseManager: " + e);
        }
        return false;
    }

    /**
     * Returns whether today lies in the run term; a missing bound does not limit it.
     */
    private static boolean isInTerm(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        try {
            if (from != null && now.before(format.parse(from))) {
                return false;
            }
            if (to != null && now.after(format.parse(to))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the entry of the product in the valid licence, or null.
     */
    public String getValue(String product, String key) {
        return values.getProperty(product + "." + key);
    }

    public String getProperty(String product, String key) {
        return getValue(product, key);
    }

    /**
     * Copies the chosen licence file to the licence file of the target in the user's home
     * directory. Returns whether it was copied.
     */
    public static boolean installLicense(String target, File source) {
        File dest = getDefaultFile(target);
        if (dest.isDirectory() || dest.equals(source)) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            AppLog.logException(e);
            return false;
        }
    }
}
