import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Random numbers, range wrapping and bit sets read from the resources.
 */
public class RandomUtil {
    private static Random random = new Random();

    /** A number from lo to hi, both included. */
    public static int random(int lo, int hi) {
        if (hi <= lo) {
            return lo;
        }
        // The shift clears the sign bit so the remainder is never negative. For example, lo=3 and
        // hi=5 give 3 plus a value from 0 to 2.
        return lo + (random.nextInt() >>> 1) % (hi - lo + 1);
    }

    /** Wraps v into lo..hi-1. */
    public static int wrap(int v, int lo, int hi) {
        int range = hi - lo;
        if (range <= 0) {
            return lo;
        }
        v = (v - lo) % range;
        // Java's % keeps the sign of v, so a negative remainder is shifted up by range. For
        // example, wrap(-1, 0, 4) gives -1, then 3.
        return (v < 0 ? v + range : v) + lo;
    }

    /** Reads a set of n bits, stored as ints of 32 bits each. */
    public static int[] readBits(DataInputStream stream, int n) throws IOException {
        // Rounds up to whole ints. For example, n=33 needs 2 ints.
        int[] bits = new int[(n + 31) >> 5];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = stream.readInt();
        }
        return bits;
    }

    public static boolean testBit(int[] bits, int index) {
        // index>>5 picks the int and index&31 the bit in it, counting from the lowest bit.
        return (bits[index >> 5] >>> (index & 31) & 1) != 0;
    }

    /** Reads the seed that the cfg file stores, mixed with the clock. */
    public static void load(DataInputStream stream) throws IOException {
        random = new Random(stream.readInt() ^ System.currentTimeMillis());
    }
}
