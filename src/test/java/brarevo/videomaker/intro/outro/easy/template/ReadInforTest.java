/*
 * Plain JUnit tests of how ReadInfor parses a theme's info file and its per-image keyframe files,
 * each written into a temporary folder.
 */
package brarevo.videomaker.intro.outro.easy.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import brarevo.videomaker.intro.outro.easy.template.templates.FaceData;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

public class ReadInforTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the named file in the temporary folder with the given text and returns its path for
     * ReadInfor.
     */
    String write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    @Test
    public void inforValuesAndTheirZeroFallbacks() throws Exception {
        String infor = write("infor.txt", "size=640x360\nimage1=320x180\nimage2=bad\nstatic=1\nlayer=1\n");
        // "image1=320x180" splits into 320 for X and 180 for Y.
        assertEquals(320, ReadInfor.readRatioImageX(1, infor));
        assertEquals(180, ReadInfor.readRatioImageY(1, infor));
        // A malformed entry ("image2=bad") and an absent one (image3) both read as 0; a missing
        // file gives false and 0.
        assertEquals(0, ReadInfor.readRatioImageX(2, infor));
        assertEquals(0, ReadInfor.readRatioImageY(3, infor));
        assertTrue(ReadInfor.is_have_static_image(infor));
        assertEquals(1, ReadInfor.readIndexLayer(infor));

        String missing = new File(folder.getRoot(), "none.txt").getPath();
        assertFalse(ReadInfor.is_have_static_image(missing));
        assertEquals(0, ReadInfor.readIndexLayer(missing));
    }

    @Test
    public void keyFramesWithAndWithoutAlpha() throws Exception {
        // One frame per non-blank line: four values leave alpha at -1 (10,20,50,90 gives pos_x 10,
        // rotate 90), and a fifth value is the alpha (1.5,2,100,0,40 gives alpha 40).
        List<FaceData> frames = ReadInfor.readKeyFrames(write("item1.txt", "10,20,50,90\n\n1.5,2,100,0,40\n"));
        assertEquals(2, frames.size());
        assertEquals(10f, frames.get(0).pos_x, 0);
        assertEquals(90f, frames.get(0).rotate, 0);
        assertEquals(-1f, frames.get(0).alpha, 0);
        assertEquals(1.5f, frames.get(1).pos_x, 0);
        assertEquals(40f, frames.get(1).alpha, 0);
        // One non-numeric field makes the whole result empty, not just that line.
        assertTrue(ReadInfor.readKeyFrames(write("bad.txt", "1,x,3,4\n")).isEmpty());
    }
}
