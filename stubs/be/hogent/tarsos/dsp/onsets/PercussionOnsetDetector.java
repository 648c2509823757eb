// Replacement for the old TarsosDSP (package be.hogent.tarsos.dsp.onsets) PercussionOnsetDetector:
// the served TarsosDSP 2.4's PercussionOnsetDetector (the real percussion onset algorithm), under
// the old name and with the old (sampleRate, bufferSize, handler, sensitivity, threshold)
// constructor; process(AudioEvent) is 2.4's.
package be.hogent.tarsos.dsp.onsets;

public class PercussionOnsetDetector extends be.tarsos.dsp.onsets.PercussionOnsetDetector {
    public PercussionOnsetDetector(float sampleRate, int bufferSize, OnsetHandler handler,
                                   double sensitivity, double threshold) {
        super(sampleRate, bufferSize, handler, sensitivity, threshold);
    }
}
