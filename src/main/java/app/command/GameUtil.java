/*
 * Static helpers for game code, plus a ShortByteCommands implementation whose handlers in this
 * class do nothing. Most helpers use a packed coordinate int: x is the signed low 16 bits and y is
 * the high 16 bits read by an arithmetic shift. Packing, offsets, bounds checks, distances,
 * indexing and text output all rely on that layout. Other helpers do ARGB color math, bit tricks
 * and stream handling, or derive animation values from SystemClock.uptimeMillis, so those values
 * change from call to call.
 */
package app.command;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.util.FloatMath;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.agent.ui.RobotScreen;
import com.quavezo.robotic.ui.help.HelpEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import pka.android.drawing.DrawPipe;
import pka.android.core.util.Sized;
import pka.android.core.callback.Listener;
import engine.android.opengl.texture.Subtexture;
import pka.android.service.session.SessionLogger;
import pka.io.ObjectCodec;
import pka.text.TextBuilder;
import pka.text.TextSink;
import pka.util.text.HexEncoder;
import pka.util.ringbuffer.ShortRingBuffer;

public class GameUtil implements ShortByteCommands {
    public GameUtil() {
    }

    /**
     * A null source yields the text "null" instead of throwing.
     */
    public static String dumpToString(Listener source) {
        String text;
        if (source == null) {
            text = "null";
        } else {
            TextBuilder builder = new TextBuilder();
            source.describeTo(builder);
            text = builder.toString();
        }

        return text;
    }

