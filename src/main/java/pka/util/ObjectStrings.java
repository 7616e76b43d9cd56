package pka.util;

import java.text.SimpleDateFormat;
import java.util.IdentityHashMap;

import pka.text.TextSink;
import pka.util.text.HexEncoder;

/**
 * Utility class to generate Java object string representations.
 */
public final class ObjectStrings {
    /**
     * Keyed by class identity. It is only touched inside the synchronized simpleName.
     */
    private static final IdentityHashMap simpleNameCache = new IdentityHashMap(); // Class -> String
    
    static {
        new SimpleDateFormat("yyMMdd");
    }
    
    /** Get a human-readable string describing the object type and identity. */
    public static String describe(Object object) {
        return (object == null ? "null" : (object.getClass().getSimpleName()+'@'+HexEncoder.toHex(System.identityHashCode(object),4)));
    }
    
    /** Get the name of an object class, discounting the package. */
    public static synchronized String simpleName(Class objectClass) {
        String ret, fullClassName;
        int lastDot;
        
        ret = (String) simpleNameCache.get(objectClass);
        if (ret == null) {
            fullClassName = objectClass.getName();
            lastDot = fullClassName.lastIndexOf('.');
            // Unlike getSimpleName, nested classes keep their outer name, as in "Outer$Inner".
            ret = (lastDot >= 0 ? fullClassName.substring(lastDot+1) : fullClassName);
            simpleNameCache.put(objectClass, ret);
        }
        return ret;
    }
    
    /** Append a human-readable string describing the object type and identity. */
    public static void appendDescription(TextSink builder, Object object) {
        int ihc;
        int digitCount;
        int charCount;
        
        if (object == null)
            builder.appendString("null");
        else {
            builder.appendString(simpleName(object.getClass()));
            builder.appendChar('@');
            ihc = System.identityHashCode(object);
            digitCount = 4;
            // One digit is dropped for the minus sign, so the output stays four characters.
            // Integer.MIN_VALUE stays negative after negation, but the masked shifts below still
            // give hex digits.
            if (ihc < 0) {
                builder.appendChar('-');
                ihc = -ihc;
                digitCount--;
            }
            
            // Prints only the low four hex digits, most significant first. Example: 0x12345 prints
            // "2345".
            for (int i = digitCount-1; i >= 0; i--) {
                charCount = (ihc >>> (i << 2)) & 0x0f;
                if (charCount < 10) builder.appendChar((char)('0'+charCount));
                else                builder.appendChar((char)('a'+charCount-10));
            }
        }
    }
    
    public static String currentStackTrace() {
        StackTraceElement[] stackTrace;
        
        stackTrace = new Throwable().getStackTrace();
        // Starts at 1 to drop this method's own frame.
        return formatElements(stackTrace,1,stackTrace.length);
    }
    public static String formatStackTrace(StackTraceElement[] elements) {
        return formatElements(elements,0,elements.length);
    }

    private static String formatElements(StackTraceElement[] elements, int startIdx, int endIdx) {
        StringBuilder ret;
        
        ret = new StringBuilder();
        for (; startIdx<endIdx; startIdx++)
            ret.append("\tat "+elements[startIdx]+"\n");
        return ret.toString();
    }
    
    public static String describeThrowable(Throwable tr) {
        return (tr == null ? "null" :
                    tr.getClass().getName()
                        + (tr.getMessage() == null ? "" : ": "+tr.getMessage()) + "\n"
                        + formatStackTrace(tr.getStackTrace())
                        + (tr.getCause() == null ? "" : "Caused by: "+describeThrowable(tr.getCause())));
    }
    
    private static String stackTraceOf(Throwable tr, int maxFrames) {
        StackTraceElement[] stackTrace;
        
        stackTrace = tr.getStackTrace();
        // The limit applies separately to each throwable in the cause chain. A negative maxFrames
        // prints no frames.
        return formatElements(stackTrace,0,Math.min(maxFrames,stackTrace.length));
    }
    public static String describeThrowableLimited(Throwable tr, int maxFrames) {
        return (tr == null ? "null" :
            tr.getClass().getName()
                + (tr.getMessage() == null ? "" : ": "+tr.getMessage()) + "\n"
                + stackTraceOf(tr,maxFrames)
                + (tr.getCause() == null ? "" : "Caused by: "+describeThrowableLimited(tr.getCause(),maxFrames)));
    }
}
