/*
 * Takes one text line at a time from BtClient, drops it unless its checksum matches, splits it at
 * commas and hands $GPGGA, $GPRMC or $GPGSA lines to a handler that stores raw field text. The GGA
 * and RMC handlers then ask GPS to repaint the current screen, which reads the stored values
 * through the getters. Any exception while handling a line is swallowed, so a malformed line is
 * dropped, but fields assigned before the failure keep their new values.
 */
package gps;

/**
 * Class responsible for parsing NMEA 0183 strings
 */
public final class NmeaParser {

    private GPS gps;
    private int fixQuality = 0;
    private String latitude, longitude;
    private char longitudeHemisphere = ' ';
    private char latitudeHemisphere = ' ';
    /** UTC in HHmmss.sss format **/
    private String time = "";
    private String date = "";
    private String altitude = "";
    public int fixType = 0;
    private int checksum;
    
    private void parseGsa(String[] fields) throws Exception {
        // An empty fix-type field leaves fixType at its previous value.
        if (!fields[2].equals(""))
            fixType = Integer.parseInt(fields[2]);
    }
    
     private void parseGga(String[] fields) throws Exception {
        // 16 parts are the id, fields 1 to 14 and the checksum that splitFields splits off;
        // shorter lines are ignored.
        if (fields.length < 16) {
            return;
        }
        time = fields[1];
        latitude = fields[2];
        // An empty hemisphere field makes charAt throw; parse swallows it after time and latitude
        // were already replaced.
        latitudeHemisphere = fields[3].charAt(0);
        longitude = fields[4];
        longitudeHemisphere = fields[5].charAt(0);
        fixQuality = Integer.parseInt(fields[6]);
        altitude = fields[9];
        refreshDisplay();
    }

    private void parseRmc(String[] fields) throws Exception {
        // 14 parts are the id, fields 1 to 12 and the checksum.
        if (fields.length < 14) {
            return;
        }
        time = fields[1];
        latitude = fields[3];
        latitudeHemisphere = fields[4].charAt(0);
        longitude = fields[5];
        longitudeHemisphere = fields[6].charAt(0);
        date = fields[9];
        refreshDisplay();
    }

    public final int getFixQuality() {
        return fixQuality;
    }

    public final char getLatHemisphere() {
        return latitudeHemisphere;
    }

     public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final char getLonHemisphere() {
         return longitudeHemisphere;
    }

     public final String getAltitude() {
        return altitude;
    }

     /**
     * HHmmss.sss format
     * @return
     */
    public final String getTime() {
        return time;
    }

    public final String getDate() {
        return date;
    }
   


    public NmeaParser(GPS gps) {
        this.gps = gps;
        latitude = "";
        longitude = "";
    }


    public final void parse(String nmeaSentence) {
        if (!verifyChecksum(nmeaSentence)) {
            return;
        }
        String[] sentence = TextUtil.splitFields(nmeaSentence, ",");
        try {
            // Only these three ids match; other talker ids and sentence types are ignored.
            if (sentence[0].compareTo("$GPGGA") == 0) {
                parseGga(sentence);
                return;
            }
            if (sentence[0].compareTo("$GPRMC") == 0) {
                parseRmc(sentence);
                return;
            }
            if (sentence[0].compareTo("$GPGSA") == 0) {
                parseGsa(sentence);
                return;
            }

        } catch (Exception ex) {
        }
    }

    private void refreshDisplay() {
        gps.repaintCurrent();
    }


    /**
     * Verifies the correctness of the NMEA checksum. Spaces are skipped. If the
     * sentence doesn't end with checksum, returns false
     * @param nmeaSentence
     * @return true if verification was successful
     */
private boolean verifyChecksum(String nmeaSentence) {
    // An empty string has no checksum.
    if (nmeaSentence.length() == 0) return false;
        checksum = 0; //tricky, as aint sure how java handl mistakes with bytes...
        // XOR of every character before '*', skipping spaces and every '$'. Example: "$AB*03"
        // gives 0x41 ^ 0x42 = 0x03, formatted "3", padded to "03", which matches.
        for (int checksumCalcCount = 0; checksumCalcCount< nmeaSentence.length(); checksumCalcCount++)
        {
            char ch = nmeaSentence.charAt(checksumCalcCount);
            if (ch == ' ')
                continue;
            switch (ch)
            {
                case '$':
                    continue;

                case '*':
                    //Get the two String chars and convert
                    String strOrig = Integer.toHexString(checksum).toUpperCase();
                    String strPart = (strOrig.length() == 1)? "0"+ strOrig : strOrig; 
                    // trim drops any trailing CR, since BtClient ends a line only at LF.
                    if (strPart.equalsIgnoreCase(nmeaSentence.substring(checksumCalcCount+1).trim()))
                        return true;
                    else 
                        return false;
                    
                default:
                    // With checksum 0 this is the same as plain XOR. A char above 127 turns
                    // negative as a byte, and while the value stays negative toHexString gives
                    // eight digits that cannot match the two after '*'.
                    checksum =(checksum == 0)? (byte)ch: (byte)(checksum^(byte)ch);

            }

        }
        // Reached only when no '*' occurs, so a line without a checksum is rejected.
        return false;
}
//    END OF  public final class NmeaParser
}
