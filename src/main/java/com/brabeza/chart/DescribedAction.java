/*
 * A file filter with one extension and a looked-up description, both taken from two decoded
 * constants.
 */
package com.brabeza.chart;

public class DescribedAction extends FileFilter {
  public DescribedAction() {
    super();
    // The extensions field is set after super(); strings is already filled because static fields
    // initialise at class load, before any instance.
    this.extensions = new String[]{strings[0]};
  }

  @Override
  public String getDescription() {
    return Strings.lookup(strings[1]);
  }

  private static final String[] strings = {decode(""), decode("")};

  // Decodes a string constant stored in encoded form.
  private static String decode(String text) {
    // XOR with a repeating five-value key; since XOR undoes itself, the same loop encodes and
    // decodes.
    char[] data = text.toCharArray();
    int i = 0;
    while (i < data.length) {
      int key;
      switch (i % 5) {
        case 0 : key = 6; break;
        case 1 : key = 18; break;
        case 2 : key = 89; break;
        case 3 : key = 8; break;
        default: key = 21; break;
      }
      data[i] = (char) (data[i] ^ key);
      i++;
    }
    return new String(data).intern();
  }

}
