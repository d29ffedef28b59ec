package gps;

/**
 * One satellite of the sky plot: azimuth in degrees clockwise from north, offset from the outer
 * ring, PRN number and signal to noise ratio.
 */
public final class Satellite {
    public int azimuth;
    public int offset;
    public int prn;
    public int snr;

    /**
     * Values are stored as given, with no range check on any field.
     */
    public Satellite(int azimuth, int offset, int prn, int snr) {
        this.azimuth = azimuth;
        this.offset = offset;
        this.prn = prn;
        this.snr = snr;
    }
}
