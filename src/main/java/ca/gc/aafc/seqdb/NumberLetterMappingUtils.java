package ca.gc.aafc.seqdb;

/**
 * Maps container well rows between numbers and letters, counting from 1 as spreadsheet columns
 * do: 1 is "A", 26 is "Z", 27 is "AA", 28 is "AB".
 */
public class NumberLetterMappingUtils {

    /**
     * The letters of a row number, e.g. 3 gives "C" and 27 gives "AA".
     */
    public static String getLetter(int number) {
        // Digits are built from the lowest up and inserted at the front. Zero or a negative number
        // gives an empty string.
        StringBuilder letters = new StringBuilder();
        while (number > 0) {
            // Shifting to 0..25 first means there is no zero digit, so 26 ends in "Z" instead of
            // carrying. 26 becomes 25, giving "Z", and 25 / 26 = 0 stops the loop. 27 becomes 26,
            // giving "A", and 26 / 26 = 1 adds another "A".
            number--;
            letters.insert(0, (char) ('A' + number % 26));
            number /= 26;
        }
        return letters.toString();
    }

    /**
     * The row number of the letters, in either case, e.g. "C" gives 3 and "aa" gives 27.
     */
    public static int getNumber(String letters) {
        int number = 0;
        for (char letter : letters.toUpperCase().toCharArray()) {
            // Base 26 with digits 1..26, so "AB" is 1 * 26 + 2 = 28. An empty string gives 0.
            number = number * 26 + (letter - 'A' + 1);
        }
        return number;
    }

}
