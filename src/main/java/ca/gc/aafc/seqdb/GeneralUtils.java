package ca.gc.aafc.seqdb;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring creates this bean so that setInjectedLocalPath runs and fills the static root path.
 * Static calls made before that use the classpath fallback in localPath.
 */
@Component
public class GeneralUtils {

    final static Log LOGGER = LogFactory.getLog(GeneralUtils.class);

    /**
     * This is static so the static helpers can read it. It stays null until Spring calls
     * setInjectedLocalPath.
     */
    private static String injectedLocalPath;

    private static String localPath() {
        // Without an injected storageFolder, the root is the directory of this class's package on
        // the classpath.
        return Optional.ofNullable(injectedLocalPath).orElse(GeneralUtils.class.getResource("").getPath());
    }

    /**
     * Returns the full path of a given sub-directory under the Seqdb root directory.
     * <p>
     * The result of this method depends on the value passed as injectedLocalPath parameter.
     *
     * @param subdir The name of a sub-directory relative to the root directory, use "/" to denote directory levels
     * in case the desired directory is more than one level below the root level.
     * @return A full path to the requested sub-directory under root storageFolder.
     */
    public static String fileFolderPath(String subdir) {
        // A "/" is always inserted, so a root ending in a slash gives a doubled separator:
        // "/data/" and "img" give "/data//img".
        return localPath() + "/" + subdir;
    }

    /**
     * Returns the full path of a sub-directory under the Seqdb root directory which
     * contains JSP files.
     * <p>
     * The result of this method depends on the value passed as injectedLocalPath parameter.
     *
     * @param subdir The name of a sub-directory relative to the jsp root directory, use "/" to denote directory levels
     * in case the desired directory is more than one level below the root level.
     * @return A full path to the requested sub-directory under jsp root folder.
     */
    public static String jspPath(String subdir) {
        // JSP folders are resolved against the same root as fileFolderPath.
        return fileFolderPath(subdir);
    }

