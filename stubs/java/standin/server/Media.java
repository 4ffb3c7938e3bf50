// Part of the stand-in server (standing in for the stream, poster and icon servers): a few bytes of
// MPEG-TS for every stream (for a video, one that carries its duration and declares its audio and
// subtitle tracks; for a live channel, one of unknown length), and a plain one-colour PNG for every image.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private static final int TS_PACKET = 188;
    private static final int TS_PACKETS_PROGRAM = 16;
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

    /**
     * MPEG-TS of one program whose clock (PCR, 90 kHz) runs from 0 to seconds: PAT, PMT, a PCR at
     * the start, one PES packet per audio track, null packets, a PCR at the end. A player reads it
     * as an item of that duration. The PMT lists an AAC audio stream (ISO 639 language descriptor)
     * for each of audio and a DVB subtitle stream (subtitling descriptor) for each of subtitles,
     * languages as ISO 639-2 codes; each audio stream carries one frame, so its format is known.
     */
    static byte[] program(long seconds, List<String> audio, List<String> subtitles) {
        byte[] ts = transportStream(TS_PACKETS_PROGRAM);
        section(ts, 0, 0x0000, new int[]{0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        List<Integer> pmt = new ArrayList<>(List.of(0x02, 0xB0, 0, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00));
        for (int i = 0; i < audio.size(); i++) {
            pmt.addAll(List.of(0x0F, 0xE1, 0x01 + i, 0xF0, 6, 0x0A, 4));
            language(pmt, audio.get(i));
            pmt.add(0x00); // audio type: undefined
        }
        for (int i = 0; i < subtitles.size(); i++) {
            pmt.addAll(List.of(0x06, 0xE1, 0x11 + i, 0xF0, 10, 0x59, 8));
            language(pmt, subtitles.get(i));
            pmt.addAll(List.of(0x10, 0x00, 0x01, 0x00, 0x01)); // normal subtitles, composition and ancillary page 1
        }
        pmt.set(2, pmt.size() - 3 + 4); // section length: what follows it, CRC included
        section(ts, 1, 0x1000, pmt.stream().mapToInt(Integer::intValue).toArray());
        pcr(ts, 2, 0);
        for (int i = 0; i < audio.size(); i++) {
            audioFrame(ts, 3 + i, 0x101 + i);
        }
        pcr(ts, TS_PACKETS_PROGRAM - 1, seconds * 90000);
        return ts;
    }

    private static void language(List<Integer> out, String code) {
        for (int i = 0; i < 3; i++) {
            out.add((int) code.charAt(i));
        }
    }

    /**
     * Makes packet p on pid one PES packet (PTS 0) holding an ADTS frame: AAC LC, 44.1 kHz, stereo,
     * with an empty raw data block. The bytes after it are outside the PES length.
     */
    private static void audioFrame(byte[] ts, int p, int pid) {
        int frame = 8;
        int[] pes = {0x00, 0x00, 0x01, 0xC0, 0x00, 3 + 5 + frame, 0x80, 0x80, 5, 0x21, 0x00, 0x01, 0x00, 0x01,
                0xFF, 0xF1, 0x50, 0x80 | frame >> 11, frame >> 3 & 0xFF, (frame & 7) << 5 | 0x1F, 0xFC, 0xE0};
        int at = unitStart(ts, p, pid);
        for (int i = 0; i < pes.length; i++) {
            ts[at + 4 + i] = (byte) pes[i];
        }
    }

    /**
     * MPEG-TS of a live channel: PAT, a PMT with one ID3 metadata stream and no clock, null packets.
     * A player opens it as a stream of unknown length, with nothing to show.
     */
    static byte[] live() {
        byte[] ts = transportStream(TS_PACKETS_PROGRAM);
        section(ts, 0, 0x0000, new int[]{0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        section(ts, 1, 0x1000, new int[]{0x02, 0xB0, 18, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xFF, 0xFF, 0xF0, 0x00,
                0x15, 0xE1, 0x00, 0xF0, 0x00});
        return ts;
    }

    /** Puts a PSI section (table bytes before the CRC) as the payload of packet p on pid. */
    private static void section(byte[] ts, int p, int pid, int[] table) {
        int at = unitStart(ts, p, pid);
        ts[at + 4] = 0; // pointer field
        int crc = 0xFFFFFFFF; // MPEG-2 CRC-32
        for (int i = 0; i < table.length; i++) {
            ts[at + 5 + i] = (byte) table[i];
            crc ^= table[i] << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            ts[at + 5 + table.length + i] = (byte) (crc >>> (24 - 8 * i));
        }
    }

    /** Marks packet p as the start of a payload unit on pid; returns where the packet begins. */
    private static int unitStart(byte[] ts, int p, int pid) {
        int at = p * TS_PACKET;
        ts[at + 1] = (byte) (0x40 | pid >> 8);
        ts[at + 2] = (byte) pid;
        return at;
    }

    /** Makes packet p an adaptation-field-only packet of PID 0x100 carrying the clock value pcr. */
    private static void pcr(byte[] ts, int p, long pcr) {
        int at = p * TS_PACKET;
        ts[at + 1] = 0x01;
        ts[at + 2] = 0x00;
        ts[at + 3] = 0x20;
        ts[at + 4] = (byte) (TS_PACKET - 5);
        ts[at + 5] = 0x10; // PCR flag
        ts[at + 6] = (byte) (pcr >> 25);
        ts[at + 7] = (byte) (pcr >> 17);
        ts[at + 8] = (byte) (pcr >> 9);
        ts[at + 9] = (byte) (pcr >> 1);
        ts[at + 10] = (byte) ((pcr & 1) << 7 | 0x7E);
        ts[at + 11] = 0;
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
