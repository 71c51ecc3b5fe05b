package app.grid;

import java.lang.reflect.Array;

/**
 * A class which wraps a 2D array of bytes. The default usage is signed. If you want to use it as a
 * unsigned container, it's up to you to do byteValue & 0xff at each location.
 */
public final class ByteMatrix {

  public final byte[][] cells;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    // Rows come first, so a cell lives at cells[y][x]; a negative width or height throws
    // NegativeArraySizeException.
    cells = (byte[][]) Array.newInstance(byte.class, height, width);
    this.width = width;
    this.height = height;
  }

  public byte getCell(int x, int y) {
    return cells[y][x];
  }

  public void setCell(int x, int y, int value) {
    // Only the low 8 bits are kept, so 255 is stored as -1 and 256 as 0.
    cells[y][x] = (byte) value;
  }

  public void setFlag(int x, int y, boolean value) {
    cells[y][x] = (byte) (value ? 1 : 0);
  }

  @Override
  public String toString() {
    // Each cell prints as two characters, so a 3 by 2 grid starts with room for 3*2*2+2 = 14.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytes = cells[y];
      for (int x = 0; x < width; ++x) {
        // Any value other than 0 or 1, negative ones included, prints as two blanks.
        switch (bytes[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
