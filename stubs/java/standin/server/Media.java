// Part of the stand-in server (standing in for the stream, poster and icon servers): a few bytes of
// MPEG-TS for every stream, and a plain one-colour PNG for every image.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private static final int TS_PACKET = 188;
    /** Mid-dark colours, so light text stays readable on top. */
    private static final int[] PALETTE = {0x8C3B3B, 0x3B6E8C, 0x4E8C3B, 0x7A3B8C, 0x8C6A3B, 0x3B8C7E, 0x5A5A8C, 0x8C3B6E};

    private Media() {
    }

    /** MPEG-TS null packets (sync byte 0x47, PID 0x1FFF): a well-formed stream that carries nothing. */
    static byte[] transportStream(int packets) {
        byte[] ts = new byte[packets * TS_PACKET];
        for (int p = 0; p < packets; p++) {
            int at = p * TS_PACKET;
            ts[at] = 0x47;
            ts[at + 1] = 0x1F;
            ts[at + 2] = (byte) 0xFF;
            ts[at + 3] = 0x10;
            for (int i = 4; i < TS_PACKET; i++) {
                ts[at + i] = (byte) 0xFF;
            }
        }
        return ts;
    }

    /** A width x height PNG of one colour; the colour follows from key, so items tell apart. */
    static byte[] png(String key, int width, int height) {
        int rgb = PALETTE[Math.floorMod(key.hashCode(), PALETTE.length)];
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
