/*
 * Keeps one shared manager that locates a shadow data file beside the chart's data file, reads it
 * into an SPVProjectData object, and writes that object back. load must run before save, because
 * load computes the file path that save later writes to. Both methods use the Simple XML
 * Persister.
 */
package com.brabeza.spv.data.shadowData;

import com.brabeza.Config;
import com.brabeza.chart.AppMain;
import com.brabeza.chart.DataFileHandler;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.load.Persister;

/**
 * Manages read/write operations with Shadow Data File
 */
public class ShadowDataFileManager implements DataFileHandler {
    private static final ShadowDataFileManager instance = new ShadowDataFileManager();
    private SPVProjectData projectData = null;
    private String filePath = null;
    private static final String shadowFileSuffix;

    static {
        // Each character is XORed with a key that cycles through five values by position (0→17,
        // 1→126, 2→37, 3→87, 4→86), and the result is interned as the shadow file suffix.
        char[] cs = "".toCharArray();
        for (int i = 0, length = cs.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 86;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        shadowFileSuffix = new String(cs).intern();
    }

    /**
     * Create instance
     */
    private ShadowDataFileManager() { }

    /**
     * Get access to ShadowDataFileManager instance
     * @return ShadowDataFileManager instance
     */
    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    @Override
    public void load(Config config) throws OutOfMemoryError, Exception {
        // Both fields are cleared first, so a name without a usable dot or a missing file leaves
        // getProjectData returning null. A read that throws leaves filePath set but projectData
        // null.
        this.projectData = null;
        this.filePath = null;

        String dataFileName = config.getDataFilePath();

        final int dotIndex = dataFileName.lastIndexOf(".");
        // A dot at index 0 or no dot is rejected. For "chart.dat", dotIndex is 5, so the path is
        // "chart." plus the suffix.
        if (dotIndex > 0 && dotIndex < dataFileName.length()) {
            this.filePath = dataFileName.substring(0, dotIndex + 1) + shadowFileSuffix;
            final File file = new File(this.filePath);

            if (file.exists()) {
                Serializer serializer = new Persister();
                projectData = serializer.read(SPVProjectData.class, file);
            }
        }
    }

    /**
     * Get Project Shadow Data
     * @return instance of {@link SPVProjectData}
     */
    public SPVProjectData getProjectData() {
        return projectData;
    }

    public void setProjectData(SPVProjectData projectData) {
        this.projectData = projectData;
    }

    @Override
    public void save() throws ShadowDataFileException {
        // The flag is read before writing. It is inverted from that value only when the write
        // succeeds and AppMain.toggleState is set.
        boolean previousState = Annotation.stateFlag;
        final Serializer serializer = new Persister();
        try {
            final File file = new File(this.filePath);
            serializer.write(projectData, file);
        } catch (Exception ex) {
            throw new ShadowDataFileException(ex);
        }
        if (AppMain.toggleState) {
            Annotation.stateFlag = !previousState;
        }
    }
}
