// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.image.precisionimage;

import iras.error.ErrorHandler;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes a QuickTime movie (.mov) with one Motion-JPEG ('jpeg') sample per frame at a fixed frame
 * rate: an 'ftyp' atom, the 'mdat' atom with the frames, and the 'moov' atom (movie header, one
 * video track and its sample tables) written at close. Frames of another size are scaled to the
 * movie size. Errors are reported through ErrorHandler.
 */
public class MOVWriter {
    private static final float JPEG_QUALITY = 0.9f;

    private final int width, height, frameRate;
    private final String filename;

    private DataOutputStream out;
    private long offset;
    private long mdatStart;
    private final ArrayList<Integer> sizes = new ArrayList<Integer>();
    private final ArrayList<Long> offsets = new ArrayList<Long>();

    public MOVWriter(int width, int height, int frameRate, String filename) {
        this.width = width;
        this.height = height;
        this.frameRate = Math.max(1, frameRate);
        this.filename = filename;
    }

    /** Creates the file and writes the file type and the start of the media data. */
    public void open() {
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
            offset = 0;
            sizes.clear();
            offsets.clear();
            // ftyp
            out.writeInt(20);
            writeType("ftyp");
            writeType("qt  ");
            out.writeInt(0x20050300);
            writeType("qt  ");
            offset += 20;
            // mdat header; its size is patched in close()
            mdatStart = offset;
            out.writeInt(8);
            writeType("mdat");
            offset += 8;
        } catch (IOException e) {
            out = null;
            ErrorHandler.writeError(e);
        }
    }

    /** Appends one frame as a JPEG sample. */
    public void writeImage(BufferedImage frame) {
        if (out == null || frame == null) {
            return;
        }
        try {
            byte[] jpeg = encode(toMovieFrame(frame));
            out.write(jpeg);
            offsets.add(offset);
            sizes.add(jpeg.length);
            offset += jpeg.length;
        } catch (IOException e) {
            ErrorHandler.writeError(e);
        }
    }

    /** Writes the movie header and sample tables and closes the file. */
    public void close() {
        if (out == null) {
            return;
        }
        try {
            writeMoov();
            out.close();
            out = null;
            try (RandomAccessFile raf = new RandomAccessFile(filename, "rw")) {
                raf.seek(mdatStart);
                raf.writeInt((int) (offset - mdatStart));
            }
        } catch (IOException e) {
            out = null;
            ErrorHandler.writeError(e);
        }
    }

    private BufferedImage toMovieFrame(BufferedImage frame) {
        if (frame.getType() == BufferedImage.TYPE_INT_RGB && frame.getWidth() == width && frame.getHeight() == height) {
            return frame;
        }
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(frame, 0, 0, width, height, null);
        g.dispose();
        return rgb;
    }

    private static byte[] encode(BufferedImage img) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(bytes)) {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(JPEG_QUALITY);
            writer.write(null, new IIOImage(img, null, null), param);
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }

    private void writeType(String type) throws IOException {
        out.writeBytes(type);
    }

    // ----- moov -----

    private void writeMoov() throws IOException {
        int n = sizes.size();
        int stsd = 16 + 86;
        int stts = 24;
        int stsc = 28;
        int stsz = 20 + 4 * n;
        int stco = 16 + 4 * n;
        int stbl = 8 + stsd + stts + stsc + stsz + stco;
        int dinf = 8 + 28;
        int vmhd = 20;
        int dhlr = 33;
        int minf = 8 + vmhd + dhlr + dinf + stbl;
        int mhlr = 33;
        int mdhd = 32;
        int mdia = 8 + mdhd + mhlr + minf;
        int tkhd = 92;
        int trak = 8 + tkhd + mdia;
        int mvhd = 108;
        int moov = 8 + mvhd + trak;

        atom(moov, "moov");

        atom(mvhd, "mvhd");
        out.writeInt(0); // version, flags
        out.writeInt(0); // creation time
        out.writeInt(0); // modification time
        out.writeInt(frameRate); // time scale: one unit per frame
        out.writeInt(n); // duration
        out.writeInt(0x00010000); // preferred rate 1.0
        out.writeShort(0x0100); // preferred volume 1.0
        out.write(new byte[10]);
        writeMatrix();
        out.writeInt(0); // preview time
        out.writeInt(0); // preview duration
        out.writeInt(0); // poster time
        out.writeInt(0); // selection time
        out.writeInt(0); // selection duration
        out.writeInt(0); // current time
        out.writeInt(2); // next track id

        atom(trak, "trak");

        atom(tkhd, "tkhd");
        out.writeInt(0x0000000F); // version 0, enabled | in movie | in preview | in poster
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1); // track id
        out.writeInt(0);
        out.writeInt(n); // duration
        out.write(new byte[8]);
        out.writeShort(0); // layer
        out.writeShort(0); // alternate group
        out.writeShort(0); // volume
        out.writeShort(0);
        writeMatrix();
        out.writeInt(width << 16);
        out.writeInt(height << 16);

        atom(mdia, "mdia");

        atom(mdhd, "mdhd");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(frameRate);
        out.writeInt(n);
        out.writeShort(0); // language
        out.writeShort(0); // quality

        handler(mhlr, "mhlr", "vide");

        atom(minf, "minf");

        atom(vmhd, "vmhd");
        out.writeInt(0x00000001);
        out.writeShort(0x0040); // graphics mode: dither copy
        out.writeShort(0x8000);
        out.writeShort(0x8000);
        out.writeShort(0x8000);

        handler(dhlr, "dhlr", "alis");

        atom(dinf, "dinf");
        atom(28, "dref");
        out.writeInt(0);
        out.writeInt(1);
        atom(12, "alis");
        out.writeInt(0x00000001); // self reference: data in this file

        atom(stbl, "stbl");

        atom(stsd, "stsd");
        out.writeInt(0);
        out.writeInt(1);
        atom(86, "jpeg");
        out.write(new byte[6]);
        out.writeShort(1); // data reference index
        out.writeShort(0); // version
        out.writeShort(0); // revision
        out.writeInt(0); // vendor
        out.writeInt(0); // temporal quality
        out.writeInt(1023); // spatial quality
        out.writeShort(width);
        out.writeShort(height);
        out.writeInt(0x00480000); // 72 dpi
        out.writeInt(0x00480000);
        out.writeInt(0); // data size
        out.writeShort(1); // frames per sample
        byte[] name = new byte[32];
        String codec = "Photo - JPEG";
        name[0] = (byte) codec.length();
        System.arraycopy(codec.getBytes("US-ASCII"), 0, name, 1, codec.length());
        out.write(name);
        out.writeShort(24); // depth
        out.writeShort(-1); // no colour table

        atom(stts, "stts");
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(n);
        out.writeInt(1);

        atom(stsc, "stsc");
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(1); // first chunk
        out.writeInt(1); // samples per chunk
        out.writeInt(1); // sample description

        atom(stsz, "stsz");
        out.writeInt(0);
        out.writeInt(0); // sizes differ
        out.writeInt(n);
        for (int s : sizes) {
            out.writeInt(s);
        }

        atom(stco, "stco");
        out.writeInt(0);
        out.writeInt(n);
        for (long o : offsets) {
            out.writeInt((int) o);
        }
    }

    private void atom(int size, String type) throws IOException {
        out.writeInt(size);
        writeType(type);
    }

    private void handler(int size, String componentType, String subType) throws IOException {
        atom(size, "hdlr");
        out.writeInt(0);
        writeType(componentType);
        writeType(subType);
        out.writeInt(0); // manufacturer
        out.writeInt(0); // flags
        out.writeInt(0); // flags mask
        out.writeByte(0); // empty name
    }

    private void writeMatrix() throws IOException {
        int[] m = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : m) {
            out.writeInt(v);
        }
    }
}
