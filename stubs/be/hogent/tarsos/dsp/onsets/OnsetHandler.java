// Replacement for the old TarsosDSP (package be.hogent.tarsos.dsp.onsets) OnsetHandler: the served
// TarsosDSP 2.4's OnsetHandler under the old name (same handleOnset(time, salience)).
package be.hogent.tarsos.dsp.onsets;

public interface OnsetHandler extends be.tarsos.dsp.onsets.OnsetHandler {
}
