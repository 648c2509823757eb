// Replacement for the old TarsosDSP (package be.hogent.tarsos.dsp) AudioFormat: the served
// TarsosDSP 2.4's TarsosDSPAudioFormat (package be.tarsos.dsp.io) under the old name, with the
// same (sampleRate, sampleSizeInBits, channels, signed, bigEndian) PCM constructor.
package be.hogent.tarsos.dsp;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;

public class AudioFormat extends TarsosDSPAudioFormat {
    public AudioFormat(float sampleRate, int sampleSizeInBits, int channels, boolean signed, boolean bigEndian) {
        super(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
    }
}
