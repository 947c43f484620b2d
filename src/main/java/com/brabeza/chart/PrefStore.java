/*
 * Keeps the program's named preferences in a Properties table that is filled from a file on the
 * first read and written back after each change. Reads and writes go through getValue and
 * setValue. Both accept only the keys listed in isKnownKey and turn failures into log entries
 * instead of exceptions. A key with no stored value takes its entry from defaultValue. A write
 * whose save raises no IOException then notifies the global listeners first and those registered
 * for that key after them. The file sits in a settings folder, or in a base folder when that
 * folder cannot be made, and the key names and other fixed texts in TEXTS are built at class load
 * by prepare followed by decode.
 */
package com.brabeza.chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PrefStore {
   /**
    * Stays null until the first readValue, which creates it and fills it from the file.
    */
   private static Properties props;
   /**
    * Set after the first failed save reported by setValue, so that warning appears once per run;
    * saveQuietly does not consult it.
    */
   private static boolean saveErrorShown;
   /**
    * Name of the older settings folder, looked for under the base folder when the current file is
    * missing.
    */
   private static String legacyDirName;
   /**
    * Appended to the space-free name to form the file's name in either folder.
    */
   private static String fileName;
   /**
    * Read through AppUtils.getProperty and placed after each folder in the paths built below.
    */
   public static final String SEPARATOR;
   public static final String[] GROUPED_KEYS;
   public static final String DEFAULT_PRIMARY;
   public static final String DEFAULT_SECONDARY;
   public static final String DEFAULT_TERTIARY;
   public static final String ZERO_TEXT;
   /**
    * Listeners told about a change to any key, before the per-key lists in keyListeners.
    */
   private static final Vector<PrefListener> globalListeners;
   /**
    * Per-key listener lists, each created the first time a listener is added for its key.
    */
   private static final Map<String, Vector<PrefListener>> keyListeners;
   /**
    * When nonzero, fireChanged calls only the first listener of each group, and getListeners looks
    * a null key up in keyListeners instead of returning globalListeners.
    */
   public static int breakFlag;
   /**
    * Must stay above the static block: static initialisers run in source order, and the block
    * reads TEXTS to build GROUPED_KEYS, which would otherwise find it null.
    */
   private static final String[] TEXTS = {decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
         decode(prepare("")), decode(prepare("")), decode(prepare(""))};

   static {
      props = null;
      saveErrorShown = false;
      legacyDirName = decode(prepare(""));
      fileName = decode(prepare(""));
      SEPARATOR = AppUtils.getProperty(decode(prepare("")));
      // All four grouped keys are also accepted by isKnownKey.
      GROUPED_KEYS = new String[]{TEXTS[55], TEXTS[40], TEXTS[5], TEXTS[25]};
      DEFAULT_PRIMARY = Strings.get(decode(prepare("")));
      DEFAULT_SECONDARY = Strings.get(decode(prepare("")));
      DEFAULT_TERTIARY = Strings.get(decode(prepare("")));
      // The text "0", used as the default of the key TEXTS[14].
      ZERO_TEXT = Integer.toString(0);
      globalListeners = new Vector<>();
      keyListeners = new HashMap<>();
   }

   /**
    * Adding the same listener twice makes it notified twice, since the Vector keeps duplicates;
    * with breakFlag at 0 a null key adds to globalListeners.
    */
   public static void addListener(String key, PrefListener listener) {
      getListeners(key, true).add(listener);
   }

   // a null key selects the listeners notified for every key
   private static Vector<PrefListener> getListeners(String key, boolean create) {
      Vector<PrefListener> listeners;
      if(key == null) {
         listeners = globalListeners;
         if(breakFlag == 0) {
            return listeners;
         }
      }

      // A missing list is created and stored only when create is true; otherwise null comes back,
      // which fireChanged treats as having no listeners.
      listeners = keyListeners.get(key);
      if(listeners == null && create) {
         listeners = new Vector<>();
         keyListeners.put(key, listeners);
      }

      return listeners;
   }

   private static void fireChanged(String key, String newValue, String oldValue) {
      // The flag is read once, so a listener that changes breakFlag does not alter the rest of
      // this round.
      int flag = breakFlag;
      for(PrefListener listener : globalListeners) {
         listener.preferenceChanged(key, newValue, oldValue);
         if(flag != 0) {
            break;
         }
      }

      Vector<PrefListener> listeners = getListeners(key, false);
      if(listeners != null) {
         Iterator<PrefListener> iterator = listeners.iterator();

         // The loop tests for a next listener before each call and repeats only while the flag is
         // 0, so with a nonzero flag at most one key listener is told.
         do {
            if(!iterator.hasNext()) {
               return;
            }

            iterator.next().preferenceChanged(key, newValue, oldValue);
         } while(flag == 0);
      }
   }

   /**
    * Never throws: an unknown or null key, or any other failure in readValue, is logged with the
    * key and yields the empty string, so callers cannot tell a failure from an empty preference.
    */
   public static String getValue(String key) {
      try {
         return readValue(key);
      } catch (Exception e) {
         Logger.error(Strings.get(TEXTS[81]) + TEXTS[80] + key);
         return "";
      }
   }

   /**
    * An IOException can only come from save, after the value is already in the table, so the
    * change stays in memory for this run but listeners are not told; an unknown key leaves the
    * table untouched.
    */
   public static void setValue(String key, String value) {
      try {
         writeValue(key, value);
      } catch (IOException e) {
         if(!saveErrorShown) {
            Logger.warn(Strings.get(TEXTS[1]));
            saveErrorShown = true;
         }
      } catch (Exception e) {
         Logger.error(Strings.get(TEXTS[81]) + TEXTS[80] + key);
      }
   }

   private static String readValue(String key) throws Exception {
      if(!isKnownKey(key)) {
         throw new Exception(Strings.get(TEXTS[59]) + key);
      }

      // If loading throws IOException the table stays empty and every key falls back to its
      // default.
      if(props == null) {
         props = new Properties();

         try {
            load();
         } catch (IOException e) {
            // an unreadable file leaves the defaults in place
         }
      }

      // The default is written into the table, so the next save persists it and later reads skip
      // this step.
      if(!props.containsKey(key)) {
         applyDefault(key);
      }

      return props.getProperty(key);
   }

   /**
    * Reads first so the table exists and the old value is known, then stores, saves, and notifies
    * listeners with new and old values only after the save returns.
    */
   private static void writeValue(String key, String value) throws Exception {
      if(!isKnownKey(key)) {
         throw new Exception(Strings.get(TEXTS[59]));
      }

      String oldValue = readValue(key);
      props.setProperty(key, value);
      save();
      fireChanged(key, value, oldValue);
   }

   private static boolean isKnownKey(String key) {
      // Adding a preference needs an entry here as well as a branch in defaultValue, which
      // otherwise gives the empty string; a null key throws NullPointerException here.
      return key.equals(TEXTS[57]) || key.equals(TEXTS[45]) || key.equals(TEXTS[23]) || key.equals(TEXTS[14]) || key.equals(TEXTS[31]) || key.equals(TEXTS[6]) || key.equals(TEXTS[8]) || key.equals(TEXTS[30]) || key.equals(TEXTS[51]) || key.equals(TEXTS[11]) || key.equals(TEXTS[44]) || key.equals(TEXTS[37]) || key.equals(TEXTS[35]) || key.equals(TEXTS[13]) || key.equals(TEXTS[15]) || key.equals(TEXTS[39]) || key.equals(TEXTS[43]) || key.equals(TEXTS[48]) || key.equals(TEXTS[41]) || key.equals(TEXTS[34]) || key.equals(TEXTS[29]) || key.equals(TEXTS[54]) || key.equals(TEXTS[55]) || key.equals(TEXTS[40]) || key.equals(TEXTS[5]) || key.equals(TEXTS[25]) || key.equals(TEXTS[27]) || key.equals(TEXTS[24]) || key.equals(TEXTS[58]) || key.equals(TEXTS[42]) || key.equals(TEXTS[32]) || key.equals(TEXTS[36]) || key.equals(TEXTS[38]) || key.equals(TEXTS[22]) || key.equals(TEXTS[53]) || key.equals(TEXTS[50]) || key.equals(TEXTS[47]) || key.equals(TEXTS[18]) || key.equals(TEXTS[16]) || key.equals(TEXTS[26]) || key.equals(TEXTS[56]) || key.equals(TEXTS[21]) || key.equals(TEXTS[9]) || key.equals(TEXTS[52]) || key.equals(TEXTS[10]) || key.equals(TEXTS[20]) || key.equals(TEXTS[33]) || key.equals(TEXTS[49]) || key.equals(TEXTS[17]) || key.equals(TEXTS[7]) || key.equals(TEXTS[12]) || key.equals(TEXTS[19]) || key.equals(TEXTS[4]) || key.equals(TEXTS[28]) || key.equals(TEXTS[46]);
   }

   /**
    * Tests run in this order and the first match decides; any key without a branch gets the empty
    * string. It reads no stored state, so it works before the file is loaded.
    */
   public static String defaultValue(String key) {
      if(!key.equals(TEXTS[31]) && !key.equals(TEXTS[35])) {
         if(key.equals(TEXTS[33])) {
            return TEXTS[71];
         } else if(key.equals(TEXTS[19])) {
            return "";
         } else if(key.equals(TEXTS[14])) {
            return ZERO_TEXT;
         } else if(key.equals(TEXTS[8])) {
            return TEXTS[60];
         } else if(key.equals(TEXTS[6])) {
            // Derived from the same text that TEXTS[8] defaults to, passed through
            // DateFormats.convert.
            return DateFormats.convert(TEXTS[60]);
         } else if(key.equals(TEXTS[13]) || key.equals(TEXTS[41]) || key.equals(TEXTS[4]) || key.equals(TEXTS[28])) {
            return "";
         } else if(key.equals(TEXTS[15])) {
            return TEXTS[68];
         } else if(key.equals(TEXTS[48])) {
            return DEFAULT_SECONDARY;
         } else if(key.equals(TEXTS[29])) {
            return DEFAULT_TERTIARY;
         } else if(!key.equals(TEXTS[39]) && !key.equals(TEXTS[43])) {
            if(key.equals(TEXTS[54])) {
               return DEFAULT_PRIMARY;
            } else if(key.equals(TEXTS[22])) {
               return TEXTS[69];
            } else if(key.equals(TEXTS[53])) {
               return TEXTS[74];
            } else if(key.equals(TEXTS[50])) {
               return TEXTS[69];
            } else if(key.equals(TEXTS[47])) {
               return TEXTS[74];
            } else if(key.equals(TEXTS[18])) {
               return TEXTS[69];
            } else if(key.equals(TEXTS[16])) {
               return TEXTS[74];
            } else if(key.equals(TEXTS[27])) {
               return TEXTS[73];
            } else if(key.equals(TEXTS[24])) {
               return TEXTS[64];
            } else if(key.equals(TEXTS[58])) {
               return TEXTS[65];
            } else if(key.equals(TEXTS[42])) {
               return TEXTS[65];
            } else if(key.equals(TEXTS[32])) {
               return TEXTS[77];
            } else if(key.equals(TEXTS[36])) {
               return TEXTS[70];
            } else if(key.equals(TEXTS[38])) {
               return "";
            } else if(key.equals(TEXTS[26])) {
               return TEXTS[63];
            } else if(key.equals(TEXTS[56])) {
               return TEXTS[75];
            } else if(key.equals(TEXTS[21])) {
               return TEXTS[61];
            } else if(key.equals(TEXTS[9])) {
               return TEXTS[62];
            } else if(key.equals(TEXTS[52])) {
               return TEXTS[67];
            } else if(key.equals(TEXTS[10])) {
               return TEXTS[76];
            } else if(key.equals(TEXTS[34])) {
               return "";
            } else if(key.equals(TEXTS[20])) {
               return "";
            } else if(key.equals(TEXTS[17])) {
               return TEXTS[66];
            } else {
               return key.equals(TEXTS[46])?TEXTS[72]:"";
            }
         } else {
            return "";
         }
      } else {
         return "";
      }
   }

   // the number a preference holds, 0 when it holds none (all hidden keys being one key, it may hold any text)
   public static double toNumber(String value) {
      // For example "2.5" gives 2.5 and "abc" gives 0; a null value makes parseDouble throw
      // NullPointerException, which this catch does not cover.
      try {
         return Double.parseDouble(value);
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   /**
    * Requires props to be non-null, which readValue ensures before calling it.
    */
   static void applyDefault(String key) {
      props.setProperty(key, defaultValue(key));
   }

   private static void load() throws IOException {
      // When neither file exists the path is "", so the open below throws FileNotFoundException,
      // which readValue catches, leaving an empty table.
      String path = getFilePath(true);
      File file = new File(path);
      if(!file.exists()) {
         // move a file left at the old location to the current one
         File legacyFile = new File(TEXTS[0]);
         if(legacyFile.exists()) {
            // Whatever renameTo returns, a file still missing at path makes the open below throw
            // FileNotFoundException, which readValue catches.
            legacyFile.renameTo(file);
         }
      }

      FileInputStream in = new FileInputStream(path);
      try {
         props.load(in);
      } finally {
         // Runs even when props.load throws, so the file handle is released on a malformed file
         // too.
         in.close();
      }
   }

   /**
    * Writes the whole table, including defaults filled in by reads, to the current path; an
    * IOException from store is logged and rethrown so setValue and saveQuietly can report it.
    */
   private static void save() throws IOException {
      String path = getFilePath(false);
      if(path.isEmpty()) {
         return; // the file's path is hidden: the values are kept for this run only
      }
      FileOutputStream stream = null;

      try {
         stream = new FileOutputStream(path);
      } catch (SecurityException e) {
         Logger.log(20, TEXTS[3] + e.getMessage());
      }

      try {
         props.store(stream, "");
      } catch (IOException e) {
         Logger.log(20, TEXTS[2] + e.getMessage());
         throw e;
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               // nothing left to do once the data is written
            }
         }
      }
   }

   /**
    * Warns on every failure, unlike setValue, and notifies no listeners; it expects props to
    * exist, which only readValue creates.
    */
   public static void saveQuietly() {
      try {
         save();
      } catch (IOException e) {
         Logger.warn(Strings.get(TEXTS[1]));
      }
   }

   /**
    * Removes only the space character and keeps tabs and other whitespace; for example "My Chart"
    * becomes "MyChart".
    */
   private static String stripSpaces(String text) {
      StringBuffer buffer = new StringBuffer();
      int length = text.length();

      for(int i = 0; i < length; ++i) {
         char ch = text.charAt(i);
         if(ch != ' ') {
            buffer.append(ch);
         }
      }

      return buffer.toString();
   }

   // when reading, an empty path means that neither the current nor the old file exists
   private static String getFilePath(boolean forReading) {
      // The built-in name is kept unless the system property TEXTS[83] is set, or when reading
      // that property throws.
      String name = TEXTS[84];

      try {
         String property = System.getProperty(TEXTS[83]);
         if(property != null) {
            name = property;
         }
      } catch (Exception e) {
         // keep the built-in name
      }

      String userDir = getSettingsDir();
      String baseDir = TEXTS[82] + SEPARATOR;
      String relative = stripSpaces(name) + fileName;
      // The settings folder is used when getSettingsDir gives a path, otherwise the TEXTS[82] base
      // folder followed by SEPARATOR.
      String path = (userDir.equals("") ? baseDir : userDir) + relative;
      File file = new File(path);
      // A write skips this check and gets the full path, so save can create a file that does not
      // exist yet.
      if(forReading && !file.exists() && !new File(baseDir + legacyDirName + fileName).exists()) {
         return "";
      }

      return path;
   }

   public static String getSettingsDir() {
      // Returns the folder path ending with SEPARATOR, creating the folder if needed; mkdir makes
      // one level only, so a missing parent or failed creation yields "", which getFilePath
      // replaces with its base folder.
      String path = AppUtils.getProperty(TEXTS[79]) + SEPARATOR + TEXTS[78] + SEPARATOR;
      File dir = new File(path);
      if(!dir.exists()) {
         if(dir.mkdir()) {
            return path;
         }

         return "";
      }

      return path;
   }

   // first step of the string decoding: single-character strings get their character masked
   private static char[] prepare(String text) {
      // Any length other than one, empty included, returns untouched, so the loop body runs once;
      // a single character is XORed with 0x68.
      char[] chars = text.toCharArray();
      int length;

      do {
         length = chars.length;
         if(length != 1) {
            return chars;
         }
      } while(length == 0);

      chars[0] ^= 0x68;
      return chars;
   }

   // second step of the string decoding: a five-value XOR key repeated over the characters
   private static String decode(char[] chars) {
      // Each character is XORed in place with a key picked by its index modulo 5, for example
      // index 7 gives 7 % 5 = 2 and key 101; the result is interned, so equal texts share one
      // String.
      int i = 0;

      while(i < chars.length) {
         int key;
         switch(i % 5) {
         case 0:
            key = 97;
            break;
         case 1:
            key = 32;
            break;
         case 2:
            key = 101;
            break;
         case 3:
            key = 15;
            break;
         default:
            key = 104;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      return new String(chars).intern();
   }
}
