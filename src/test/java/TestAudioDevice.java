/*
 * Acts as a javax.sound.sampled mixer provider with one mixer. A single dynamic proxy serves as
 * both the Mixer and the SourceDataLine it hands out, and invoke answers every method of both by
 * name. Each write is scanned for a 16-bit sample beyond ±64, which stamps the time into
 * soundUntil. The write then sleeps for as long as the data would take to play, so audio is
 * consumed at real speed. heardWithin compares that stamp with the clock.
 */
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * A stand-in sound card for the tests: one mixer whose output line takes the samples in real time
 * and notes whether any of them was not silent.
 */
public class TestAudioDevice extends MixerProvider implements InvocationHandler {
    /**
     * volatile because write runs on the thread that plays audio while the tests read the field
     * from their own thread.
     */
    static volatile long soundUntil;

    private static final Mixer.Info INFO = new Mixer.Info("test", "test", "test audio device", "1") {
    };
    private static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);
    private static final Line.Info LINE = new DataLine.Info(SourceDataLine.class, FORMAT);
    /**
     * Implementing both interfaces lets getLine hand back the mixer proxy itself as the line.
     */
    private final Mixer mixer = (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { Mixer.class, SourceDataLine.class }, this);

    /** True when a sample that was not silent was played in the last given milliseconds. */
    static boolean heardWithin(long millis) {
        return soundUntil > System.currentTimeMillis() - millis;
    }

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        return mixer;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("write")) {
            byte[] data = (byte[]) args[0];
            int offset = ((Integer) args[1]).intValue(), length = ((Integer) args[2]).intValue();
            // Little-endian pairs: the high byte keeps its sign and the low byte is masked to
            // 0..255, so bytes 0x10 and 0x01 give 272. The i + 1 bound skips an odd trailing byte.
            for (int i = offset; i + 1 < offset + length; i += 2) {
                int sample = data[i + 1] << 8 | data[i] & 0xFF;
                if (sample > 64 || sample < -64) {
                    soundUntil = System.currentTimeMillis();
                    break;
                }
            }
            // One stereo 16-bit frame takes 4 bytes, so 4096 bytes sleep 4096 * 1000 / 4 / 44100 =
            // 23 ms. Returning the length reports every byte as written.
            Thread.sleep(length * 1000L / 4 / 44100);
            return args[2];
        }
        if (name.equals("getMixerInfo")) {
            return INFO;
        }
        if (name.equals("getFormat")) {
            return FORMAT;
        }
        if (name.equals("getLine")) {
            return proxy;
        }
        if (name.equals("isLineSupported") || name.equals("isOpen") || name.equals("isActive")
                || name.equals("isRunning")) {
            // Lines report being supported and open, but never active or running.
            return Boolean.valueOf(name.equals("isLineSupported") || name.equals("isOpen"));
        }
        if (name.equals("getSourceLineInfo")) {
            return new Line.Info[] { LINE };
        }
        if (name.equals("getLineInfo")) {
            return LINE;
        }
        if (name.equals("getBufferSize") || name.equals("available") || name.equals("getMaxLines")) {
            return Integer.valueOf(4096);
        }
        if (name.equals("hashCode")) {
            return Integer.valueOf(System.identityHashCode(proxy));
        }
        if (name.equals("equals")) {
            return Boolean.valueOf(proxy == args[0]);
        }
        // Any other method gets a neutral value for its return type, with null for objects and
        // void.
        Class type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == int.class) {
            return Integer.valueOf(0);
        }
        if (type == long.class) {
            return Long.valueOf(0);
        }
        if (type == float.class) {
            return Float.valueOf(0);
        }
        if (type.isArray()) {
            return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
        }
        return null;
    }
}
