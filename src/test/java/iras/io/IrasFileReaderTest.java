/*
 * Round-trips two lines through IrasFileWriter and IrasFileReader in a temporary folder, checking
 * that isEof turns true as soon as the last line has been read and that IrasFile.numTextLines
 * counts the written lines. A second test opens a file that does not exist and expects a reader
 * that is invalid and already at end of file.
 */
package iras.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lines written by IrasFileWriter come back from IrasFileReader; isEof turns true right after the
 * last line (AsciiInput stops its batches on it) and nextLine then gives null.
 */
public class IrasFileReaderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void roundTripEndsWithEofAndNull() throws Exception {
        String name = new File(dir.getRoot(), "data.txt").getPath();
        IrasFileWriter writer = new IrasFileWriter();
        writer.open(name);
        writer.writeLine("# x y");
        writer.writeLine("1 2");
        writer.close();

        IrasFileReader reader = new IrasFileReader();
        reader.open(name);
        assertTrue(reader.valid());
        assertEquals("# x y", reader.nextLine());
        assertFalse(reader.isEof());
        assertEquals("1 2", reader.nextLine());
        // After the second of two lines isEof is already true, so a loop that checks isEof before
        // each nextLine reads exactly two lines.
        assertTrue(reader.isEof());
        assertNull(reader.nextLine());
        reader.close();
        assertEquals(2, IrasFile.numTextLines(new File(name)));
    }

    @Test
    public void missingFileIsInvalid() {
        IrasFileReader reader = new IrasFileReader();
        reader.open(new File(dir.getRoot(), "none.txt").getPath());
        assertFalse(reader.valid());
        // An unopenable file reads as at end, so a read loop guarded by isEof stops before its
        // first nextLine.
        assertTrue(reader.isEof());
    }
}