    /**
     * Copies a file to the specified new location. This is different from the File.renameTo()
     * method in that the original file is NOT deleted.
     * @param f The file to be copied.
     * @param dtFile The destination file path.
     * @param overwrite Indicates whether to overwrite an existing destination file.
     * @throws UncheckedIOException if the source is missing or the copy fails.
     */
    public static void copyfile(File f, String dtFile, boolean overwrite) {
        try{
            File destFile = new File(dtFile);
            // If the destination exists and overwrite is false, nothing is copied and nothing is
            // reported.
            if(!destFile.exists() || (destFile.exists() && overwrite)) {
                InputStream in = new FileInputStream(f);
                // An existing destination is truncated before the copy.
                OutputStream out = new FileOutputStream(destFile);	//This will create file if not found.

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        }
        catch(FileNotFoundException ex){
            throw new UncheckedIOException(ex.getMessage() + " in the specified directory.", ex);
        }
        catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Tests whether the file denoted by this abstract pathname exists.
     * @param fn The path to the file to be tested for existence.
     * @return true if and only if the file denoted by this abstract pathname exists;
     * false otherwise.
     */
    public static boolean fileExists(String fn) {
        File f = new File(fn);
        return f.exists();
    }

    /**
     * Reads text lines from the specified input text file.
     * @param fName The path to the input text file.
     * @return An ArrayList containing the resulted lines.
     * @throws IOException
     */
    public static ArrayList<String> readTxtFile(String fName) throws IOException {
        // A missing or unreadable file returns the lines read so far, which is empty if opening
        // failed.
        ArrayList<String> aList = new ArrayList<String>();

        try{
            // Open the file
            FileInputStream fstream = new FileInputStream(fName);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            // Bytes are decoded with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String s;
            //Read File Line By Line
            while ((s = br.readLine()) != null){
                aList.add(s);
            }
            //Close the input stream
            in.close();
        }
        catch (Exception e){   //Catch exception if any
            System.err.println("Error: " + e.getMessage());
        }
        return aList;
    }

    /**
     * Writes text lines to text file under the specified path.
     * @param fName The path to the text file to be written.
     * @param content An ArrayList containing the lines to be written.
     * @throws IOException
     */
    public static void writeTxtFile(String fName, ArrayList<String> content) throws IOException {
        BufferedWriter output = new BufferedWriter(new FileWriter(fName));
        try {
            // A "Size = n" header line comes before the content. Reading the file back with
            // readTxtFile gives n+1 lines, header first.
            output.write("Size = " + content.size());
            output.newLine();
            for (String s : content){
                output.write(s);
                output.newLine();
            }
        } finally {
            // The writer is closed even when a write throws.
            output.close();
        }
    }

    /**
     * Given a string and a search substring, get the n-th (1-based) substring between any two or beginning/end
     * of the substrings appearance in the search string. If the n-th substring is not found, an empty
     * substring is returned.
     *
     * e.g. input string = "abcdefghijklmn", separator = "cd", then
     * (getSubStr("abcdefghijklmn",1,"cd") == "ab" && (getSubStr("abcdefghijklmn",2,"cd") == "efghijklmn" &&
     * getSubStr("abcdefghijklmn",3,"cd") == ""
     *
     *
     * @param s The input string.
     * @param n The substring index to get.
     * @param separator The search substring.
     * @return Substring found or empty substring.
     */
    public static String getSubStr(String s, int n, String separator) {
        String ss = "";
        int i = 1;
        // Segment 1 is the text before the first separator, or the whole string if there is no
        // separator.
        int index = s.indexOf(separator);
        if(index>-1)
            ss = s.substring(0, index);
        else
            ss = s.substring(0);
        // Each pass drops everything up to and including the current separator. The loop stops
        // early once no separator is left.
        for(; i<n && index>-1; i++){
            s = s.substring(index+separator.length());
            index = s.indexOf(separator);
            if(index>-1)
                ss = s.substring(0, index);
            else
                ss = s.substring(0);
        }
        // i falls short of n only when separators ran out: getSubStr("a-b",3,"-") leaves i at 2
        // and returns "". Any n below 1 also returns "".
        if(i!=n)
            ss = "";
        return ss;
    }

    /**
     * Gets the number of partitions of a given string (i.e. number of occurrences of separation + 1).
     * @param s The input string.
     * @param separator The separator.
     * @return Number of partitions or 0 if s is empty
     */
    public static Integer nofSubStr(String s, String separator) {
        if(s.isEmpty()) return 0;
        return s.split(Pattern.quote(separator), -1).length;
    }

    /**
     * Find orig string in given ArrayList orig, and use the index to look up ArrayList correct.
     * @param raw The string to look for.
     * @param orig The ArrayList to search in.
     * @param correct The ArrayList to look up for the corresponding string at the index found.
     * @return The corresponding string from correct, or "" if raw is not found in orig or if raw is
     * found but its index is not in correct.
     */
    public static String getCorrectedStr(String raw, ArrayList<String> orig, ArrayList<String> correct) {
        String s = "";
        int n = 0;
        n = orig.indexOf(raw);
        // orig and correct are parallel lists matched by index. With duplicates in orig, the first
        // match wins.
        if(n>-1 && n<correct.size())
            s = correct.get(n);
        return s;
    }

    /**
     * Gets the value at a specific position of a sorted map.
     * @param m The map.
     * @param index The index at which the corresponding value is gotten.
     * @return Value at index position in m.
     */
    public static Integer mapGetValue(Map<String, Integer> m, int index) {
        // m must really be a SortedMap or this throws ClassCastException. Positions follow key
        // order, and an index out of range throws.
        SortedMap<String, Integer> sm = (SortedMap<String, Integer>) m;
        return sm.values().toArray(new Integer[sm.size()])[index];
    }

    // verify date of several possible fomat, and return standard date string yyyy-mm-dd
    // supported formats yyyy, yyyy-mm, yyyy-mm-dd, yyyy mm, yyyy mm dd
    // accepted separators: - / space
    // special treatment: return "" for non-acceptable values
    /**
     * Given an input date string, convert to the defined date string format (yyyy-mm-dd).
     * @param s The input date string.
     * @return The date string in defined date string format: yyyy-mm-dd (e.g. 2016-08-06).
     */
    public static String formatDateStr(String s) {
        String date = "";
        String separator;
        // Only one separator is used, picked in the order "-", "/", space. Mixed separators are
        // not split on the others.
        if(s.contains("-"))
            separator = "-";
        else if (s.contains("/"))
            separator = "/";
        else
            separator = " ";
        String year = getSubStr(s,1,separator).trim();
        // An empty or non-numeric year, month or day is read as -1, so it returns "".
        Integer yr = NumberUtils.toInt(year, -1);
        // Only years 0 to 2100 are accepted.
        if(yr != 0 && (yr < 0 || yr > 2100)) return "";
        date = year;
        // A year alone becomes the last day of that year: "2016" gives "2016-12-31".
        if(getSubStr(s,2,separator).trim().matches(""))
            date += "-12-31";
        else{
            String month = getSubStr(s,2,separator).trim();
            Integer mon = NumberUtils.toInt(month, -1);
            if(mon < 0 || mon > 12) return "";
            // A one-digit month is zero-padded: "2016/8" gives "2016-08-31".
            if(month.length() == 1) month = "0" + month;
            date += "-" + month;
            // A missing day is always filled with 31.
            if(getSubStr(s,3,separator).trim().matches(""))
                date += "-31";
            else{
                String day = getSubStr(s,3,separator).trim();
                Integer dy = NumberUtils.toInt(day, -1);
                if(dy < 0 || dy > 31) return "";
                // A one-digit day is zero-padded: "2016 8 6" gives "2016-08-06".
                if(day.length() == 1) day = "0" + day;
                date += "-" + day;
            }
        }
        return date;
    }

    /**
     * Get the image dimensions with maximum 200 pixel at both height and width. The returned dimensions
     * will keep the aspect ratio of the original image whenever possible.
     *
     * @param fn The path to the input image file.
     * @return The image dimensions with maximum 200 pixel at both height and width.
     */
    public static Map<String, Integer> imageSize(String fn) {
        File f = new File(fn);
        // If the image cannot be read, width and height stay at -1 and are returned as they are.
        int width = -1;
        int height = -1;
        try {
            Image jimage = ImageIO.read(f);
            width = jimage.getWidth(null);
            height = jimage.getHeight(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The longer side is scaled to 200 using integer division: 800x600 gives 200x150 and
        // 100x400 gives 50x200. Images within 200x200 are unchanged.
        if(width > 200) {
            if(width > height) {
                height = 200 * height / width;
                width = 200;
            } else {
                width = 200 * width / height;
                height = 200;
            }
        } else {
            if(height > 200) {
                width = 200 * width / height;
                height = 200;
            }
        }
        // Callers read the result with the keys "width" and "height".
        Map<String, Integer> list = new HashMap<String, Integer>();
        list.put("width", width);
        list.put("height", height);

        return list;
    }

    /**
     * Sets the root storage folder path.
     *
     * @param injectedLocalPath The root storage folder path.
     */
    @Value("${storageFolder}")
    public void setInjectedLocalPath(String injectedLocalPath) {
        // This instance setter writes a static field, so every caller sees the last injected
        // value.
        GeneralUtils.injectedLocalPath = injectedLocalPath;
    }
}
