package gps;

public final class TextUtil {

    /**
     * Truncates toward zero rather than rounding. For example, 3.14159 with n=2 gives power 100,
     * then 314, then "3.14". n=0 returns only the fractional part. The int cast limits the usable
     * magnitude.
     */
    public static String formatDecimal(double number, int n) {
        if (n < 0) {
            return "";
        }
        if (n == 0) {
            return "" + (number - (int) number);
        }
        int power = 10;
        int i = 1;
        while (i < n) {
            power *= 10;
            i++;
        }
        double tempNumber = ((int) (power * number));
        number = tempNumber / power;
        return "" + number;
    }
    public static String[] splitFields(String nmeaSentence, String separator) {
        int startPos = 0;
        int pos = 0;
        int counter = 0;
        while (true) {
            // The first pass only counts fields to size the array. The separator is treated as a
            // single character, since the scan resumes at pos+1.
            pos = nmeaSentence.indexOf(separator,startPos);
            if (pos !=-1)
                {
                    counter++;
                    startPos=pos+1; 
                }
            else break;
        }
        //Dont forget the last part
        if (startPos < nmeaSentence.length())
        {
            counter++;
            // A '*' anywhere in the last field reserves one more slot for the checksum. For
            // example, "$GPGSA,A,3*1E" gives $GPGSA, A, 3, 1E, and ",M,,*47" ends in an empty
            // field and 47. A trailing separator adds no empty last field.
            if (nmeaSentence.substring(startPos).indexOf("*")>=0)
            counter++;
        }
        String[] parts = new String[counter];

        pos=0;
        startPos=0;
        counter=0;
        while (true) {
            pos = nmeaSentence.indexOf(separator,startPos);
            if (pos !=-1)
                {
                    parts[counter++] =nmeaSentence.substring(startPos,pos);
                    startPos=pos+1;
                }
            else break;
        }
        //Dont forget the last part
        if (startPos < nmeaSentence.length())
        {
            parts[counter++] =nmeaSentence.substring(startPos);
            if (nmeaSentence.substring(startPos).indexOf("*")>=0)
            {
                parts[counter -1]=parts[counter -1].substring(0,parts[counter -1].indexOf("*"));
                parts[counter]=nmeaSentence.substring(nmeaSentence.lastIndexOf('*')+1);
            }
        }
       return parts;
    }
    public static int min(int a, int b)
    {
        return (a < b)? a: b;
    }
}
