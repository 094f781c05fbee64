/*
 * Writes a two-frame movie with MOVWriter and parses the bytes directly to check the QuickTime
 * layout. The top-level atoms are walked by their 32-bit size fields. Inside moov, stsz (sample
 * sizes) and stco (chunk offsets) are used to cut each frame out of the file and decode it as
 * JPEG. Both frames must come out at the writer's 32x24 size, and mvhd must carry the frame rate
 * as its time scale.
 */
package iras.image.precisionimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The movie is a QuickTime file whose sample tables point at one JPEG frame each. */
public class MOVWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesAreJpegSamplesIndexedByTheMovieAtoms() throws Exception {
        File file = new File(folder.getRoot(), "movie.mov");
        MOVWriter writer = new MOVWriter(32, 24, 10, file.getPath());
        writer.open();
        writer.writeImage(new BufferedImage(32, 24, BufferedImage.TYPE_INT_ARGB));
        // This frame is twice the movie size in each direction, so it must be scaled down to
        // 32x24.
        writer.writeImage(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)); // scaled to fit
        writer.close();

        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        ArrayList<String> top = new ArrayList<String>();
        int moov = -1;
        // Each atom begins with its total length, so adding that length moves to the next atom;
        // ByteBuffer reads big-endian by default, which matches the file's integers.
        for (int pos = 0; pos < data.limit(); pos += data.getInt(pos)) {
            String type = type(data, pos + 4);
            top.add(type);
            if (type.equals("moov")) {
                moov = pos;
            }
        }
        assertArrayEquals(new String[] {"ftyp", "mdat", "moov"}, top.toArray());

        int stsz = find(data, moov, "stsz");
        int stco = find(data, moov, "stco");
        // In stsz the entry count follows size, type, version/flags and a sample-size field, hence
        // byte 16, with the table starting at 20; stco has no sample-size field, so its count is
        // at 12 and its offsets start at 16.
        assertEquals(2, data.getInt(stsz + 16));
        assertEquals(2, data.getInt(stco + 12));
        for (int i = 0; i < 2; i++) {
            int size = data.getInt(stsz + 20 + 4 * i);
            int offset = data.getInt(stco + 16 + 4 * i);
            BufferedImage frame = ImageIO.read(new ByteArrayInputStream(data.array(), offset, size));
            assertEquals(32, frame.getWidth());
            assertEquals(24, frame.getHeight());
        }
        // In mvhd, size, type, version/flags, creation time and modification time come first,
        // which puts the time scale at byte 20.
        assertEquals(10, data.getInt(find(data, moov, "mvhd") + 20)); // time scale = frame rate
    }

    private static String type(ByteBuffer data, int pos) {
        return new String(data.array(), pos, 4, StandardCharsets.US_ASCII);
    }

    private static int find(ByteBuffer data, int from, String type) {
        // Scans byte by byte for the four-character type and returns the position four bytes
        // earlier, where the atom's size sits; starting at moov keeps out matches in the frame
        // data, since mdat comes before it.
        for (int pos = from; pos < data.limit() - 4; pos++) {
            if (type(data, pos).equals(type)) {
                return pos - 4;
            }
        }
        throw new AssertionError(type + " not found");
    }
}
