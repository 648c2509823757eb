// Replacement for the old TarsosDSP (package be.hogent.tarsos.dsp) AudioEvent: the served
// TarsosDSP 2.4's AudioEvent, plus the old setFloatBufferWithByteBuffer, which turns the raw PCM
// bytes into the float samples the processors read, with 2.4's TarsosDSPAudioFloatConverter for
// the event's format.
package be.hogent.tarsos.dsp;

import be.tarsos.dsp.io.TarsosDSPAudioFloatConverter;

public class AudioEvent extends be.tarsos.dsp.AudioEvent {
    private final AudioFormat mFormat;
    private final TarsosDSPAudioFloatConverter mConverter;

    /**
     * @param frameLength the length of the audio the event belongs to (kept by the old API for
     *                    progress reports; 2.4's AudioEvent has no place for it and nothing
     *                    here reads it)
     */
    public AudioEvent(AudioFormat format, long frameLength) {
        super(format);
        mFormat = format;
        mConverter = TarsosDSPAudioFloatConverter.getConverter(format);
    }

    public void setFloatBufferWithByteBuffer(byte[] byteBuffer) {
        float[] floatBuffer = new float[byteBuffer.length / mFormat.getFrameSize()];
        mConverter.toFloatArray(byteBuffer, floatBuffer);
        setFloatBuffer(floatBuffer);
    }
}
