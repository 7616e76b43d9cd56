package pka.text;

import app.command.GameUtil;

/**
 * A text token that supports direct appending.
 * Used to hold some processing state. The string should be retrieved when processing is finished.
 */
public final class TextBuilder implements TextSink {
	/**
	 * Public, so callers may append to it directly. toString returns whatever it holds at that
	 * moment.
	 */
	public StringBuilder builder = new StringBuilder();
	
	@Override
	public final TextSink appendString(String app) {
		builder.append(app);
		return this;
	}
	@Override
	public final TextSink appendBoolean(boolean app) {
		builder.append(app);
		return this;
	}
	@Override
	public final TextSink appendChar(char app) {
		builder.append(app);
		return this;
	}
	@Override
	public final TextSink appendInt(int app) {
		// Goes through GameUtil.writeDecimal, the same path RingBuffer uses, rather than
		// StringBuilder.append(int).
		GameUtil.writeDecimal(this,app,1);
		return this;
	}
	
	@Override
	public final String toString() {
		return builder.toString();
	}
}
