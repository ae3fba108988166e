// Stand-in for the outside app platform's native LAME binding, which no registry serves: the same
// four static calls, handing the encoding to jump3r's pure-Java LAME port.
package io.dcloud.feature.audio.mp3;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public final class SimpleLame {
    private static LameEncoder encoder;
    /** Reused between encode calls, which run in the capture loop; grown when a call needs more. */
    private static byte[] pcm = new byte[0];

    private SimpleLame() { }

    /** Quality runs from 0 (best) to 9 (fastest), as in LAME. The output rate follows the input. */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        AudioFormat format = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        encoder = new LameEncoder(format, outBitrate,
            outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
    }

    /** Encodes samples from the left buffer (mono) or both, interleaved; returns the MP3 bytes written, negative on failure. */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3) {
        int channels = encoder.getSourceFormat().getChannels();
        int length = samples * channels * 2;
        if (pcm.length < length) pcm = new byte[length];
        for (int i = 0, at = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                short sample = c == 0 ? left[i] : right[i];
                pcm[at++] = (byte) sample;
                pcm[at++] = (byte) (sample >> 8);
            }
        }
        try {
            return encoder.encodeBuffer(pcm, 0, length, mp3);
        } catch (RuntimeException failure) {
            return -1;
        }
    }

    public static int flush(byte[] mp3) {
        return encoder.encodeFinish(mp3);
    }

    public static void close() {
        encoder.close();
        encoder = null;
    }
}