    /**
     * The bounds' view width and height serve as the x and y origin, and its width and height
     * serve as the box.
     */
    public static void drawCentered(DrawPipe pipe, Subtexture texture, Sized bounds) {
        GameUtil.drawCenteredIn(pipe, texture, bounds.getViewWidth(), bounds.getViewHeight(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Discards the command, as do the other ShortByteCommands handlers in this class.
     */
    @Override
    public void setTriple(short id, byte first, byte second, byte third) {
    }

    /**
     * Bit -1 returns mask, and a bit that is clear in mask returns 0. A mask with exactly two bits
     * set loses that bit, leaving only the other; any other mask is returned as is. Example: mask
     * 0b0110 with bit 1 gives 0b0100.
     */
    public static byte keepSingleBit(byte mask, byte bit) {
        if(bit == -1) {
            return mask;
        }

        if((1 << bit & mask) == 0) {
            return 0;
        }

        if(((byte)Integer.bitCount(((int)(mask))))==2) {
            return ((byte)(~(1 << bit) & ((int)(mask))));
        }

        return mask;
    }

    /**
     * Alignments 0 and 3 give the start, 2 and 4 the end, and 1 the center; any other value
     * throws. Example: total 100, size 30 and alignment 1 give 35.
     */
    public static int alignOffset(byte alignment, int total, int size) {
        int offset;
        switch(alignment) {
            case 3: 
            case 0: {
                offset = 0;
                break;
            }
            case 2: 
            case 4: {
                offset = total - size;
                break;
            }
            case 1: {
                offset = (total - size) / 2;
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }

        return offset;
    }

    public static void hideSystemUi(Activity activity) {
        if(Build.VERSION.SDK_INT >= 11) {
            // 1 dims the system bars (low profile mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(1);
        }
    }

    @Override
    public void clearTriple(short id, byte first, byte second, byte third) {
    }

    /**
     * Closes both the gzip wrapper and the caller's stream after decoding.
     */
    public static Object readGzipObject(ObjectCodec codec, InputStream input, Class type) throws IOException {
        GZIPInputStream gzipInput = new GZIPInputStream(input);
        Object result = codec.read(gzipInput, type);
        gzipInput.close();
        input.close();
        return result;
    }

    @Override
    public void setBytes(short id, byte kind, byte[] values) {
    }

    // One digit per entry, 'X' for ten or more
    private static String encodeCounts(int[] counts) {
        StringBuilder builder = new StringBuilder();
        int length = counts.length;
        int index = 0;
        while(index < length) {
            int value = counts[index];
            // Example: counts {3, 12, 0} encode as "3X0".
            if(value < 10) {
                value += 48;
            }
            else {
                value = 88;
            }

            builder.append(((char)value));
            ++index;
        }

        return builder.toString();
    }

    public static Subtexture pickFrame(int frameMillis, Subtexture[] frames) {
        int length = frames.length;
        // The index is uptime divided by frameMillis, modulo the frame count. Example: 4 frames at
        // 100 ms with uptime 1234 give 12 % 4 = 0.
        return frames[((short)(((int)(SystemClock.uptimeMillis() / ((long)frameMillis) % ((long)length)))))];
    }

    public static void drawCenteredIn(DrawPipe pipe, Subtexture texture, int x, int y, int width, int height) {
        // Centers the frame, then shifts it by origin minus margin. Example: x 10, width 64, frame
        // width 32, origin and margin 0 give 26.
        pipe.drawSubtextureAt(texture, x + (width - texture.frameWidth) / 2 + texture.originX - texture.marginX, y + (height - texture.frameHeight) / 2 + texture.originY - texture.marginY, -1);
    }

    @Override
    public void setShortByteBytes(short id, byte first, short value, byte second) {
    }

    public static void drawCenteredInColor(DrawPipe pipe, Subtexture texture, int x, int y, int width, int height, int color) {
        pipe.drawSubtextureAt(texture, x + (width - texture.frameWidth) / 2 + texture.originX - texture.marginX, y + (height - texture.frameHeight) / 2 + texture.originY - texture.marginY, color);
    }

    @Override
    public void setQuad(short id, byte first, byte second, byte third, byte fourth) {
    }

    // Each value rounded up to tens as one digit, 'X' for a hundred or more
    private static String encodeShorts(short[] values) {
        StringBuilder builder = new StringBuilder();
        int length = values.length;
        int index;
        for(index = 0; index < length; ++index) {
            short value = values[index];
            // Adding 9 before dividing rounds up: 25 gives 3 and 90 gives 9, while 91 reaches 10
            // and so becomes 'X'.
            int digit = (value + 9) / 10;
            if(digit < 10) {
                digit += 48;
            }
            else {
                digit = 0x58;
            }

            builder.append(((char)digit));
        }

        return builder.toString();
    }

    // Writes the value padded with leading zeros to at least minDigits digits
    public static void writeDecimal(TextSink sink, int value, int minDigits) {
        int divisor = 1;
        if(value < 0) {
            sink.appendChar('-');
            value = -value;
            // The sign uses one of the requested positions, so -5 with minDigits 3 prints "-05".
            minDigits--;
        }

        int tens = value / 10;
        // Grows divisor until it covers every digit and the requested width. Example: value 42
        // with minDigits 3 ends at divisor 100 and prints "042".
        for(int digits = 1; digits < minDigits || tens >= divisor; digits++, divisor *= 10) {
        }

        for(; divisor != 0; divisor /= 10) {
            sink.appendChar(((char)(value / divisor + 48)));
            value %= divisor;
        }
    }

    @Override
    public final void setObject(short id, ShortRingBuffer buffer) {
    }

    public static void closeQuietly(InputStream input) {
        if(input != null) {
            try {
                input.close();
            }
            catch(IOException e) {
            }
        }
    }

    @Override
    public void setShortByte(short id, byte kind, short value) {
    }

    public static int pingPong(int range) {
        // Maps the millisecond within each second onto 0..2*range-1, then folds the upper half
        // back, so the result rises and then falls once a second. Example: range 10 at 700 ms
        // gives 14, which folds to 5.
        int position = ((int)((SystemClock.uptimeMillis() % 1000L << 1) * range / 1000));
        if(position >= range) {
            position = range + range - position - 1;
        }

        return position;
    }

    public static int packHalves(int low, int high) {
        // Both inputs are masked to 16 bits. Example: low 3 and high 5 give 0x00050003.
        return (high & 0xFFFF) << 16 | low & 0xFFFF;
    }

    /**
     * Logs only when both modules[1] and modules[2] have a home. Any Throwable, including a
     * typeIndex beyond the site count, is caught and logged as a warning.
     */
    public static void logGameState(Simulation simulation) {
        try {
            Player first = simulation.modules[1];
            Player second = simulation.modules[2];
            if(first.home != null && second.home != null) {
                int[] counts = new int[SiteRegistry.siteCount];
                for(BinnedFirm firm : first.unitList.pieces) {
                    if(firm != null && firm.typeIndex >= 0) {
                        ++counts[firm.typeIndex];
                    }
                }

                StringBuilder message = new StringBuilder();
                message.append(" F: ");
                message.append(first.unitList.summary());
                message.append(",");
                message.append(GameUtil.encodeCounts(counts));
                message.append(" ");
                message.append(second.unitList.details());
                message.append(",");
                message.append(second.unitList.summary());
                message.append(" C: ");
                message.append(((int)first.home.stockOf(Commodities.WOOD)));
                message.append(",");
                message.append(((int)first.home.stockOf(Commodities.CEMENT)));
                message.append(",");
                message.append(GameUtil.encodeShorts(first.home.getStock().getAmounts()));
                message.append(" A: ");
                message.append(first.actionCount);
                message.append(",");
                message.append(second.actionCount);
                message.append(" LC: ");
                message.append(first.createdCount);
                message.append(",");
                message.append(second.createdCount);
                message.append(" ODV:");
                message.append(RobotScreen.frameCount);
                message.append(",");
                message.append(HelpEntry.refreshCount);
                message.append(" R:");
                // The clock is logged in whole seconds, and the encoded grid snapshot ends the
                // message.
                SessionLogger.INSTANCE.logEvent("Game", "c", Integer.toString(simulation.clock / 1000), "s", message.append(GameUtil.encodeShorts(simulation.grid.snapshot())).toString());
            }
        }
        catch(Throwable e) {
            AppUtil.logWarning("", e);
        }
    }

    public static int alphaFade(int period) {
        // White, with the pulseValue result of 115 to 255 as alpha.
        return pulseValue(period) << 24 | 16777215;
    }

    public static byte rotateByte(byte value, int shift) {
        int bits = shift & 7;
        if(bits != 0) {
            // Masking with 0xFF keeps sign-extended bits out of the right shift. Example: 0x81
            // rotated left by 1 gives 0x03.
            value = ((byte)(((int)value) << bits | (((int)value) & 0xFF) >>> 8 - bits));
        }

        return value;
    }

    public static int sumBytes(byte[] values) {
        int index = values.length;
        int sum;
        // Decrementing before each add sums values[length-1] down to values[0]; an empty array
        // gives 0.
        for(sum = 0; index > 0; sum += values[index]) {
            --index;
        }

        return sum;
    }

    public static byte rotateNibble(byte value, int shift) {
        shift &= 3;
        if(shift != 0) {
            // For a value in 0..15, this rotates the low four bits right. Example: 0b0001 rotated
            // by 1 gives 0b1000.
            value = ((byte)((((int)value) >>> shift | ((int)value) << 4 - shift) & 15));
        }

        return value;
    }

    // Coordinates are packed as x in the low 16 bits and y in the high 16 bits
    public static int addLowHalf(int packed, int delta) {
        // x wraps within 16 bits, so a carry never reaches y: x 0xFFFF plus 1 becomes 0.
        return packed & -65536 | (packed & 65535) + delta & 65535;
    }

    public static int addHighHalf(int packed, int delta) {
        // Bits pushed past the top are lost, and x is kept. Example: 0x00050003 with -1 gives
        // 0x00040003.
        return (packed >>> 16) + delta << 16 | packed & 65535;
    }

    public static int addPacked(int packed, int deltaLow, int deltaHigh) {
        // The two halves change independently, so the order of the two calls does not matter.
        return GameUtil.addLowHalf(GameUtil.addHighHalf(packed, deltaHigh), deltaLow);
    }

    public static byte[] defaultSlots() {
        byte[] slots = new byte[6];
        int index;
        for(index = 0; index < slots.length; ++index) {
            slots[index] = 5;
        }

        return slots;
    }

    /**
     * Returns the index 0..7 of the lowest set bit, or -1 for 0. Example: 0b0100 gives 2.
     */
    public static byte lowestSetBit(byte bits) {
        byte index;
        for(index = 0; index < 8; index = (byte)(index + 1)) {
            if((bits & 1) == 1) {
                break;
            }

            bits = ((byte)(bits >>> 1));
        }

        if(index >= 8) {
            index = -1;
        }

        return index;
    }

    public static int alphaFromFloat(float alpha) {
        // Values at or above 1 give 255 and negatives clamp to 0; the level then fills all four
        // bytes. Example: 0.5 gives 0x7F7F7F7F.
        int level = alpha >= 1 ? 255 : ((int)(255f * alpha));
        if(level < 0) {
            level = 0;
        }

        return level |= (level << 24 | level << 16 | level << 8);
    }

    public static String coordToString(int coord) {
        // x is the signed low half and y the high half, each hex encoded; the sentinel is the same
        // one writeCoord checks.
        return coord == -268435457 ? "XYNULL" : HexEncoder.encode(((short) coord)) + "/" + HexEncoder.encode(coord >> 16);
    }

    public static short pulseValue(int period) {
        // Maps the position within the period onto 0..279 and folds it at 140, so the result runs
        // from 255 down to 115 and back. Example: period 1000 at 250 ms gives 70, so 185.
        int offset = ((int)((SystemClock.uptimeMillis() % period * 140 << 1) / period));
        if(offset > 140) {
            offset = 280 - offset;
        }

        return ((short)(255 - offset));
    }

    /**
     * Levels below 0 give 0, and levels above 255 give -1, with all bits set. Example: 128 gives
     * 0x80808080.
     */
    public static int grayColor(int level) {
        int color = -1;
        if(level < 0) {
            color = 0;
        }
        else if(level <= 255) {
            color = level << 24 | level << 16 | level << 8 | level;
        }

        return color;
    }

    public static byte[] toByteArray(List list) {
        byte[] bytes = new byte[list.size()];
        int index;
        for(index = 0; index < bytes.length; ++index) {
            bytes[index] = ((Byte)list.get(index)).byteValue();
        }

        return bytes;
    }

    public static boolean blinkPhase(int period) {
        // Example: period 500 is true while uptime mod 500 is below 250.
        return SystemClock.uptimeMillis() % period < period / 2;
    }

    public static void writeCoord(TextSink sink, int coord) {
        if(coord == -268435457) {
            sink.appendString("XYNULL");
        }
        else {
            if(!GameUtil.isValidCoord(coord)) {
                sink.appendString("XYBAD:");
            }

            // Each half is padded to three digits, so x 12 and y 5 print as "012/005".
            GameUtil.writeDecimal(sink, ((short)coord), 3);
            sink.appendString("/");
            GameUtil.writeDecimal(sink, coord >> 16, 3);
        }
    }

    /**
     * Returns the position of the n-th set bit, with n counted from 0 at the low end, or -1 if
     * there are too few set bits. Example: 0b10110 with n 1 gives 2.
     */
    public static byte nthSetBit(int bits, int n) {
        byte index = 0;
        while(bits != 0) {
            if((bits & 1) == 1) {
                if(n == 0) {
                    return index;
                }

                --n;
            }

            bits >>>= 1;
            ++index;
        }

        return -1;
    }

    public static int multiplyColors(int first, int second) {
        int firstA = first >>> 24;
        int secondA = second >>> 24;
        int firstR = first >>> 16 & 255;
        int secondR = second >>> 16 & 255;
        int firstG = first >>> 8 & 255;
        int secondG = second >>> 8 & 255;
        int firstB = first & 255;
        int secondB = second & 255;
        // Shifting right by 8 approximates dividing by 255 and can lose one step: 255 * 255 >>> 8
        // is 254.
        return firstA * secondA >>> 8 << 24 | firstR * secondR >>> 8 << 16 | firstG * secondG >>> 8 << 8 | firstB * secondB >>> 8;
    }

    public static boolean inBounds(int coord, int width, int height) {
        short x = ((short)coord);
        int y = coord >> 16;
        boolean result;
        if(x >= 0 && y >= 0) {
            result = x < width && y < height ? true : false;
        }
        else {
            result = false;
        }

        return result;
    }

    public static boolean isValidCoord(int coord) {
        boolean result;
        // Clear sign bits in both halves mean x and y are both non-negative.
        if((coord & 0x80008000) == 0) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    public static boolean isInRange(int coord, int width, int height) {
        boolean result;
        // Once the sign test passes, only the upper bounds decide, which matches inBounds.
        if((coord & 0x80008000) == 0 && ((short)coord) < width && coord >> 16 < height) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Copies one byte at a time and closes neither stream.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        while(true) {
            int read = input.read();
            if(read == -1) {
                break;
            }

            output.write(read);
        }
    }

    public static int linearIndex(int coord, int width) {
        // Row-major: x 3, y 2 and width 10 give 23.
        return ((short)coord) + (coord >> 16) * width;
    }

    public static int manhattanDistance(int first, int second) {
        return Math.abs(((short)first) - ((short)second)) + Math.abs((first >> 16) - (second >> 16));
    }

    public static int euclideanDistance(int first, int second) {
        int dx = ((short)first) - ((short)second);
        int dy = (first >> 16) - (second >> 16);
        // The root is truncated: dx 3 and dy 4 give 5.
        return ((int)FloatMath.sqrt(dx * dx + dy * dy));
    }

    /**
     * This method and the next four only forward to packHalves, pulseValue, manhattanDistance,
     * packHalves and addPacked.
     */
    public static int pack(int low, int high) {
        return packHalves(low, high);
    }

    public static short pulse(int period) {
        return pulseValue(period);
    }

    public static int distance(int first, int second) {
        return manhattanDistance(first, second);
    }

    public static int toPosition(int x, int y) {
        return packHalves(x, y);
    }

    public static int offsetCoords(int packed, int deltaX, int deltaY) {
        return addPacked(packed, deltaX, deltaY);
    }

    // Fades a premultiplied color by a sprite visibility (-1 = fully visible)
    public static int applyAlpha(int visibility, int color) {
        // Skipping the multiply keeps the color exact, because multiplying by full channels would
        // lower each nonzero channel by one.
        return visibility == -1 ? color : multiplyColors(color, visibility);
    }
}
