package pka.text;

/** Abstract sink for any textual data. */
public interface TextSink {
    
    /** Append a character to the current object. */
	public TextSink appendChar(char c);
    
    /** Append an int to the current object. */
    public TextSink appendInt(int i);
    
    /** Append a String to the current object. */
    public TextSink appendString(String s);
    
    /** Append a boolean to the current object. */
    public TextSink appendBoolean(boolean b);
}
