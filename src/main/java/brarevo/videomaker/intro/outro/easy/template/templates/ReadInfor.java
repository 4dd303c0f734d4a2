/*
 * Parses a theme's text files into the values its callers use. load reads key=value pairs with
 * java.util.Properties, and readSize and readInt turn missing or malformed values into 0 instead
 * of throwing. The per-path helpers reload and reparse the file on every call. readKeyFrames turns
 * each comma-separated line into a FaceData.
 */
package brarevo.videomaker.intro.outro.easy.template.templates;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Reads a theme's files: infor.txt (key=value lines such as size=640x360, image1=320x180,
 * static=1, layer=0; a missing file or value reads as 0) and the keyframe files.
 */
public class ReadInfor {

    public static Properties load(String path) {
        Properties infor = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            infor.load(in);
        } catch (Exception e) {
            // A failed read discards whatever was loaded, so the caller gets empty Properties,
            // never half a file.
            infor.clear();
        }
        return infor;
    }

    /** Part 0 (width) or 1 (height) of a WxH value; 0 when it is missing. */
    public static int readSize(Properties infor, String key, int part) {
        try {
            // For 640x360, part 0 gives 640 and part 1 gives 360; a missing key (null), a missing
            // part or a non-number all end in the catch and give 0.
            return Integer.parseInt(infor.getProperty(key).split("x")[part].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readInt(Properties infor, String key) {
        try {
            // Surrounding spaces are trimmed, so "duration= 90" reads as 90.
            return Integer.parseInt(infor.getProperty(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean is_have_static_image(String path) {
        // Only exactly 1 counts; an absent key reads as 0, which gives false.
        return readInt(load(path), "static") == 1;
    }

    public static int readRatioImageX(int index, String path) {
        return readSize(load(path), "image" + index, 0);
    }

    public static int readRatioImageY(int index, String path) {
        return readSize(load(path), "image" + index, 1);
    }

    public static int readIndexLayer(String path) {
        return readInt(load(path), "layer");
    }

    /** One keyframe a line: pos_x,pos_y,size%,rotate[,alpha%]. */
    public static ArrayList<FaceData> readKeyFrames(String path) {
        ArrayList<FaceData> frames = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped rather than parsed.
                if (line.trim().isEmpty()) continue;
                String[] parts = line.split(",");
                float[] v = new float[parts.length];
                for (int i = 0; i < parts.length; i++) v[i] = Float.parseFloat(parts[i].trim());
                frames.add(v.length > 4 ? new FaceData(v[0], v[1], v[2], v[3], v[4], 0) : new FaceData(v[0], v[1], v[2], v[3]));
            }
        } catch (Exception e) {
            // One bad line discards every frame, so a file is used whole or not at all.
            frames.clear();
        }
        return frames;
    }
}
